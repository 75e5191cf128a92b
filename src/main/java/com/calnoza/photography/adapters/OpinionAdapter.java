/*
 * Recycler adapter listing one sample's opinions. Saved entries come first, then submitted entries
 * grouped under title rows, then a footer row. The user can submit every saved entry in one
 * request. loadData fetches both lists for the sample id and flattens them before afterLoadData;
 * notifyUI then sets the empty text, the submit button and a one-time tooltip. A click confirms in
 * a dialog, joins the saved ids, submits them in the background and, on success, reloads the same
 * sample. sampleId is stored by loadData and reused by submission, so loadData must run first.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomDialog;
import com.calnoza.photography.items.OpinionItemView_;
import com.calnoza.photography.items.OpinionTitleItemView_;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.Opinion;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * 审晒试看意见类
 */
@EBean
public class OpinionAdapter extends BaseRecyclerViewAdapter<Opinion, ItemView<Opinion>> {
    @Bean
    CustomDialog customDialog;

    @StringRes
    String opinion_suggest_submit;

    @ViewById
    TextView txt_submit;

    @ViewById
    TextView txt_no_data;

    /**
     * Kept so the click handler can hide the tooltip if it is still on screen.
     */
    Tooltip.TooltipView tooltipView;

    /**
     * Saved entries from the last successful load. This list decides whether the submit button
     * shows and supplies the ids that get submitted.
     */
    private List<Opinion> userSaveList;
    private List<Opinion> userSubmitList;

    /**
     * Taken from the first loadData argument; reload and submit both reuse it.
     */
    String sampleId;

    public OpinionAdapter(Context context) {
        super(context);
    }

    /**
     * Header rows are not used, so there is nothing to bind.
     */
    @Override
    protected void convertHead(ItemView<Opinion> holder, Opinion data) {
    }

    @Override
    public void loadData(Object... params) {
        super.loadData(params);
        BaseModelJson<List<Opinion>> result = new BaseModelJson<>();
        // params[0] must be present and non-null; its toString() is both sent and stored as
        // sampleId.
        BaseModelJson<Map<String, List<Opinion>>> materialList = myRestClient.getRemarks(sampleId = params[0].toString());
        // A null response is treated as failure with status 0 and no message.
        if (materialList == null) {
            result.setStatus(0);
        } else {
            if (materialList.getStatus() == 1) {
                // With status 1, the map is read without a null check. Either key may be missing,
                // and each list is checked separately.
                Map<String, List<Opinion>> dataMap = materialList.getData();

                userSubmitList = dataMap.get("userSubmitList");
                userSaveList = dataMap.get("userSaveList");

                List<Opinion> dataList = new ArrayList<>();
                List<Opinion> timeList = new ArrayList<>();
                if (userSaveList != null) {
                    dataList.addAll(userSaveList);
                }

                // A title row starts a new group at the first submitted entry and whenever a
                // submit time falls below the current group's time; equal or later times join the
                // current group. For times 300, 300, 200, 100 that gives three titles, before 300,
                // 200 and 100. Only the first title gets the opinion_suggest_submit text.
                if (userSubmitList != null) {
                    long temp = 0;

                    Opinion userSave;
                    for (int i = 0; i < userSubmitList.size(); i++) {
                        userSave = userSubmitList.get(i);
                        if (i == 0) {
                            Opinion opinion = new Opinion();
                            temp = userSave.getSubmitTime();
                            opinion.setSubmit(true);
                            opinion.setTitle(true);
                            opinion.setTitle(opinion_suggest_submit);
                            opinion.setSubmitTime(temp);
                            dataList.add(opinion);
                            timeList.add(opinion);
                        } else if (temp > userSave.getSubmitTime()) {
                            temp = userSave.getSubmitTime();
                            Opinion opinion = new Opinion();
                            opinion.setSubmit(true);
                            opinion.setTitle(true);
                            opinion.setSubmitTime(temp);
                            dataList.add(opinion);
                            timeList.add(opinion);
                        }
                        userSave.setSubmit(true);
                        dataList.add(userSave);
                    }
                }

                // Titles are numbered counting down. With three titles, the first gets 3, then 2,
                // then 1.
                if (!timeList.isEmpty()) {
                    for (int i = 0; i < timeList.size(); i++) {
                        timeList.get(i).setTimes(timeList.size() - i);
                    }
                }

                // The footer is added only when at least one row exists, so an empty result stays
                // empty.
                if (!dataList.isEmpty()) {
                    Opinion footer = new Opinion();
                    footer.setLast(true);
                    footer.setSubmit(true);
                    dataList.add(footer);
                }

                result.setData(dataList);
                result.setStatus(1);
            } else {
                // Only the error message is copied here; the status stays at the new object's
                // default.
                result.setErrMsg(materialList.getErrMsg());
            }
        }

        afterLoadData(result);
    }

    @Override
    public void notifyUI(List<Opinion> data) {
        // In the empty case only the no-data text changes; the submit button's visibility is left
        // as it was.
        if (data == null || data.isEmpty()) {
            txt_no_data.setVisibility(View.VISIBLE);
        } else {
            // The submit button shows only when there are saved entries. That is also what lets
            // the click handler read userSaveList without a null check.
            if (userSaveList == null || userSaveList.isEmpty()) {
                txt_submit.setVisibility(View.GONE);
            } else {
                txt_submit.setVisibility(View.VISIBLE);
                // The tooltip is built only while the showSubmitTip preference is true, and the
                // preference is set to false right after, so it appears once until that preference
                // is reset.
                if (pre.showSubmitTip().get()) {
                    // Shown above txt_submit after a 2000ms delay and closed by a touch inside it
                    // or after 5000ms.
                    tooltipView = Tooltip.make(activity, new Tooltip.Builder(113)
                            .anchor(txt_submit, Tooltip.Gravity.TOP)
                            .closePolicy(Tooltip.ClosePolicy.TOUCH_INSIDE_CONSUME, 5000)
                            .activateDelay(500)
                            .text(activity.getString(R.string.text_submit_tip))
                            .showDelay(2000)
                            .maxWidth(1500)
                            .withArrow(true)
                            .withStyleId(R.style.ToolTipLayoutCustomStyle)
                            .withOverlay(false)
                            .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                            .build());
                    tooltipView.show();
                    pre.showSubmitTip().put(false);
                }
            }
            txt_no_data.setVisibility(View.GONE);
        }


    }

    @Override
    protected int getDefItemViewType(int position) {
        // Title rows use view type 1 and all other rows use 0; getItemView maps these to the title
        // and plain item views.
        return getItem(position).isTitle() ? 1 : 0;
    }

    @Override
    public ItemView<Opinion> getItemView(ViewGroup parent, int viewType) {
        if(viewType==1){
            return OpinionTitleItemView_.build(activity);
        }
        return OpinionItemView_.build(activity);
    }

    @Click
    void txt_submit() {
        // Hides a visible tooltip first, so it does not stay over the confirmation dialog.
        StatisticsTool.onEvent(activity, "ODOpinionSubmitClickCount");
        if (tooltipView != null && tooltipView.isShown()) {
            tooltipView.hide();
        }
        customDialog.setTitle(R.string.opinion_title).setContent(R.string.opinion_content).setRightText(R.string.submit).setOnRightListener(view -> {
            StringBuilder idSB = new StringBuilder();
            // Joins the saved ids with commas and no trailing comma: ids 4, 7, 9 become "4,7,9".
            for (int i = 0; i < userSaveList.size(); i++) {
                idSB.append(userSaveList.get(i).getId());
                if (i < userSaveList.size() - 1) {
                    idSB.append(",");
                }
            }
            // The dialog is dismissed before the request starts; the result comes back through the
            // BaseModel overload.
            customDialog.dismiss();
            submitOpinion(idSB.toString());
        }).createDialog().show();
        
    }

    @Background
    void submitOpinion(String ids) {
        // Blocking network call with the stored sampleId; its result is handed to the BaseModel
        // overload, which updates the UI.
        submitOpinion(myRestClient.submitOpinion(sampleId, ids));
    }

    @UiThread
    void submitOpinion(BaseModel result) {
        // Dismissed before any branch, so a loading dialog never outlives the request.
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            AndroidTool.showToast(activity, R.string.net_error);
        } else if (result.getStatus() == 1) {
            txt_submit.setVisibility(View.GONE);
            // Hides the button at once, then reloads the sample so the list is rebuilt from the
            // server's state after submission.
            loadData(sampleId);
        } else {
            AndroidTool.showToast(activity, result.getErrMsg());
        }
    }

    @Override
    public Object getObjects() {
        return null;
    }
}
