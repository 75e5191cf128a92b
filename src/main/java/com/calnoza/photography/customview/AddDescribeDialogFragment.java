/*
 * Bottom-sheet fragment for editing a material's description. It shows the current text, raises
 * the keyboard and, on save, sends the new text to one of two REST endpoints chosen by
 * isMyMaterial. The request runs on a background thread. The reply is handled on the UI thread,
 * which updates the passed MaterialBean, sets the host Activity's result and closes the sheet. The
 * bean must be handed in through show(FragmentManager, String, MaterialBean).
 */
package com.calnoza.photography.customview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calnoza.photography.R;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.UserMaterialDTO;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.KeyboardUtils;
import com.calnoza.photography.tools.StatisticsTool;
import com.calnoza.photography.wedgit.BottomSheetDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EFragment(R.layout.describe_textview)
public class AddDescribeDialogFragment extends BottomSheetDialogFragment{

    @ViewById
    EditText edt_describe;
    @ViewById
    View view;
    @FragmentArg
    boolean isMyMaterial;
    /**
     * materialBean is set only through show(...), so it is lost if the fragment is recreated by
     * the system, and onResume then closes the sheet.
     */
    MaterialBean materialBean;
    BottomSheetDialog bottomSheetDialog;
    @Bean
    MyErrorHandler myErrorHandler;
    @Pref
    MyPrefs_ pre;
    @RestService
    MyRestClient myRestClient;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is already set here because a DialogFragment calls onCreateDialog before
        // onCreateView. ADJUST_PAN pans the window to keep the focused field above the keyboard.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @AfterViews
    void afterView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        // When a keyboard height above zero is stored, the view named view takes that height and
        // the sheet is forced to expanded. Otherwise the sheet keeps its default state.
        getDialog().setOnShowListener(dialog -> {
            if(pre.keyboardHeight().get()>0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.height = pre.keyboardHeight().get();
                view.setLayoutParams(params);
                bottomSheetDialog.getmBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        showSoftInput();
    }

    @UiThread(delay = 200)
    void showSoftInput() {
        KeyboardUtils.showSoftInput(getActivity(),edt_describe);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (materialBean == null) {
            dismiss();
            return;
        }
        edt_describe.setText(materialBean.getMaterialDesc());
        // A null description leaves the field empty with a hint; otherwise the cursor goes to the
        // end of the existing text.
        if (materialBean.getMaterialDesc() != null)
            edt_describe.setSelection(materialBean.getMaterialDesc().length());
        else edt_describe.setHint(R.string.text_upload_success_add_describe_hint);
    }

    String title;

    @Click
    void txt_save() {
        // Blank input only shows a toast and nothing is sent.
        if (AndroidTool.checkEditTextIsEmpty(edt_describe)) {
            AndroidTool.showToast(this, R.string.please_material_des);
            return;
        }
        StatisticsTool.onEvent(getActivity(),"OWPModifyNameCount");
        // The text is copied into title on the UI thread because both the background request and
        // the reply handler read it later.
        title = edt_describe.getText().toString();
        KeyboardUtils.hideSoftInput(getActivity(),edt_describe);
        uploadOrderFinishMaterial();
    }

    @Click
    void img_close() {
        KeyboardUtils.hideSoftInput(getActivity(),edt_describe);
        dismiss();
    }

    @Background
    void uploadOrderFinishMaterial() {
        UserMaterialDTO materialDTO = new UserMaterialDTO();
        // The request carries the bean's material id. isMyMaterial picks addMyMaterial over
        // addMaterial, and both replies go to the same handler.
        materialDTO.setId(materialBean.getMaterialId());
        materialDTO.setMaterialDesc(title);
        afterUploadOrderFinishMaterial(isMyMaterial ? myRestClient.addMyMaterial(materialDTO) : myRestClient.addMaterial(materialDTO));
    }

    @UiThread
    void afterUploadOrderFinishMaterial(BaseModelJson<UserMaterialDTO> dtoBaseModelJson) {
        // A null reply shows the no-network toast, while a reply with a status other than 1 shows
        // nothing here; either way the sheet is dismissed.
        AndroidTool.dismissLoadDialog();
        if (dtoBaseModelJson != null) {
            if (1 == dtoBaseModelJson.getStatus()) {
                // The passed bean is changed in place, so any holder of the same object sees the
                // new text. The result 1678 is set only while the fragment is attached.
                materialBean.setMaterialDesc(title);
                //活动统计
                StatisticsTool.onEvent(getActivity(),"MMPModifyDescSuccessCount");
                if(getActivity()!=null){
                    getActivity().setResult(1678);
                }
                AndroidTool.showToast(this, R.string.change_success);
            }
        } else AndroidTool.showToast(this, R.string.no_net);
        dismiss();
    }

    public void show(FragmentManager transaction, String tag, MaterialBean materialBean) {
        // The bean is stored before showing because onResume reads it and dismisses the sheet when
        // it is null.
        this.materialBean = materialBean;
        super.show(transaction, tag);
    }
    private DialogInterface.OnDismissListener onDismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDestroyView() {
        KeyboardUtils.hideSoftInput(getActivity());
        // The dismiss callback fires from onDestroyView, so it runs on every teardown: after save,
        // close, or a null bean.
        if(onDismissListener!=null)onDismissListener.onDismiss(getDialog());
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field so afterView can reach its behaviour and expand the sheet.
        bottomSheetDialog = new BottomSheetDialog(getContext(), getTheme());
        return bottomSheetDialog;
    }
}
