/*
 * Lets a user rate the editor of an order with a star score and tag picks, or shows the rating
 * already given. Once the list is ready, the order's comment status picks the mode: an uncommented
 * order loads the tag choices and makes them toggleable, while a commented one locks the submit
 * button and fetches the saved comment. Both modes fetch the editor's profile. Each network call
 * runs on a background thread and hands its result to a UI-thread method that clears the load
 * dialog and then updates views or shows a toast. Submitting sends the selected tag codes and the
 * score, and on success returns result code 1111 and closes.
 */
package com.calnoza.photography.activities;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.bumptech.glide.Glide;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.BaseRecyclerViewAdapter;
import com.calnoza.photography.adapters.SelectEditorEvaluateAdapter;
import com.calnoza.photography.customview.FontTextView;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.Comments;
import com.calnoza.photography.model.EditorTags;
import com.calnoza.photography.model.FilmEditor;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.tools.AndroidTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_evaluation_editor)
public class EvaluationEDitorActivity extends BaseRecyclerViewActivity<EditorTags> {

    @ViewById
    ImageView img_avatar;


    @ViewById
    FontTextView txt_name, txt_great, text_desc;
    @ViewById
    FontTextView submit_evalute;
    @ViewById
    RatingBar rb_score;

    @Extra
    OrderItem orderItem;

    @ColorRes
    int app_sub_font_color;

    /**
     * The injected adapter is stored in the inherited myAdapter field, which every list operation
     * in this class goes through.
     */
    @Bean
    void setAdapter(SelectEditorEvaluateAdapter myAdapter) {
        this.myAdapter = myAdapter;
    }

    @Override
    protected void afterRecyclerView() {
        // The order's comment status chooses between editing mode and read-only mode, and
        // getEditor below runs in either case.
        if (!orderItem.isOrderCommentStatus()) {
            myAdapter.getMoreData();
            myAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<EditorTags>() {
                @Override
                public void onItemClick(final RecyclerView.ViewHolder holder, EditorTags item, final int i) {
                    // A tap toggles the tag's selection flag, which publishComment later reads to
                    // build the tag list.
                    item.setSelected(!item.isSelected());
                    // Passing a non-null payload lets RecyclerView rebind just this row partially
                    // instead of doing a full rebind.
                    myAdapter.notifyItemChanged(i, "leo");

                }
            });
        } else {     //已经评论过了
            submit_evalute.setEnabled(false);
            submit_evalute.setText("已评价");
            submit_evalute.setTextColor(app_sub_font_color);
            // When this call returns, the saved tags and score fill the list and the rating bar.
            getComment();
        }
        getEditor();
        rb_score.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The score maps to a label: 5 gives very satisfied, 3 up to 4.5 gives satisfied
                // (for example 3.5), and anything under 3 gives not satisfied.
                if (rating >= 5) {
                    txt_great.setText(R.string.very_statistify);
                } else if (rating >= 3) {
                    txt_great.setText(R.string.statistify);
                } else {
                    txt_great.setText(R.string.no_statistify);
                }
            }
        });
    }

    @Background
    void getComment() {
        afterGetComment(myRestClient.commentToEditor(orderItem.getOrderNo()));
    }

    @UiThread
    void afterGetComment(BaseModelJson<Comments> result) {
        AndroidTool.dismissLoadDialog();
        // A null result is treated as no network. Status 1 means success, and any other status
        // shows the server's message.
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else if (result.getStatus() == 1) {
            // The saved tags are inserted at the top of the list, and the bar is made an indicator
            // so the user cannot change the stored score.
            myAdapter.insertAll(result.getData().getTagList(), 0);
            rb_score.setRating(result.getData().getScore());
            rb_score.setIsIndicator(true);
        } else {
            AndroidTool.showToast(this, result.getErrMsg());
        }
    }


    @Background
    void getEditor() {
        afterGetEditor(myRestClient.getEditorsDetail(orderItem.getEditorId(), pre.userId().get()));
    }

    @UiThread
    void afterGetEditor(BaseModelJson<FilmEditor> result) {
        AndroidTool.dismissLoadDialog();
        // On failure nothing happens here, so the views keep their layout defaults.
        if (result != null && result.getStatus() == 1) {
            txt_name.setText(result.getData().getEditorName());
            text_desc.setText(result.getData().getBlurb());

            // With an avatar URL, Glide loads it cropped to a circle and shows the default avatar
            // while loading and on error. Without a URL, a separate editor default image is set
            // instead.
            if (!StringUtils.isEmpty(result.getData().getAvatar())) {
                Glide.with(this).load(result.getData().getAvatar()).centerCrop()
                        .dontAnimate()
                        .placeholder(R.mipmap.default_avatar).bitmapTransform(new CropCircleTransformation(this))
                        .error(R.mipmap.default_avatar)
                        .into(img_avatar);
            } else {
                img_avatar.setImageResource(R.mipmap.editor_avatar_default);
            }

        }
    }

    @Override
    protected void setLayoutManager() {
        horizontalItem(2, 1);
    }

    @Background
    void publishComment() {
        // Only selected tags are sent. If the tags with codes 2 and 5 are toggled on, tagList is
        // [2, 5], and with none selected an empty list is sent.
        List<Integer> tags = new ArrayList<>();
        for (EditorTags tag : myAdapter.getItems()) {
            if (tag.isSelected()) {
                tags.add(tag.getTagCode());
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", orderItem.getOrderNo());
        map.put("editorId", orderItem.getEditorId());
        map.put("userId", pre.userId().get());
        map.put("score", rb_score.getRating());
        map.put("tagList", tags);
        afterPublishComment(myRestClient.publishCommentToEditor(map));
    }

    @UiThread
    void afterPublishComment(BaseModel result) {
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else if (result.getStatus() == 1) {
            AndroidTool.showToast(this, R.string.thanks_you_comment);
            // The caller receives result code 1111 only on this success path.
            setResult(1111);
            finish();
        } else {
            AndroidTool.showToast(this, result.getErrMsg());
        }
    }

    /**
     * This is bound to the view with id submit_evalute, and it submits without checking the score
     * or the tags.
     */
    @Click
    void submit_evalute() {
        publishComment();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
