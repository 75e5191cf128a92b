/*
 * Subclass of Payment that fills its injected fields from a Context and routes the annotated
 * methods onto threads. The overrides of UI-marked methods post the parent body to the main
 * thread. The two background-marked methods run the parent body on BackgroundExecutor.
 * getInstance_ builds a fresh instance and runs the full setup, ending with afterInject, while
 * afterView runs only when a view-changed notification reaches onViewChanged.
 */
package com.calnoza.photography.bean;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomBottomSheetDialog_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.PayModel;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Payment_ extends Payment
        implements OnViewChangedListener {

    private Context context_;

    /**
     * Private, so instances come only from getInstance_. That method does not cache, so each call
     * builds a new object with its own collaborators.
     */
    private Payment_(Context context) {
        context_ = context;
        init_();
    }

    public static Payment_ getInstance_(Context context) {
        return new Payment_(context);
    }

    /**
     * Order matters here: myRestClient and myErrorHandler must be assigned before afterInject
     * links them.
     */
    private void init_() {
        Resources resources_ = context_.getResources();
        pre = new MyPrefs_(context_);
        alipay = resources_.getString(R.string.alipay);
        wechat = resources_.getString(R.string.wechat);
        select_pay_type = resources_.getString(R.string.select_pay_type);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        customBottomSheetDialog = CustomBottomSheetDialog_.getInstance_(context_);
        // With a context that is not an Activity, the activity field stays unset and only a
        // warning is logged.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("Payment_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
        // Registers this instance so that onViewChanged runs when the notifier fires, and with it
        // afterView and the bus registration.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.myRestClient = new MyRestClient_(context_);
        afterInject();
    }

    /**
     * Repeats the entire setup against a new context, replacing every collaborator and calling
     * afterInject again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterView();
    }

    void dismiss(final BaseModelJson<PayModel> aliRequest) {
        // Posts the parent body to the main thread with no delay and an empty task id; every UI
        // override below follows the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Payment_.super.dismiss(aliRequest);
            }
        }, 0L);
    }

    void afterAliPay(final Map<String, String> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Payment_.super.afterAliPay(result);
            }
        }, 0L);
    }

    void afterGetWechatPay(final BaseModelJson<PayModel> wechatPay) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Payment_.super.afterGetWechatPay(wechatPay);
            }
        }, 0L);
    }

    void payFinished() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Payment_.super.payFinished();
            }
        }, 0L);
    }

    void afterGetPayStatusByCompensation(final BaseModelJson<Integer> payStatus) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Payment_.super.afterGetPayStatusByCompensation(payStatus);
            }
        }, 0L);
    }

    void afterGetPayStatus(final BaseModelJson<Boolean> payStatus) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Payment_.super.afterGetPayStatus(payStatus);
            }
        }, 0L);
    }

    void getAliOrWechatRequest(final int dictId) {
        // Runs the parent body on BackgroundExecutor; any throwable is passed to the default
        // uncaught exception handler rather than dropped inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    Payment_.super.getAliOrWechatRequest(dictId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    void getPayStatus() {
        // Same background pattern, so the status query and the REST call it makes stay off the
        // main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    Payment_.super.getPayStatus();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    @Subscribe
    public void NotifyUI(final PayResp response) {
        super.NotifyUI(response);
    }
}
