/*
 * Subclass that wires VerificationCodeFragment to its layout, arguments and helpers, and moves its
 * work onto the right threads. onCreate fills the fields through init_, and the inflated view is
 * kept in contentView_. onViewCreated then triggers onViewChanged, which binds the views and the
 * resend click before calling afterView. getUser and getUserByPhone are sent to a background
 * executor and their after-methods to the UI thread, so the network calls leave the main thread.
 * The builder stores phone, status and nextTab under the same keys that injectFragmentArguments_
 * reads back.
 */
package com.calnoza.photography.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CodeInput;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.CodeModel;
import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VerificationCodeFragment_ extends VerificationCodeFragment implements HasViews, OnViewChangedListener {

    /**
     * These bundle keys are shared by the builder and injectFragmentArguments_; changing one side
     * alone loses the argument.
     */
    public static final String PHONE_ARG = "phone";
    public static final String STATUS_ARG = "status";
    public static final String NEXT_TAB_ARG = "nextTab";
    private View contentView_;
    /**
     * Holds the listeners registered during init_ and tells them once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so that registerOnViewChangedListener inside init_
        // lands on this fragment's notifier, then the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so resources, prefs, arguments and beans are set
        // before any base-class setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after onDestroyView, since contentView_ is
        // only set in between.
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the base class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_verification_code, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the views lets the countdown's null checks skip UI updates once the view is
        // gone.
        contentView_ = null;
        myTitleBar = null;
        code_input = null;
        txt_tip = null;
        txt_sub_title = null;
        txt_get_code = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        pre = new MyPrefs_(getActivity());
        // Registers with the current notifier, which onCreate has just set to this fragment's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app_tip_send = resources_.getString(R.string.app_tip_send);
        text_timer = resources_.getString(R.string.text_timer);
        load_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.load_animation);
        // phone, status and nextTab are read here from the arguments, so they hold the builder's
        // values by the time afterView runs.
        injectFragmentArguments_();
        layoutInflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity());
        ottoBus = OttoBus_.getInstance_(getActivity());
        myRestClient = new MyRestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call leads to onViewChanged and then afterView, so afterView runs each time a view
        // is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VerificationCodeFragment_.FragmentBuilder_ builder() {
        return new VerificationCodeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null.
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        code_input = ((CodeInput) hasViews.internalFindViewById(R.id.code_input));
        txt_tip = ((TextView) hasViews.internalFindViewById(R.id.txt_tip));
        txt_sub_title = ((TextView) hasViews.internalFindViewById(R.id.txt_sub_title));
        txt_get_code = ((TextView) hasViews.internalFindViewById(R.id.txt_get_code));
        if (txt_get_code != null) {
            txt_get_code.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    VerificationCodeFragment_.this.txt_get_code();
                }

            });
        }
        // afterView comes last, so every view field it uses is already bound.
        afterView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Keys that are absent leave the fields at their defaults: null strings and a nextTab of
        // 0.
        if (args_ != null) {
            if (args_.containsKey(PHONE_ARG)) {
                phone = args_.getString(PHONE_ARG);
            }
            if (args_.containsKey(STATUS_ARG)) {
                status = args_.getString(STATUS_ARG);
            }
            if (args_.containsKey(NEXT_TAB_ARG)) {
                nextTab = args_.getInt(NEXT_TAB_ARG);
            }
        }
    }

    @Override
    void afterGetUserByPhone(final BaseModelJson<CodeModel> result) {
        // Posted with no delay to the main thread, so the result can touch views.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                VerificationCodeFragment_.super.afterGetUserByPhone(result);
            }

        }, 0L);
    }

    @Override
    void afterGetUser(final BaseModelJson<UserInfo> result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                VerificationCodeFragment_.super.afterGetUser(result);
            }

        }, 0L);
    }

    @Override
    void getUserByPhone() {
        // Runs the rest call off the main thread; any Throwable goes to the default uncaught
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    VerificationCodeFragment_.super.getUserByPhone();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void getUser(final String code) {
        // Uses the same background routing as getUserByPhone, with the typed code captured for the
        // task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    VerificationCodeFragment_.super.getUser(code);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<VerificationCodeFragment_.FragmentBuilder_, VerificationCodeFragment> {



        @Override
        public VerificationCodeFragment build() {
            VerificationCodeFragment_ fragment_ = new VerificationCodeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns the builder so that calls chain, as in
         * builder().phone(p).nextTab(2).build().
         */
        public VerificationCodeFragment_.FragmentBuilder_ phone(String phone) {
            args.putString(PHONE_ARG, phone);
            return this;
        }

        public VerificationCodeFragment_.FragmentBuilder_ status(String status) {
            args.putString(STATUS_ARG, status);
            return this;
        }

        public VerificationCodeFragment_.FragmentBuilder_ nextTab(int nextTab) {
            args.putInt(NEXT_TAB_ARG, nextTab);
            return this;
        }

    }

}
