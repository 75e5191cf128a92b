/*
 * Subclass that wires ChatFragment's annotated members. onCreate injects the prefs, app, bus and
 * popup while this fragment's notifier is current. onCreateView inflates fragment_chat when the
 * superclass supplies no view. onViewCreated fires onViewChanged, which looks up the views,
 * attaches the notice-row click and then runs afterView. onDestroyView drops every view reference,
 * and FragmentBuilder_ creates instances carrying the builder's arguments.
 */
package com.calnoza.photography.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.SimpleFilmPopupWindow_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.prefs.MyPrefs_;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatFragment_
    extends ChatFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in so that the registration in init_ attaches to it, and the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The view is inflated without attaching, because the fragment manager adds it to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_chat, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view tree, so a fragment kept on the back stack does not hold old
        // views.
        contentView_ = null;
        myTitleBar = null;
        img_head = null;
        img_msg_status = null;
        tv_nickname = null;
        tv_message = null;
        ll_notice = null;
    }

    private void init_(Bundle savedInstanceState) {
        pre = new MyPrefs_(getActivity());
        // Only registers the listener; the actual notification comes from onViewCreated.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        layoutInflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(getActivity());
        simpleFilmPopupWindow = SimpleFilmPopupWindow_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged once the content view exists, so the lookups in it succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        img_head = ((ImageView) hasViews.internalFindViewById(R.id.img_head));
        img_msg_status = ((ImageView) hasViews.internalFindViewById(R.id.img_msg_status));
        tv_nickname = ((TextView) hasViews.internalFindViewById(R.id.tv_nickname));
        tv_message = ((TextView) hasViews.internalFindViewById(R.id.tv_message));
        ll_notice = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_notice));
        // The click handler is attached only when the layout contains the notice row.
        if (ll_notice != null) {
            ll_notice.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChatFragment_.this.ll_notice();
                }

            }
            );
        }
        // afterView runs after every view field has been assigned.
        afterView();
    }

    @Override
    @Subscribe
    public void loginOrLogout(String tag) {
        // Redeclared with @Subscribe because Otto looks for subscriber methods on the registered
        // object's own class, which is this subclass.
        super.loginOrLogout(tag);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ChatFragment>
    {


        @Override
        public ChatFragment build() {
            // The subclass is built, not ChatFragment, so that injection and view binding take
            // place.
            ChatFragment_ fragment_ = new ChatFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
