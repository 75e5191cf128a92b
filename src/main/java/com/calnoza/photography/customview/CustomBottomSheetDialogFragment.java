/*
 * A bottom sheet that renames an order's film. onResume fills the field from the order passed to
 * show. Save checks that the field is not empty, records an event, hides the keyboard and sends
 * the title on a background thread. The reply handler runs on the UI thread, is skipped once the
 * fragment is detached, and either reports an error or stores the new title, then closes the
 * sheet. When the view is destroyed, the keyboard is hidden and an external dismiss listener is
 * told.
 */
package com.calnoza.photography.customview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.velmelio.datastatistics.VelmelioStatistics;
import cn.velmelio.datastatistics.data.BaseDataBo;
import cn.velmelio.datastatistics.data.RequestWrapper;

import com.calnoza.photography.R;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.KeyboardUtils;
import com.calnoza.photography.tools.StatisticsTool;
import com.calnoza.photography.wedgit.BottomSheetDialog;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EFragment(R.layout.edit_film_name)
public class CustomBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Kept from onCreateDialog. The sheet uses this custom BottomSheetDialog instead of the
     * default dialog.
     */
    BottomSheetDialog bottomSheetDialog;
    @ViewById
    LinearLayout ll_root;
    @ViewById
    EditText edt_video_name;
    /**
     * Captured on the UI thread before the request, so the request body and the success handler
     * use the same text.
     */
    String title;
    @InstanceState
    OrderModel orderModel;
    @Pref
    MyPrefs_ pre;
    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;
    private DialogInterface.OnDismissListener onDismissListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog already exists here because DialogFragment calls onCreateDialog before
        // onCreateView. Adjust-resize lets the sheet move above the keyboard.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @AfterViews
    void afterView() {
        // Attached after injection, so rest failures from takeOrder go through this error handler.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // orderModel is set through show(manager, tag, orderModel) and kept in the saved state,
        // so a recreated sheet still has it.
        if (orderModel.getFilmTitle() != null) {
            edt_video_name.setText(orderModel.getFilmTitle());
            // The cursor is moved to the end only for short titles. For example, a 7-character
            // title puts the cursor at 7, while a 12-character title keeps the default position.
            if (orderModel.getFilmTitle().length() <= 8) {
                edt_video_name.setSelection(orderModel.getFilmTitle().length());
            }
        }
    }

    @Click
    void txt_save() {
        // An empty name shows a toast and keeps the sheet open without sending anything.
        if (AndroidTool.checkEditTextIsEmpty(edt_video_name)) {
            AndroidTool.showToast(this, R.string.please_input_name);
        } else {
            StatisticsTool.onEvent(getActivity(), "OWPModifyNameCount");
            title = edt_video_name.getText().toString();
            KeyboardUtils.hideSoftInput(getActivity(), edt_video_name);
            requestUpdateOrders();

        }
    }

    @Click
    void img_close() {
        KeyboardUtils.hideSoftInput(getActivity(), edt_video_name);
        dismiss();
    }


    @Background
    void requestUpdateOrders() {
        orderModel.setUserId(pre.userId().get());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", title);
        map.put("userId", pre.userId().get());
        map.put("orderNo", orderModel.getOrderNo());
        map.put("fromPlatform", 4);
        // Blocks this background thread until the reply arrives, then hands the reply to
        // afterSaveOrder.
        afterSaveOrder(myRestClient.takeOrder(map));
    }

    @UiThread
    @IgnoreWhen(IgnoreWhen.State.DETACHED)
    void afterSaveOrder(BaseModelJson<Map<String, String>> model) {
        AndroidTool.dismissLoadDialog();
        // A null reply is reported as having no network.
        if (model == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            // A status of 0 is treated as failure and shows the server's message; any other status
            // counts as success.
            if (model.getStatus() == 0) {
                AndroidTool.showToast(this, model.getErrMsg());
            } else {
                // Uses -1 as the user id when none is stored.
                VelmelioStatistics.Companion.getInstance().velmelioEvent(this, new RequestWrapper<BaseDataBo>("10012", pre.userId().getOr(-1)));
                //重命名
                orderModel.setFilmTitle(title);
                if (edt_video_name != null) {
                    edt_video_name.setText("");
                }
            }
        }
        // Reached on every branch, so the sheet also closes after a failure.
        dismiss();
    }


    public void show(final FragmentManager manager, final String tag, OrderModel orderModel) {

        // Set before the base show because onResume reads it. Showing through this overload is
        // what supplies the order.
        this.orderModel = orderModel;
        super.show(manager, tag);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDestroyView() {
        KeyboardUtils.hideSoftInput(getActivity());
        if (onDismissListener != null) {
            // Called before super.onDestroyView, while getDialog still returns the dialog.
            onDismissListener.onDismiss(getDialog());
        }
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        bottomSheetDialog = new BottomSheetDialog(getContext(),getTheme());
        return bottomSheetDialog;
    }
}
