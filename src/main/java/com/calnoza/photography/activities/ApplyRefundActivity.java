/*
 * Lets a user apply for a refund on an order, or change an existing one, from a form with a reason
 * picker, a price field and a description. When `isChange` is set, the existing refund detail is
 * fetched on a background thread and prefilled on the UI thread before the reason picker is wired
 * up. `requestMap` is shared state: the picker or the prefill stores the reason code (and the
 * prefill the refund id), and `applyRefund` adds the remaining fields just before sending.
 * Submission runs in this order: validation, a confirmation dialog, then the background request.
 * On success the activity posts two bus events, sets result 1678 and finishes.
 */
package com.calnoza.photography.activities;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import cn.velmelio.datastatistics.VelmelioStatistics;
import cn.velmelio.datastatistics.data.BaseDataBo;
import cn.velmelio.datastatistics.data.RequestWrapper;

import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomBottomSheetDialog;
import com.calnoza.photography.customview.CustomDialog;
import com.calnoza.photography.dao.MasterDataDao;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MasterData;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.model.RefundDetailModel;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.KeyboardUtils;
import com.leo.lu.mytitlebar.MyTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.BeforeTextChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_apply_refund)
public class ApplyRefundActivity extends BaseActivity {

    List<MasterData> reasonList = new ArrayList<>();
    @Bean
    MasterDataDao masterDataDao;
    @Bean
    CustomBottomSheetDialog customBottomSheetDialog;
    @ViewById
    MyTitleBar myTitleBar;
    @ViewById
    EditText edt_refund_price;

    @ViewById
    EditText edt_refund_describe;
    @ViewById
    TextView txt_refund_reason;
    @Extra
    OrderModel orderModel;
    @Extra
    boolean isChange;
    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;
    Map<String, Object> requestMap = new HashMap<>();
    @Bean
    CustomDialog customDialog;

    @Override
    public void afterBaseView() {
        // Logs an analytics event tagged with the user id, or -1 when no id is stored.
        VelmelioStatistics.Companion.getInstance().velmelioEvent(this, new RequestWrapper<BaseDataBo>("10066",pre.userId().getOr(-1)));
        myRestClient.setRestErrorHandler(myErrorHandler);
        // Loaded before either branch below because `setCustomBottomSheetDialog` passes this same
        // list to the picker, and `afterGetRefund` marks its selected entry.
        reasonList = masterDataDao.getMasterDataByType("refund_reason", false);
        // The hint shows the paid amount, which `edt_refund_price(Editable)` also uses as the
        // upper limit.
        edt_refund_price.setHint(getString(R.string.refund_price_hint, "" + orderModel.getPayPrice()));
        // In change mode, the picker is set up only after the prefill in `afterGetRefund`, so the
        // picker opens with the stored reason already flagged.
        if (isChange) {
            getRefund();
        } else {
            setCustomBottomSheetDialog();
        }
    }

    @Background
    void getRefund() {
        // Runs off the UI thread; the result, which may be null, is handed to `afterGetRefund` on
        // the UI thread.
        BaseModelJson<RefundDetailModel> refundDetailModel = myRestClient.refundDetail(orderModel.getOrderNo());
        afterGetRefund(refundDetailModel);
    }

    @UiThread
    void afterGetRefund(BaseModelJson<RefundDetailModel> result) {
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            AndroidTool.showToast(this, R.string.net_error);
        } else {
            if (result.getStatus() == 1) {
                RefundDetailModel model = result.getData();
                // A refund with status code 7, 4 or 5 cannot be edited here, so the page shows a
                // toast and closes without filling the form.
                if (model.getRefundStatusCode() == 7 || model.getRefundStatusCode() == 4 || model.getRefundStatusCode() == 5) {
                    AndroidTool.showToast(this, "状态不符");
                    finish();
                    return;
                }
                // Codes are compared with `==`, so exactly the entries whose dict code equals the
                // stored reason code are flagged as selected and all others are cleared.
                for (MasterData masterData : reasonList) {
                    if (model.getRefundReasonCode() == masterData.getDictCode()) {
                        edt_refund_price.setText(masterData.getDictName());
                        masterData.setSelected(true);
                    } else {
                        masterData.setSelected(false);
                    }
                }
                txt_refund_reason.setText(model.getRefundReasonName());
                // The stored refund price is what the field finally shows; the cursor is then
                // moved past its last character.
                edt_refund_price.setText(String.valueOf(model.getRefundPrice()));
                edt_refund_price.setSelection(edt_refund_price.length());
                edt_refund_describe.setText(model.getRefundRemarkMsg());
                // Kept so that a resubmission without touching the picker still sends the stored
                // reason code and the refund's id.
                requestMap.put("refundReasonCode", model.getRefundReasonCode());
                requestMap.put("id", model.getId());
                setCustomBottomSheetDialog();
            } else {
                AndroidTool.showToast(this, result.getErrMsg());
            }
        }
    }

    /**
     * Whenever either field gains focus, the cursor jumps to the end of its text; any failure
     * while doing so is ignored.
     */
    @FocusChange({R.id.edt_refund_price, R.id.edt_refund_describe})
    void setEdtSelection(EditText editText, boolean hasFocus) {
        if (hasFocus) {
            try {
                editText.setSelection(editText.getText().toString().length());
            } catch (Exception e) {
            }
        }
    }

    @Click
    void rl_refund_reason() {
        customBottomSheetDialog.show();
    }

    /**
     * Set before each edit of the price field and read after it, so it holds the text as it was
     * before the latest change.
     */
    CharSequence textBeforeEdit;

    @BeforeTextChange
    void edt_refund_price(CharSequence s) {
        textBeforeEdit = s;
    }

    @AfterTextChange
    void edt_refund_price(Editable editable) {
        // Clamps the price to the paid amount. Example: with a paid price of 100, entering 150
        // resets the field to "100". The value checked is the pre-edit text captured in
        // textBeforeEdit, so a value is clamped one edit after it first exceeds the limit.
        // Non-numeric or empty text throws, and the exception is ignored.
        try {
            if (Float.valueOf(textBeforeEdit.toString()) > orderModel.getPayPrice()) {
                editable.replace(0, editable.length(), orderModel.getPayPrice() + "");
                edt_refund_price.setText(String.valueOf(orderModel.getPayPrice()));
                edt_refund_price.setSelection(edt_refund_price.getText().toString().length());
            }
        } catch (Exception e) {
        }
    }

    @Click
    void btn_submit() {
        // Logs the submit tap before any validation, so the event is recorded even when the form
        // is rejected.
        VelmelioStatistics.Companion.getInstance().velmelioEvent(this, new RequestWrapper<BaseDataBo>("10068",pre.userId().getOr(-1)));
        // Checks run in this order and stop at the first failure: reason chosen, price not empty,
        // price parses, price positive.
        if (AndroidTool.checkTextViewIsEmpty(txt_refund_reason)) {
            AndroidTool.showToast(this, "请选择退款原因");
            return;
        }
        if (AndroidTool.checkEditTextIsEmpty(edt_refund_price)) {
            AndroidTool.showToast(this, "请输入金额");
            return;
        }
        // Only the "empty" check runs before this parse, so text that is not a number is rejected here.
        float refundPrice;
        try {
            refundPrice = Float.valueOf(edt_refund_price.getText().toString());
        } catch (NumberFormatException e) {
            AndroidTool.showToast(this, "请输入有效金额");
            return;
        }
        // Catches values that parse but are not usable amounts; for example, "0" passes the empty
        // check and parses to 0.0, so it is rejected here.
        if (refundPrice <= 0) {
            AndroidTool.showToast(this, "请输入有效金额");
            return;
        }
        // The request is sent only from the dialog's right button; dismissing the dialog any other
        // way sends nothing.
        customDialog.setTitle(R.string.refund_submit_tip).setContent(R.string.refund_submit_tip_content).setRightText(R.string.submit).setOnRightListener(view -> {
            customDialog.dismiss();
            applyRefund();
        }).show();

    }

    @Background
    void applyRefund() {
        // These four keys are overwritten on every submit, while `refundReasonCode` and `id` keep
        // whatever the picker or the prefill last stored.
        requestMap.put("orderNo", orderModel.getOrderNo());
        // The price is sent as the raw field text, not as the float parsed in `btn_submit`.
        requestMap.put("refundPrice", edt_refund_price.getText().toString());
        requestMap.put("userId", pre.userId().get());
        requestMap.put("refundRemarkMsg", edt_refund_describe.getText().toString());
        // A null result is treated as a network failure in `afterApplyRefund`.
        BaseModel result = myRestClient.applyRefund(requestMap);
        afterApplyRefund(result);
    }

    @UiThread
    void afterApplyRefund(BaseModel result) {
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            AndroidTool.showToast(this, R.string.net_error);
        } else {
            // Status 1 is the only outcome treated as success; any other status shows the server's
            // error message and leaves the form open.
            if (result.getStatus() == 1) {
                ottoBus.post("refresh_data");
                ottoBus.post("order_refund");
                VelmelioStatistics.Companion.getInstance().velmelioEvent(this, new RequestWrapper<BaseDataBo>("10069",pre.userId().getOr(-1)));
                // Result code 1678 lets the calling screen tell that a refund was submitted.
                setResult(1678);
                finish();
            } else {
                AndroidTool.showToast(this, result.getErrMsg());
            }
        }
    }

    @Click
    void rl_refund_describe() {
        // Tapping anywhere in the description row opens the keyboard on the description field.
        KeyboardUtils.showSoftInput(this, edt_refund_describe);
    }


    private void setCustomBottomSheetDialog() {
        customBottomSheetDialog.setData(reasonList, getString(R.string.refund_reason));
        // A pick updates the label, the reason code that will be sent, and the selection flags,
        // then closes the sheet.
        customBottomSheetDialog.setOnItemClickListener((holder, data, position) -> {
            txt_refund_reason.setText(data.getDictName());
            requestMap.put("refundReasonCode", data.getDictCode());
            changeSelect(reasonList, data);
            customBottomSheetDialog.dismiss();
        });
    }

    /**
     * Compares by reference, so exactly one entry ends up selected when `singleBean` is an element
     * of `list`; the sheet is then told to redraw.
     */
    private void changeSelect(List<MasterData> list, MasterData singleBean) {
        for (MasterData shippingAddressBean : list) {
            shippingAddressBean.setSelected(shippingAddressBean == singleBean);
        }
        customBottomSheetDialog.notifyDataSetChanged();
    }
}
