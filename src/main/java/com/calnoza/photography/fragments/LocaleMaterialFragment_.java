/*
 * Subclass of LocaleMaterialFragment that fills in its resources, beans, fragment argument and
 * views, then routes clicks and activity results to the parent's methods. In onCreate, init_
 * registers this fragment on its own OnViewChangedNotifier and sets the string, color, orderNo
 * argument, adapter and DAO. Once the view exists, onViewCreated fires that notifier, which calls
 * onViewChanged to look up the views, attach the cb_folder click and finally run afterView.
 * onDestroyView drops the view references again. FragmentBuilder_ creates an instance with its
 * orderNo argument set.
 */
package com.calnoza.photography.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.LocalePhotoPickerAdapter_;
import com.calnoza.photography.adapters.PopupDirectoryListAdapter_;
import com.calnoza.photography.dao.MediaMaterialDao_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocaleMaterialFragment_
    extends LocaleMaterialFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ORDER_NO_ARG = "orderNo";

    public final static String POSITION_EXTRA = "position";

    public final static String IS_CHECKED_EXTRA = "isChecked";
    /**
     * Root view of the fragment, set in onCreateView and cleared in onDestroyView;
     * internalFindViewById searches only inside it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registerOnViewChangedListener call inside init_ attach to this
        // fragment's own notifier; the previous notifier is restored after super.onCreate so other
        // components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups in onViewChanged
        // give null fields rather than throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        contentView_ = super.onCreateView(inflater, container, bundle);
        // The parent's view is used when it supplies one; otherwise fragment_locale_material is
        // inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_locale_material, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the destroyed view hierarchy be collected while the
        // fragment instance itself stays alive, for example on the back stack.
        contentView_ = null;
        recyclerView = null;
        rl_anchor = null;
        txt_folder = null;
        cb_folder = null;
    }

    /**
     * Runs in onCreate before super.onCreate, so getActivity must already be attached. The
     * argument is injected before the beans are set, and the adapter goes through setAdapter
     * rather than a field assignment.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        select_count = resources_.getString(R.string.select_count);
        line_color = ContextCompat.getColor(getActivity(), R.color.line_color);
        injectFragmentArguments_();
        app = MyApplication_.getInstance();
        listAdapter = PopupDirectoryListAdapter_.getInstance_(getActivity());
        mediaMaterialDao = MediaMaterialDao_.getInstance_(getActivity());
        setAdapter(LocalePhotoPickerAdapter_.getInstance_(getActivity()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LocaleMaterialFragment_ .FragmentBuilder_ builder() {
        return new LocaleMaterialFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        rl_anchor = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_anchor));
        txt_folder = ((TextView) hasViews.internalFindViewById(R.id.txt_folder));
        cb_folder = ((CheckBox) hasViews.internalFindViewById(R.id.cb_folder));
        if (cb_folder!= null) {
            cb_folder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LocaleMaterialFragment_.this.cb_folder();
                }

            });
        }
        // afterView runs only after every view field and the click listener are assigned.
        afterView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no orderNo key, orderNo keeps whatever value it already had.
        if (args_!= null) {
            if (args_.containsKey(ORDER_NO_ARG)) {
                orderNo = args_.getString(ORDER_NO_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  1000 :
                Bundle extras_;
                // A missing Intent or extras falls back to an empty Bundle, so onChangeUi still
                // runs, with isChecked false and position 0. A result with extras isChecked=true
                // and position=3 becomes onChangeUi(resultCode, true, 3).
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_ = data.getExtras();
                } else {
                    extras_ = new Bundle();
                }
                onChangeUi(resultCode, extras_.getBoolean(IS_CHECKED_EXTRA), extras_.getInt(POSITION_EXTRA));
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LocaleMaterialFragment_ .FragmentBuilder_, LocaleMaterialFragment>
    {


        @Override
        public LocaleMaterialFragment build() {
            // Building this subclass rather than LocaleMaterialFragment is what makes the
            // injection above happen. The key "orderNo" matches ORDER_NO_ARG, which
            // injectFragmentArguments_ reads.
            LocaleMaterialFragment_ fragment_ = new LocaleMaterialFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public LocaleMaterialFragment_ .FragmentBuilder_ orderNo(String orderNo) {
            args.putString("orderNo", orderNo);
            return this;
        }

    }

}
