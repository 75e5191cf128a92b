/*
 * Lets the user rate and comment on one sample of an order, or shows an existing comment
 * read-only. When isEvaluate is 1, submit is hidden, the rating bar becomes indicator-only, and
 * the saved comment is fetched on a background thread and shown on the UI thread. Otherwise
 * btn_submit triggers comment(), which posts the order number, sample id, integer score and
 * trimmed text, and afterComment on the UI thread reports the outcome. A successful submit posts
 * "refresh_data" on ottoBus, sets result 8888 and finishes. setRatingText maps the star value to
 * one of five labels.
 */
package com.calnoza.photography.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.CommentModel;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_comment)
public class CommentActivity extends BaseActivity {

    @ViewById
    Button btn_submit;

    @ViewById
    RatingBar rb_score;

    @ViewById
    TextView txt_title;

    @ViewById
    EditText edt_des;

    @ViewById
    TextView txt_great;

    @Extra
    String orderNo;

    @Extra
    int sampleId;

    @Extra
    int isEvaluate;

    @Bean
    MyErrorHandler myErrorHandler;

    @RestService
    MyRestClient myRestClient;

    @Override
    public void afterBaseView() {
        // 设置错误处理
        myRestClient.setRestErrorHandler(myErrorHandler);

        txt_title.setText(R.string.comment);

        // Only the value 1 switches to read-only mode; any other value leaves the form editable.
        if (isEvaluate == 1) {
            btn_submit.setVisibility(View.GONE);

            rb_score.setIsIndicator(true);

            getOrderSampleComment();
        }

        // The fromUser guard stops the clamp from acting on values set in code, such as the
        // fetched score. For example, a user drag to 0.5 calls setRating(1), which fires this
        // listener again with fromUser false, so the label is set for 1 and then for 0.5, both
        // so_bad.
        rb_score.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (fromUser) {
                if (rating < 1) {
                    rb_score.setRating(1);
                }
            }

            setRatingText(rating);
        });
    }

    @Click
    void img_close() {
        finish();
    }

    @Background
    void getOrderSampleComment() {
        // Runs off the UI thread; the reply, which may be null, is passed to the UI-thread method.
        BaseModelJson<CommentModel> modelJson = myRestClient.getOrderSampleComment(orderNo);
        afterGetOrderSampleComment(modelJson);
    }

    @UiThread
    void afterGetOrderSampleComment(BaseModelJson<CommentModel> modelJson) {
        AndroidTool.dismissLoadDialog();
        // A null reply or a status other than 1 leaves the view as it is, with no message.
        if (modelJson != null) {
            if (modelJson.getStatus() == 1) {
                // When status is 1, getData() is used without a null check.
                rb_score.setRating(modelJson.getData().getSampleScore());
                setRatingText(modelJson.getData().getSampleScore());

                edt_des.setText(modelJson.getData().getComment());
                edt_des.setEnabled(false);
            }
        }
    }

    /**
     * The bands are checked from the top down, so 5 gives very_very_good, 4.5 gives very_good, 3
     * gives good, 2.5 gives bad and 1.5 gives so_bad.
     */
    private void setRatingText(float rating) {
        if (rating >= 5) {
            txt_great.setText(R.string.very_very_good);
        } else if (rating >= 4) {
            txt_great.setText(R.string.very_good);
        } else if (rating >= 3) {
            txt_great.setText(R.string.good);
        } else if (rating >= 2) {
            txt_great.setText(R.string.bad);
        } else {
            txt_great.setText(R.string.so_bad);
        }
    }

    @Click
    void txt_back() {
        onBackPressed();
    }

    @Click
    void btn_submit() {
        comment();
    }

    @Background
    void comment() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("sampleId", sampleId);
        // The cast truncates half stars, so a rating of 3.5 is sent as 3.
        map.put("sampleScore", (int) rb_score.getRating());
        map.put("comment", edt_des.getText().toString().trim());
        BaseModel model = myRestClient.comment(map);
        afterComment(model);
    }

    @UiThread
    void afterComment(BaseModel model) {
        AndroidTool.dismissLoadDialog();

        if (model == null) {
            AndroidTool.showToast(this, R.string.net_fail);
        } else {
            if (model.getStatus() == 1) {
                // 统计
                StatisticsTool.onEvent(this, "ODCommentSuccessCount");

                AndroidTool.showToast(this, R.string.comment_success);
                ottoBus.post("refresh_data");
                // 8888 tells the calling screen that a comment was saved.
                setResult(8888);
                finish();
            } else {
                AndroidTool.showToast(this, model.getErrMsg());
            }
        }
    }
}
