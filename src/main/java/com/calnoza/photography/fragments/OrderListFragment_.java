/*
 * Subclass of OrderListFragment that, during onCreate, injects preferences, two colors, the
 * whichFragment argument, the app, the bus and the adapter. Once the view is created it binds the
 * title bar, recycler view, empty text and empty image, then calls afterRecyclerView. It forwards
 * onActivityResult with request code 1000 to onComment. It also re-declares the two bus handlers
 * with @Subscribe on this class, each delegating straight to the parent. The builder writes
 * whichFragment into the argument bundle under WHICH_FRAGMENT_ARG.
 */
package com.calnoza.photography.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.OrderAdapter;
import com.calnoza.photography.adapters.OrderAdapter_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.prefs.MyPrefs_;
import com.leo.lu.llrecyclerview.LLRecyclerView;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderListFragment_
    extends OrderListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's whichFragment and injectFragmentArguments_, so both sides
     * must use this constant.
     */
    public final static String WHICH_FRAGMENT_ARG = "whichFragment";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same pattern as in the other fragments: the notifier is swapped in around init_ so
        // registration targets this instance, and init_ runs before the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No fallback inflation here; the parent's onCreateView inflates ll_recycler_view once and
        // keeps rootView.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Only these references are cleared; the parent's rootView survives, so the next
        // onCreateView returns the same root.
        super.onDestroyView();
        contentView_ = null;
        myTitleBar = null;
        llRecyclerView = null;
        empty_view = null;
        img_empty = null;
    }

    private void init_(Bundle savedInstanceState) {
        this.pre = new MyPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        line_color = ContextCompat.getColor(getActivity(), R.color.line_color);
        main_tab_color = ContextCompat.getColor(getActivity(), R.color.main_tab_color);
        // Arguments are read before afterBaseInject, so whichFragment is already set when the base
        // class finishes its setup.
        injectFragmentArguments_();
        layoutInflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        app = MyApplication_.getInstance();
        bus = OttoBus_.getInstance_(getActivity());
        // The adapter is handed to setAdapter so it lands in the base class's myAdapter field.
        OrderAdapter myAdapter = OrderAdapter_.getInstance_(getActivity());
        setAdapter(myAdapter);
        // Runs last in init_, once every injected field above is in place.
        afterBaseInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent's onViewCreated, when contentView_ is the returned
        // root.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrderListFragment_.FragmentBuilder_ builder() {
        return new OrderListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        llRecyclerView = ((LLRecyclerView) hasViews.internalFindViewById(R.id.llRecyclerView));
        empty_view = ((TextView) hasViews.internalFindViewById(R.id.empty_view));
        img_empty = ((ImageView) hasViews.internalFindViewById(R.id.img_empty));
        // Called after all four views are bound, so the base class's recycler setup can use them.
        afterRecyclerView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or a missing key leaves whichFragment null.
        if (args_!= null) {
            if (args_.containsKey(WHICH_FRAGMENT_ARG)) {
                whichFragment = args_.getString(WHICH_FRAGMENT_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 matches startForResult(1000) from a tap on a finished order; other
        // codes are only passed to super.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  1000 :
                onComment(resultCode);
                break;
            default:
                break;
        }
    }

    @Subscribe
    @Override
    public void notifyUI(BaseModel bm) {
        super.notifyUI(bm);
    }

    @Subscribe
    @Override
    public void refreshData(String tag) {
        // Delegates to the parent's tag handling, which marks the list stale or empties it on
        // logout.
        super.refreshData(tag);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OrderListFragment_.FragmentBuilder_, OrderListFragment>
    {


        @Override
        public OrderListFragment build() {
            OrderListFragment_ fragment_ = new OrderListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OrderListFragment_.FragmentBuilder_ whichFragment(String whichFragment) {
            // Stored in the builder's args, which build() attaches to the new fragment; returns
            // this for chaining.
            args.putString(WHICH_FRAGMENT_ARG, whichFragment);
            return this;
        }

    }

}
