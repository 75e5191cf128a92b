/*
 * Connects InviteFriendFragment to the Android lifecycle. In onCreate it injects resources,
 * preferences, system services, beans, the REST client and the order argument. Once the view
 * exists it binds the views and click listeners, and it moves saveOrderDetail onto a background
 * executor and afterSaveOrder onto the UI thread. The order of calls matters: init_ runs before
 * super.onCreate, onCreateView inflates the layout, and onViewCreated then fires onViewChanged,
 * which finds the views and calls afterView last.
 */
package com.calnoza.photography.fragments;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyBackgroundTask_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InviteFriendFragment_
    extends InviteFriendFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument key read by injectFragmentArguments_; FragmentBuilder_.orderItem writes the same
     * literal value.
     */
    public static final String ORDER_ITEM_ARG = "orderItem";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ runs, so the listener registered
        // there attaches to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups at those times
        // yield null.
        return (((contentView_) == null)?null:((T)(contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the invite_friends layout when the parent class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.invite_friends, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references after the view hierarchy is destroyed; share in the parent
        // skips clearing edt_describe when it is null.
        contentView_ = null;
        edt_describe = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, because resources, preferences, services and beans all come
        // from getActivity().
        Resources resources_ = getActivity().getResources();
        pre = new MyPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        share_title = resources_.getString(R.string.share_title);
        share_content = resources_.getString(R.string.share_content);
        injectFragmentArguments_();
        layoutInflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        clipboardManager = ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE));
        app = MyApplication_.getInstance();
        myBackgroundTask = MyBackgroundTask_.getInstance_(getActivity());
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity());
        myRestClient = new MyRestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged through the notifier registered in onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InviteFriendFragment_ .FragmentBuilder_ builder() {
        return new InviteFriendFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        edt_describe = ((EditText) hasViews.internalFindViewById(R.id.edt_describe));
        View view_txt_invite_friend_wechat = hasViews.internalFindViewById(R.id.txt_invite_friend_wechat);
        View view_txt_invite_friend_qq = hasViews.internalFindViewById(R.id.txt_invite_friend_qq);
        View view_txt_invite_friend_link = hasViews.internalFindViewById(R.id.txt_invite_friend_link);

        // Each listener is attached only if the layout has that view; a missing view leaves that
        // share option without a handler.
        if (view_txt_invite_friend_wechat!= null) {
            view_txt_invite_friend_wechat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txt_invite_friend_wechat();
                }

            }
            );
        }
        if (view_txt_invite_friend_qq!= null) {
            view_txt_invite_friend_qq.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txt_invite_friend_qq();
                }

            }
            );
        }
        if (view_txt_invite_friend_link!= null) {
            view_txt_invite_friend_link.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txt_invite_friend_link();
                }

            }
            );
        }
        // afterView runs last, after the views and listeners are bound and after onCreate has
        // injected the order argument.
        afterView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no orderItem key, the field keeps its current value.
        if (args_!= null) {
            if (args_.containsKey(ORDER_ITEM_ARG)) {
                orderItem = ((OrderItem) args_.getParcelable(ORDER_ITEM_ARG));
            }
        }
    }

    @Override
    void afterSaveOrder(final BaseModelJson<Map<String, String>> result, final String shareType) {
        // Posts the parent's UI work to the main thread with no delay, so it can run after the
        // calling background task has returned.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                InviteFriendFragment_.super.afterSaveOrder(result, shareType);
            }

        }, 0L);
    }

    @Override
    void saveOrderDetail(final String shareType) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    InviteFriendFragment_.super.saveOrderDetail(shareType);
                } catch (Throwable e) {
                    // Any failure in the save, including a request exception, goes to the default
                    // uncaught exception handler and never reaches afterSaveOrder.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InviteFriendFragment_.FragmentBuilder_, InviteFriendFragment>
    {


        @Override
        public InviteFriendFragment build() {
            InviteFriendFragment_ fragment_ = new InviteFriendFragment_();
            // The builder's argument bundle becomes the fragment's arguments, which are read back
            // in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public InviteFriendFragment_.FragmentBuilder_ orderItem(OrderItem orderItem) {
            args.putParcelable("orderItem", orderItem);
            return this;
        }

    }

}
