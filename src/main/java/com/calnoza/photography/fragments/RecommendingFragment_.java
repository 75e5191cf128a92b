/*
 * Extends RecommendingFragment and wires its dependencies, arguments, views and threading into the
 * fragment lifecycle. onCreate installs a per-instance OnViewChangedNotifier and runs init_, which
 * sets the prefs, the progress string, the fragment arguments, the error handler and the REST
 * client. onCreateView then supplies the root view, and onViewCreated fires onViewChanged, which
 * binds views and calls afterView. getSamples runs on BackgroundExecutor. afterGetSamples,
 * setProgress and setProgressOne are posted to the UI thread with delays of 0, 10 and 500 ms.
 * FragmentBuilder_ writes filmType, projectStyle and visual into the argument bundle that
 * injectFragmentArguments_ reads back.
 */
package com.calnoza.photography.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.RecommendFilm;
import com.calnoza.photography.prefs.MyPrefs_;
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

public final class RecommendingFragment_
        extends RecommendingFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Argument keys. The builder and the injector use the same literal strings, so all three
     * places must stay in step.
     */
    public static final String FILM_TYPE_ARG = "filmType";

    public static final String PROJECT_STYLE_ARG = "projectStyle";

    public static final String VISUAL_ARG = "visual";

    /**
     * Root view returned by onCreateView. It is null before the view exists and again after
     * onDestroyView, and internalFindViewById relies on that.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that the registration inside init_ attaches this
        // fragment to its own notifier. init_ runs before super.onCreate so the injected fields
        // are already set when the parent's onCreate code runs. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null instead of failing when there is no view yet, for example if lookups happen
        // outside the view lifecycle.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class takes precedence. Otherwise fragment_recommending is
        // inflated without attaching it to the container, because the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_recommending, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping these references lets the old view hierarchy be collected while the fragment
        // instance itself lives on.
        super.onDestroyView();
        contentView_ = null;
        ll_error = null;
        txt_progress = null;
    }

    /**
     * Uses getActivity(), which onCreate can rely on because the fragment is attached by then.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getActivity().getResources();
        pre = new MyPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        text_progress = resources_.getString(R.string.text_progress);
        injectFragmentArguments_();
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity());
        myRestClient = new MyRestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only once the view exists, so internalFindViewById can find children
        // of contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RecommendingFragment_.FragmentBuilder_ builder() {
        return new RecommendingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup can return null when the id is absent from the layout. Only image views that
        // are found enter the list, in the order five down to one. For example, if img_three were
        // missing, the list would hold five, four, two and one.
        ll_error = (LinearLayout) hasViews.internalFindViewById(R.id.ll_error);
        txt_progress = (TextView) hasViews.internalFindViewById(R.id.txt_progress);
        ArrayList<ImageView> list_imageViews = new ArrayList<>();
        ImageView view_img_five = (ImageView) hasViews.internalFindViewById(R.id.img_five);
        ImageView view_img_four = (ImageView) hasViews.internalFindViewById(R.id.img_four);
        ImageView view_img_three = (ImageView) hasViews.internalFindViewById(R.id.img_three);
        ImageView view_img_two = (ImageView) hasViews.internalFindViewById(R.id.img_two);
        ImageView view_img_one = (ImageView) hasViews.internalFindViewById(R.id.img_one);
        View view_txt_error_des = hasViews.internalFindViewById(R.id.txt_error_des);
        if (view_img_five != null) {
            list_imageViews.add(view_img_five);
        }
        if (view_img_four != null) {
            list_imageViews.add(view_img_four);
        }
        if (view_img_three != null) {
            list_imageViews.add(view_img_three);
        }
        if (view_img_two != null) {
            list_imageViews.add(view_img_two);
        }
        if (view_img_one != null) {
            list_imageViews.add(view_img_one);
        }
        if (view_txt_error_des != null) {
            view_txt_error_des.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txt_error_des();
                }
            });
        }
        // imageViews is assigned before afterView so that afterView sees the complete list.
        imageViews = list_imageViews;
        afterView();
    }

    private void injectFragmentArguments_() {
        // A null bundle, as when the fragment is created without the builder, or an absent key
        // leaves that field at its default value.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("filmType")) {
                filmType = args_.getInt("filmType");
            }
            if (args_.containsKey("projectStyle")) {
                projectStyle = args_.getInt("projectStyle");
            }
            if (args_.containsKey("visual")) {
                visual = args_.getInt("visual");
            }
        }
    }

    @Override
    void afterGetSamples(final BaseModelJson<List<RecommendFilm>> result) {
        // Posts the parent's handling onto the UI thread with no delay, so results produced by the
        // background getSamples can touch views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecommendingFragment_.super.afterGetSamples(result);
            }
        }, 0);
    }

    @Override
    void setProgress(final int progress) {
        // Runs the parent's setProgress on the UI thread after a 10 ms delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecommendingFragment_.super.setProgress(progress);
            }
        }, 10);
    }

    @Override
    void setProgressOne(final int progress) {
        // Runs the parent's setProgressOne on the UI thread after a 500 ms delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecommendingFragment_.super.setProgressOne(progress);
            }
        }, 500);
    }

    @Override
    void getSamples() {
        // Moves the parent's getSamples off the calling thread with zero delay. Any Throwable is
        // passed to the default uncaught-exception handler so it is not swallowed by the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    RecommendingFragment_.super.getSamples();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    /**
     * Builds a RecommendingFragment_ whose arguments hold whichever of the three values were set.
     * Chain the setters, then call build().
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<RecommendingFragment_.FragmentBuilder_, RecommendingFragment> {

        @Override
        public RecommendingFragment build() {
            RecommendingFragment_ fragment_ = new RecommendingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Writes the same key that injectFragmentArguments_ reads in onCreate.
         */
        public RecommendingFragment_.FragmentBuilder_ filmType(int filmType) {
            args.putInt("filmType", filmType);
            return this;
        }

        public RecommendingFragment_.FragmentBuilder_ projectStyle(int projectStyle) {
            args.putInt("projectStyle", projectStyle);
            return this;
        }

        public RecommendingFragment_.FragmentBuilder_ visual(int visual) {
            args.putInt("visual", visual);
            return this;
        }

    }

}
