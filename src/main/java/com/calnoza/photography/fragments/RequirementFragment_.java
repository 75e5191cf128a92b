/*
 * Attaches the video requirement form to resources, helpers and views on top of
 * RequirementFragment, and moves some of its methods onto other threads. init_ runs inside
 * onCreate while this fragment's notifier is current: it registers the fragment, reads strings and
 * colors, and gets the dialogs, background task, error handler, image cache and REST client. After
 * the view is created, onViewChanged binds ten views, attaches editor, text and click listeners
 * that forward to same-named superclass methods, applies typefaces and calls afterView.
 * getActivity(ActivityBanner) runs on a background executor, while afterGetActivity, resetData,
 * showPopup and pauseBlur are posted to the UI thread, the last two after delays.
 */
package com.calnoza.photography.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurgle.blurkit.BlurLayout;
import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomBottomSheetDialog_;
import com.calnoza.photography.dao.ImageCacheDao_;
import com.calnoza.photography.model.ActivityBanner;
import com.calnoza.photography.model.ActivityModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyBackgroundTask_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RequirementFragment_
    extends RequirementFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only for the span of init_ so that its
        // registerOnViewChangedListener call reaches onViewChangedNotifier_; the earlier notifier
        // is restored afterwards for other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups then produce null fields.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // fragment_requirement is inflated only if the superclass returned no view;
            // attachToRoot stays false because the fragment manager attaches it.
            contentView_ = inflater.inflate(R.layout.fragment_requirement, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound view lets the old hierarchy be released while the
        // fragment itself lives on; onViewChanged rebinds them when a new view is made.
        contentView_ = null;
        txt_video_type = null;
        txt_video_time = null;
        txt_deliver_time = null;
        txt_all_video = null;
        vs_video = null;
        img_logo = null;
        fl_root = null;
        ll_logo = null;
        edt_video_name = null;
        bl_all_video = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The no-argument getActivity() here is the Fragment's own host lookup, not the
        // getActivity(ActivityBanner) override below, which starts background work.
        final Resources resources_ = getActivity().getResources();
        pre = new MyPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These strings and colors are resolved once per onCreate, before any view exists.
        film_time = resources_.getString(R.string.film_time);
        give_time = resources_.getString(R.string.give_time);
        to_film_activity = resources_.getString(R.string.to_film_activity);
        app_do_color = ContextCompat.getColor(getActivity(), R.color.app_do_color);
        app_font_color = ContextCompat.getColor(getActivity(), R.color.app_font_color);
        layoutInflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        app = MyApplication_.getInstance();
        // The two bottom sheet fields are filled by separate getInstance_ calls, one for filming
        // time and one for delivery time.
        customBottomSheetDialogFoliationTime = CustomBottomSheetDialog_.getInstance_(getActivity());
        customBottomSheetDialogDeliverTime = CustomBottomSheetDialog_.getInstance_(getActivity());
        myBackgroundTask = MyBackgroundTask_.getInstance_(getActivity());
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity());
        imageCacheDao = ImageCacheDao_.getInstance_(getActivity());
        // The REST client is constructed fresh per fragment, while the other helpers come from
        // getInstance_.
        myRestClient = new MyRestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment through the notifier it registered with in
        // init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RequirementFragment_.FragmentBuilder_ builder() {
        return new RequirementFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txt_video_type = ((TextView) hasViews.internalFindViewById(R.id.txt_video_type));
        txt_video_time = ((TextView) hasViews.internalFindViewById(R.id.txt_video_time));
        txt_deliver_time = ((TextView) hasViews.internalFindViewById(R.id.txt_deliver_time));
        txt_all_video = ((TextView) hasViews.internalFindViewById(R.id.txt_all_video));
        vs_video = ((ViewStub) hasViews.internalFindViewById(R.id.vs_video));
        img_logo = ((ImageView) hasViews.internalFindViewById(R.id.img_logo));
        fl_root = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_root));
        ll_logo = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_logo));
        edt_video_name = ((EditText) hasViews.internalFindViewById(R.id.edt_video_name));
        bl_all_video = ((BlurLayout) hasViews.internalFindViewById(R.id.bl_all_video));
        // Only edt_video_name is added, and only if found, so setTypefaces may receive an empty
        // list.
        List<TextView> list_setTypefaces_textViews = new ArrayList<TextView>();
        // These three rows are looked up only to attach click listeners and are not kept in
        // fields.
        View view_rl_video_type = hasViews.internalFindViewById(R.id.rl_video_type);
        View view_rl_video_time = hasViews.internalFindViewById(R.id.rl_video_time);
        View view_rl_deliver_time = hasViews.internalFindViewById(R.id.rl_deliver_time);
        // Each listener is attached only when its view exists, so a layout missing an id just
        // leaves that action unwired.
        if (edt_video_name!= null) {
            list_setTypefaces_textViews.add(edt_video_name);
            edt_video_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {


                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    RequirementFragment_.this.edt_video_name(actionId);
                    // Returning true consumes every editor action, so the keyboard's default
                    // handling is skipped and edt_video_name(actionId) alone decides what happens.
                    return true;
                }

            }
            );
        }
        if (img_logo!= null) {
            img_logo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RequirementFragment_.this.img_logo();
                }

            }
            );
        }
        if (txt_all_video!= null) {
            txt_all_video.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RequirementFragment_.this.txt_all_video();
                }

            }
            );
        }
        if (view_rl_video_type!= null) {
            view_rl_video_type.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RequirementFragment_.this.rl_video_type();
                }

            }
            );
        }
        if (view_rl_video_time!= null) {
            view_rl_video_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RequirementFragment_.this.rl_video_time();
                }

            }
            );
        }
        if (view_rl_deliver_time!= null) {
            view_rl_deliver_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RequirementFragment_.this.rl_deliver_time();
                }

            }
            );
        }
        // Typefaces are applied after listeners are set and before afterView runs.
        setTypefaces(list_setTypefaces_textViews);
        // The same EditText is fetched again by id; its watcher calls the no-argument
        // edt_video_name overload, separate from the action handler that takes actionId.
        TextView view = ((TextView) hasViews.internalFindViewById(R.id.edt_video_name));
        if (view!= null) {
            view.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Fires on every text change, including each typed character, and the before
                    // and after callbacks do nothing.
                    RequirementFragment_.this.edt_video_name();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }

            }
            );
        }
        // afterView runs last, once all views are bound and all listeners attached.
        afterView();
    }

    @Override
    void pauseBlur() {
        // The caller returns at once; the superclass pauseBlur runs on the UI thread 3000 ms
        // later, even if the view has been destroyed meanwhile.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RequirementFragment_.super.pauseBlur();
            }
        }
        , 3000L);
    }

    @Override
    void afterGetActivity(final BaseModelJson<ActivityModel> result, final ActivityBanner banner) {
        // Posting with a 0 ms delay lets the background getActivity(banner) hand its result to the
        // superclass on the UI thread, where views may be touched.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RequirementFragment_.super.afterGetActivity(result, banner);
            }
        }
        , 0L);
    }

    @Override
    void showPopup() {
        // The superclass showPopup runs on the UI thread one second after this call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RequirementFragment_.super.showPopup();
            }
        }
        , 1000L);
    }

    @Override
    public void resetData() {
        // Public entry point; the reset itself is posted to the UI thread, so it has not happened
        // yet when this method returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RequirementFragment_.super.resetData();
            }
        }
        , 0L);
    }

    @Override
    void getActivity(final ActivityBanner banner) {
        // The superclass request runs on BackgroundExecutor instead of the calling thread, and
        // results come back through afterGetActivity.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RequirementFragment_.super.getActivity(banner);
                } catch (Throwable e) {
                    // Any Throwable, errors included, is handed to the default uncaught-exception
                    // handler so a failure on the executor thread is not swallowed.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RequirementFragment_.FragmentBuilder_, RequirementFragment>
    {


        @Override
        public RequirementFragment build() {
            // This builder adds no argument setters, so only what the base FragmentBuilder holds
            // in args reaches the fragment.
            RequirementFragment_ fragment_ = new RequirementFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
