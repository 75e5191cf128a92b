/*
 * Edits the film title and description of an existing order. The fields are prefilled from the
 * OrderModel extra, and submitting sends a takeOrder request from a background method. On status
 * 1, the UI-thread handler logs statistics, copies the edited text into the model, returns it with
 * result code 1678 and posts "refresh_data" on the bus. The screen also hides the finish button
 * while the soft keyboard is open and shows the compact title once the header has scrolled away.
 */
package com.calnoza.photography.activities;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.listener.KeyboardChangeListener;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderModel;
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

@EActivity(R.layout.activity_change_requirement)
public class ChangeRequirementActivity extends BaseActivity implements KeyboardChangeListener.KeyBoardListener {
    @RestService
    MyRestClient myRestClient;

    @ViewById
    EditText  edt_describe,edt_film_name;
    @ViewById
    Button btn_finish;
    @ViewById
    FrameLayout toolbar,fl_title;
    @ViewById
    TextView title;
    @ViewById
    NestedScrollView nsc;

    /**
     * Required extra: afterBaseView reads it without a null check.
     */
    @Extra
    OrderModel orderModel;
    @Bean
    MyErrorHandler myErrorHandler;

    /**
     * Reports keyboard show and hide events to onKeyboardChange through the KeyBoardListener
     * interface.
     */
    KeyboardChangeListener keyboardChangeListener;

    @Override
    public void afterBaseView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        setListener();
        StatisticsTool.onEvent(this,"CreateOrderEnterCount");
        edt_film_name.setText(orderModel.getFilmTitle());
        edt_describe.setText(orderModel.getOrderWantToSay());
    }

    @Click
    void btn_finish(){
        StatisticsTool.onEvent(this,"CreateOrderSubmitCount");
        // Only the title is mandatory; an empty description is still sent.
        if(AndroidTool.checkEditTextIsEmpty(edt_film_name)){
            AndroidTool.showToast(this,R.string.please_input_film_name);
        }else{
            makeOrder();
        }
    }


    @Background
    void makeOrder(){
        // Request body: the edited title and description, the order number, the stored user id and
        // a fixed fromPlatform value of 4.
        Map<String,Object> stringMap = new HashMap<>();
        stringMap.put("title",edt_film_name.getText().toString());
        stringMap.put("orderNo",orderModel.getOrderNo());
        stringMap.put("userId",pre.userId().get());
        stringMap.put("orderWantToSay",edt_describe.getText().toString());
        stringMap.put("fromPlatform",4);

        BaseModelJson<Map<String,String>> map = myRestClient.takeOrder(stringMap);
        afterMakeOrder(map,stringMap);
    }

    @UiThread
    void afterMakeOrder(BaseModelJson<Map<String, String>> map,Map<String,Object> stringMap) {
        // Any loading dialog is closed before the outcome is handled, whatever the outcome is.
        AndroidTool.dismissLoadDialog();
        if(map==null){
            AndroidTool.showToast(this, R.string.net_error);
        }else if(map.getStatus()==1){

            // makeOrder always puts title and orderWantToSay, even as empty strings, so these two
            // counts fire on every successful submit.
            if(stringMap.containsKey("title")){
                StatisticsTool.onEvent(this,"CreateOrderWithFilmNameCount");
            }
            if(stringMap.containsKey("orderWantToSay")){
                StatisticsTool.onEvent(this,"CreateOrderWithFilmDescCount");
            }
            if(stringMap.containsKey("isUrgent")){
                StatisticsTool.onEvent(this,"CreateOrderWithFilmUrgentCount");
            }

            StatisticsTool.onEvent(this,"CreateOrderSuccessCount");
            Intent intent = new Intent();
            // The model is updated from the fields so the caller receives the edited values under
            // "orderModel" with result code 1678.
            orderModel.setOrderWantToSay(edt_describe.getText().toString());
            orderModel.setFilmTitle(edt_film_name.getText().toString());
            intent.putExtra("orderModel",orderModel);
            setResult(1678,intent);
            // Also broadcasts "refresh_data" on the bus, for screens that are not waiting on this
            // result.
            ottoBus.post("refresh_data");
            finish();
        }else{
            AndroidTool.showToast(this,map.getErrMsg());
        }
    }

    private void setListener() {
        keyboardChangeListener = new KeyboardChangeListener(this);
        keyboardChangeListener.setKeyBoardListener(this);
        nsc.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            int height = fl_title.getHeight();
            // The compact title appears once the scroll offset reaches the header height. For a
            // 200 px header, scrollY 199 hides it and 200 shows it.
            if (scrollY >= fl_title.getHeight()) {
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
        });
    }

    @Click
    void title_back(){
        onBackPressed();
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // The finish button is hidden while the keyboard is open and restored when it closes.
        if(isShow){
            btn_finish.setVisibility(View.GONE);
        }else{
            btn_finish.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        // Statistics are paused before the system pause and resumed after the system resume.
        StatisticsTool.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsTool.onResume(this);
    }
}
