/*
 * A subclass of ProfileActivity that fills its annotated fields, looks up its views, wires its
 * clicks, switches threads and builds intents for it. onCreate puts its own notifier in place
 * while init_ and the parent onCreate run. init_ fills string resources, shared instances,
 * preferences and the REST client. The later setContentView call triggers onViewChanged, which
 * finds the views, attaches click listeners and calls afterView. bind and unbind are passed to a
 * background executor, and afterBind and afterUnbind are posted to the UI thread, each calling the
 * parent's version. A connectivity receiver is active between onResume and onPause,
 * onActivityResult unpacks the extras of request 1000 into onChangeName, and IntentBuilder_ starts
 * this screen from a context or from either fragment type.
 */
package com.calnoza.photography.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomBottomSheetDialog_;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.SubscribeModel;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;
import com.squareup.otto.Subscribe;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileActivity_ extends ProfileActivity implements HasViews, OnViewChangedListener {
    /**
     * These key names match the strings that onActivityResult reads from the result bundle.
     */
    public static final String USER_NAME_EXTRA = "userName";
    public static final String AVATAR_EXTRA = "avatar";
    public static final String PHONE_EXTRA = "phone";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every connectivity broadcast to netStateChange; it is registered only while the
     * screen is resumed.
     */
    private final BroadcastReceiver netStateChangeReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ProfileActivity_.this.netStateChange();

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ and the parent onCreate run, so listeners
        // registered then attach to this activity; the previous notifier is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout notifies the listeners, which runs onViewChanged and fills the view
        // fields.
        setContentView(R.layout.activity_profile);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type must match the view registered under that id.
        return (T) findViewById(id);
    }

    /**
     * Fills every annotated field before the parent onCreate runs, so code reached from there can
     * already use them.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        pre = new MyPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        is_unbind = resources_.getString(R.string.is_unbind);
        is_qq_unbind = resources_.getString(R.string.is_qq_unbind);
        is_wechat_unbind = resources_.getString(R.string.is_wechat_unbind);
        unbind = resources_.getString(R.string.unbind);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(this);
        customUploadDialog = CustomDialog_.getInstance_(this);
        userInfoDao = UserInfoDao_.getInstance_(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        customBottomSheetDialog = CustomBottomSheetDialog_.getInstance_(this);
        // Filter for the connectivity receiver that onResume registers.
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        myRestClient = new MyRestClient_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies the listeners, so views are bound again whichever
        // overload is used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The row views are optional: listeners are attached only to rows that are found, while
        // the text and image fields simply hold whatever lookup returns.
        img_avatar = (ImageView) hasViews.internalFindViewById(R.id.img_avatar);
        text_nick = (TextView) hasViews.internalFindViewById(R.id.text_nick);
        txt_qq = (TextView) hasViews.internalFindViewById(R.id.txt_qq);
        txt_we_chat = (TextView) hasViews.internalFindViewById(R.id.txt_we_chat);
        txt_phone = (TextView) hasViews.internalFindViewById(R.id.txt_phone);
        View view_phone = hasViews.internalFindViewById(R.id.rl_phone);
        View view_name = hasViews.internalFindViewById(R.id.rl_name);
        View view_avatar = hasViews.internalFindViewById(R.id.rl_avatar);
        View view_qq = hasViews.internalFindViewById(R.id.rl_qq);
        View view_wechat = hasViews.internalFindViewById(R.id.rl_wechat);
        if (view_phone != null) {
            view_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.rl_phone();
                }
            });
        }
        if (view_name != null) {
            view_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.rl_name();
                }
            });
        }
        if (view_avatar != null) {
            view_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.rl_avatar();
                }
            });
        }
        if (view_qq != null) {
            view_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.rl_qq();
                }
            });
        }
        if (view_wechat != null) {
            view_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.rl_wechat();
                }
            });
        }
        // Runs after all view fields and listeners are set, so code it reaches can use them.
        afterView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause; unregisterReceiver throws if the receiver is not registered, so the
        // two must stay balanced.
        registerReceiver(netStateChangeReceiver_, intentFilter1_);
    }

    @Override
    public void onPause() {
        unregisterReceiver(netStateChangeReceiver_);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parent handler runs first and forwards to the QQ SDK when bindType says so; only
        // then is request 1000 dispatched.
        switch (requestCode) {
            case 1000:
                Bundle bundle;
                // Missing data or extras give an empty bundle, so for example a cancelled editor
                // reaches onChangeName with its result code and three null strings.
                if (data != null && data.getExtras() != null) {
                    bundle = data.getExtras();
                } else {
                    bundle = new Bundle();
                }
                onChangeName(resultCode,bundle.getString("userName"), bundle.getString("avatar"), bundle.getString("phone"));
                break;
            default:
        }
    }

    @Override
    void afterBind(final BaseModelJson<String> result) {
        // Posted to the main thread with no delay, so the background thread that ran bind never
        // touches views.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProfileActivity_.super.afterBind(result);
            }
        }, 0);
    }

    @Override
    void afterUnbind(final BaseModelJson<String> result, final int PlatForm) {
        // Same handoff as afterBind, carrying the platform along so the right label is reset.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProfileActivity_.super.afterUnbind(result, PlatForm);
            }
        }, 0);
    }

    @Override
    void bind(final Map map) {
        // Runs the parent's blocking bind on an executor thread; any throwable is handed to the
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ProfileActivity_.super.bind(map);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void unbind(final int PlatForm) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ProfileActivity_.super.unbind(PlatForm);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Otto scans only the registered object's own class for subscriber methods, so the annotation
     * is repeated on this override.
     */
    @Subscribe
    @Override
    public void weixinLoginResult(SubscribeModel model) {
        super.weixinLoginResult(model);
    }

    /**
     * Holds at most one fragment, depending on the constructor used; startForResult delivers the
     * result to that fragment when one is present.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProfileActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ProfileActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ProfileActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, then platform fragment, then an activity
            // context. A context that is not an activity gets a plain start with no result.
            if (fragmentSupport_!= null) {
                // This path passes no launch options; lastOptions is used only by the other
                // branches.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
