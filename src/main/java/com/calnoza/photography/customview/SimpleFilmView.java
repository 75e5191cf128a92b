/*
 * Shows an editor's avatar and name above a list of history films for one order. initData decides
 * whether to fetch the order number and editor info again or to reuse the cached order number. The
 * fetch runs in the background and hands its result to a UI-thread overload. That overload fills
 * the header, caches the order number and the server's acceptance flag, and asks the adapter to
 * load the list. The accept-sample flag used everywhere is the caller's flag OR the server's.
 */
package com.calnoza.photography.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.InspectFilmActivity_;
import com.calnoza.photography.adapters.HistoryFilmAdapter;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.HistoryFilm;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;

import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

/**
 * Only a single-Context constructor is provided.
 */
@SuppressLint("ViewConstructor")
@EViewGroup(R.layout.popup_simple_film)
public class SimpleFilmView extends FrameLayout {

    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;

    @ViewById
    ImageView img_avatar;
    @ViewById
    TextView txt_name;
    @ViewById
    RecyclerView recyclerView;

    @Bean
    HistoryFilmAdapter historyFilmAdapter;

    /**
     * The constructor casts the context, so this view must be built from an Activity.
     */
    Activity context;
    /**
     * Created once and reused for every load of the list.
     */
    LinearLayoutManager linearLayoutManager;

    String orderNo;
    boolean isAcceptSample;
    /**
     * Last acceptance flag reported by the server for the current tId; it is ORed into the
     * caller's flag.
     */
    boolean serverAcceptSample;
    String tId;

    public SimpleFilmView(@NonNull Context context) {
        super(context);
        this.context = (Activity) context;

        linearLayoutManager = new LinearLayoutManager(context);
    }

    @AfterViews
    void afterView() {
        // Runs once the views are bound, so REST errors from later fetches go to this handler.
        myRestClient.setRestErrorHandler(myErrorHandler);

    }

    /**
     * 初始化数据
     *
     * @param tid            用于获取订单号和剪辑师信息的Id
     * @param isAcceptSample 是否采纳样片
     */
    public void initData(String tid, boolean isAcceptSample) {
        // On the first call tId is empty, so data is fetched. The same tid with a cached orderNo
        // skips the request and only reloads the list. A new tid, or the same tid before orderNo
        // arrived, clears orderNo and fetches again.
        this.isAcceptSample = isAcceptSample;
        if (StringUtils.isEmpty(this.tId)) {
            tId = tid;
            getOrderNoAndEditorInfo();
        } else if (tId.equals(tid) && !StringUtils.isEmpty(orderNo)) {
            // Example: the caller passes false and the server earlier said true, so the list loads
            // as accepted.
            this.isAcceptSample = isAcceptSample || serverAcceptSample;
            historyFilmAdapter.getMoreData(orderNo, this.isAcceptSample);
        } else {
            tId = tid;
            orderNo = null;
            getOrderNoAndEditorInfo();
        }
    }

    @Background
    void getOrderNoAndEditorInfo() {
        // The network call runs on a background thread and its result is passed to the UI-thread
        // overload.
        getOrderNoAndEditorInfo(myRestClient.getOrderNoAndEditorInfo(tId));
    }

    @UiThread
    void getOrderNoAndEditorInfo(BaseModelJson<Map<String, String>> result) {
        // The loading dialog is dismissed for any result, including null or a failed status.
        AndroidTool.dismissLoadDialog();
        // Only status 1 updates anything; otherwise the previous header, list and cache stay as
        // they were.
        if (result != null && result.getStatus() == 1) {
            // The header changes only when a non-empty editorName is present.
            if (result.getData().containsKey("editorName") && !StringUtils.isEmpty(result.getData().get("editorName"))) {
                // Skips the image load once the activity is destroyed, but the name is still set.
                if (!context.isDestroyed()) {
                    Glide.with(context).load(result.getData().get("avatar")).placeholder(R.mipmap.editor_avatar_default).error(R.mipmap.editor_avatar_default).bitmapTransform(new CropCircleTransformation(context)).into(img_avatar);
                }
                txt_name.setText(result.getData().get("editorName"));
            }

            recyclerView.setAdapter(historyFilmAdapter);
            recyclerView.setLayoutManager(linearLayoutManager);
            orderNo = result.getData().get("orderNo");
            // Boolean.valueOf gives true only for the text "true" in any case; a missing key gives
            // false.
            serverAcceptSample = Boolean.valueOf(result.getData().get("isAcceptSample"));
            isAcceptSample = isAcceptSample || serverAcceptSample;
            historyFilmAdapter.getMoreData(orderNo, isAcceptSample);
            // The listener reads the isAcceptSample field at click time, so it sees the latest
            // value. It also sets that value on the clicked item before opening the inspect
            // screen.
            historyFilmAdapter.setOnItemClickListener((holder, obj, position) -> {
                HistoryFilm historyFilm = (HistoryFilm) obj;
                historyFilm.setAcceptSample(isAcceptSample);
                InspectFilmActivity_.intent(context).historyFilm(historyFilm).start();
            });
        }
    }
}
