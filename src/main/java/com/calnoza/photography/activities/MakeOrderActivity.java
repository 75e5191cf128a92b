/*
 * Order creation screen. afterBaseView sets the error handler and the keyboard and scroll
 * listeners, and uses the commemorate code to decide whether a free-text category is required. The
 * finish button validates input, then submits right away for a logged-in user or opens login for
 * request 1000, submitting when login returns 1234. makeOrder builds the request on a background
 * thread and hands the response to afterMakeOrder on the UI thread. On success afterMakeOrder
 * opens payment, posts a refresh, sets result 3333 and finishes. Statistics events are recorded at
 * entry, submit and success.
 */
package com.calnoza.photography.activities;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.dao.MasterDataDao;
import com.calnoza.photography.listener.KeyboardChangeListener;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.Commemorate;
import com.calnoza.photography.model.MasterData;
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
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 下单界面
 */

@EActivity(R.layout.activity_make_order)
public class MakeOrderActivity extends BaseActivity implements KeyboardChangeListener.KeyBoardListener {

    /** 影片名称 */
    @ViewById
    EditText edt_film_name;
    /** 影片描述 */
    @ViewById
    EditText edt_describe;
    /** 影片种类 */
    @ViewById
    TextView txt_category;
    /** 影片种类 值 */
    @ViewById
    EditText edt_category;
    /**
     * Holds the free-text category input, and is visible only when other is true.
     */
    @ViewById
    LinearLayout ll_category;

    @ViewById
    TextView title;

    /**
     * The height of fl_title is the scroll threshold that shows or hides the title.
     */
    @ViewById
    FrameLayout toolbar, fl_title;
    @ViewById
    Button btn_finish;

    @Extra
    String orderType;

    @Extra
    Commemorate commemorate;

    /**
     * Whatever value is passed in is overwritten in afterBaseView from the commemorate code.
     */
    @Extra
    boolean other;

    @ViewById
    NestedScrollView nsc;

    @Bean
    MasterDataDao masterDataDao;

    @RestService
    MyRestClient myRestClient;

    @Bean
    MyErrorHandler myErrorHandler;

    KeyboardChangeListener keyboardChangeListener;

    MasterData masterData;

    @Override
    public void afterBaseView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        setListener();
        // commemorate must be present as an extra, since it is read without a null check. Codes
        // "41" and "38" are the only ones that turn on the custom category.
        other = ("41".equals(commemorate.getCode()) || "38".equals(commemorate.getCode()));
        txt_category.setText(getString(R.string.category_text, commemorate.getTitle()));
        if (other) {
            ll_category.setVisibility(View.VISIBLE);
        } else {
            ll_category.setVisibility(View.GONE);
        }
        StatisticsTool.onEvent(this, "CreateOrderEnterCount");
    }

    @Click
    void btn_finish() {
        // The category text is required only when other is true. Otherwise an empty category never
        // blocks submission.
        if (other && AndroidTool.checkEditTextIsEmpty(edt_category)) {
            AndroidTool.showToast(this, R.string.please_input_film_type);
        } else {
            StatisticsTool.onEvent(this, "CreateOrderSubmitCount");
            // A stored user id above zero counts as logged in. Zero or less sends the user to
            // login instead.
            if (pre.userId().get() > 0) {
                // Disabled to stop repeat submits while the request runs. afterMakeOrder turns it
                // back on whatever the outcome.
                btn_finish.setEnabled(false);
                makeOrder();
            } else {
                SuggestLoginActivity_.intent(this).startForResult(1000);
            }
        }
    }

    /**
     * Only result 1234 continues to submit. Any other result leaves the form unchanged.
     */
    @OnActivityResult(1000)
    void loginSuccess(int resultCode) {
        switch (resultCode) {
            case 1234 :
                makeOrder();
                break;
        }
    }

    @Background
    void makeOrder() {
        Map<String, Object> params = new HashMap<>();
        // Fixed values: not urgent, and platform 4. The category code and order type come from the
        // launch extras.
        params.put("isUrgent", 0);
        params.put("title", edt_film_name.getText().toString());
        params.put("userId", pre.userId().get());
        params.put("orderType", orderType);
        params.put("filmCategory", commemorate.getCode());
        params.put("orderWantToSay", edt_describe.getText().toString());
        params.put("fromPlatform", 4);
        if (other) {
            params.put("filmCategoryValue", edt_category.getText().toString());
        } else {
            // This keeps the custom category key out of the request unless other is true.
            params.remove("filmCategoryValue");
        }
        // A null response is handled in afterMakeOrder as a connection failure.
        BaseModelJson<Map<String, String>> json = myRestClient.takeOrder(params);

        afterMakeOrder(json, params);
    }

    @UiThread
    void afterMakeOrder(BaseModelJson<Map<String, String>> json, Map<String, Object> params) {
        AndroidTool.dismissLoadDialog();
        btn_finish.setEnabled(true);
        if (json == null) {
            // 接口连接失败
            AndroidTool.showToast(this, R.string.net_error);
        } else if (json.getStatus() == 1) {
            // makeOrder always puts filmCategory, title, orderWantToSay and isUrgent, so all four
            // of these events fire on every successful order.
            if (params.containsKey("filmCategory")) {
                StatisticsTool.onEvent(this, "CreateOrderSubmitCount");
            }
            if (params.containsKey("title")) {
                StatisticsTool.onEvent(this, "CreateOrderWithFilmNameCount");
            }
            if (params.containsKey("orderWantToSay")) {
                StatisticsTool.onEvent(this, "CreateOrderWithFilmDescCount");
            }
            if (params.containsKey("isUrgent")) {
                StatisticsTool.onEvent(this, "CreateOrderWithFilmUrgentCount");
            }
            StatisticsTool.onEvent(this, "CreateOrderSuccessCount");
            // Payment is opened with the orderNo from the response data. Result 3333 then tells
            // the caller an order was made.
            PayActivity_.intent(this).orderNo(json.getData().get("orderNo")).start();
            ottoBus.post("refresh_data");
            setResult(3333);
            finish();
        } else {
            AndroidTool.showToast(this, json.getErrMsg());
        }
    }

    private void setListener() {
        keyboardChangeListener = new KeyboardChangeListener(this);
        keyboardChangeListener.setKeyBoardListener(this);
        nsc.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                int minOffset = fl_title.getHeight();
                // Example: with fl_title 120 px tall, scrolling to y=120 shows the title and y=119
                // hides it.
                if (y >= fl_title.getHeight()) {
                    title.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.GONE);
                }
            }
        });
    }

    @Click
    void title_back() {
        onBackPressed();
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // The finish button is hidden while the soft keyboard is showing, so it does not sit above
        // the keyboard.
        if (isShow) {
            btn_finish.setVisibility(View.GONE);
        } else {
            btn_finish.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        // Pause is recorded before the parent pause, and resume after the parent resume, so the
        // tracked span sits inside the foreground period.
        StatisticsTool.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsTool.onResume(this);
    }
}
