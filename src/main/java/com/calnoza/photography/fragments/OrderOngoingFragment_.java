/*
 * Concrete subclass of OrderOngoingFragment that performs its wiring. onCreate injects
 * preferences, dependencies, a colour and the witchFragment argument, and onCreateView keeps the
 * root view. onViewCreated notifies listeners, which binds the list and refresh layout and then
 * calls afterView. deleteOrder and afterDeleteOrder are overridden to run the parent's code on a
 * background executor and on the main thread. The nested builder stores the page tag in the
 * arguments bundle, and build returns this subclass.
 */
package com.calnoza.photography.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmelio.baserecyclerviewadapterhelper.refresh.PullRefreshLayout;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.OrderOngoingAdapter_;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.ossmanager.OssCenterController_;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderOngoingFragment_ extends OrderOngoingFragment implements HasViews, OnViewChangedListener {

    public static final String WITCH_FRAGMENT_ARG = "witchFragment";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so the listener registration inside init_ attaches to this
        // fragment, then restored after super.onCreate so later registrations are not captured
        // here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, so lookups then find
        // nothing.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets destroyed views be released while the fragment object
        // itself is kept, for example as a retained pager page.
        contentView_ = null;
        recyclerView = null;
        swipeLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        pre = new MyPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        line_color = ContextCompat.getColor(getActivity(), R.color.line_color);
        // The argument is read here, before super.onCreate, so witchFragment is already set when
        // the parent's onCreate runs.
        injectFragmentArguments_();
        ottoBus = OttoBus_.getInstance_(getActivity());
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity());
        customDialog = CustomDialog_.getInstance_(getActivity());
        ossCenterController = OssCenterController_.getInstance_(getActivity());
        setAdapter(OrderOngoingAdapter_.getInstance_(getActivity()));
        myRestClient = new MyRestClient_(getActivity());
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged below once the view exists, which binds the views and starts
        // afterView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        swipeLayout = (PullRefreshLayout) hasViews.internalFindViewById(R.id.swipeLayout);
        afterView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // With no bundle or no key, witchFragment keeps its previous value, null for a fresh
            // instance.
            if (args_.containsKey(WITCH_FRAGMENT_ARG)) {
                witchFragment = args_.getString(WITCH_FRAGMENT_ARG);
            }
        }
    }

    @Override
    void afterDeleteOrder(BaseModel result, OrderModel orderModel, int position) {
        // Posts the parent's result handling to the main thread with no delay, since toasts and
        // adapter changes must run there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderOngoingFragment_.super.afterDeleteOrder(result, orderModel, position);
            }
        }, 0L);
    }

    @Override
    void deleteOrder(OrderModel orderModel, int position) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    OrderOngoingFragment_.super.deleteOrder(orderModel, position);
                } catch (Throwable e) {
                    // Any Throwable from the request goes to the default uncaught-exception
                    // handler, so it is reported like an uncaught crash.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    @Subscribe
    public void notifyUI(BaseModel event) {
        super.notifyUI(event);
    }

    @Override
    @Subscribe
    public void toRefresh(String msg) {
        super.toRefresh(msg);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OrderOngoingFragment> {


        /**
         * Creates the subclass, not the parent, so the wiring above runs even though the declared
         * return type is the parent.
         */
        public OrderOngoingFragment build() {
            OrderOngoingFragment_ fragment_ = new OrderOngoingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ witchFragment(String witchFragment) {
            args.putString(WITCH_FRAGMENT_ARG, witchFragment);
            return this;
        }

    }
}
