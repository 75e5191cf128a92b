/*
 * Attaches the photo picker screen to its helpers, its launch arguments and its views, around the
 * lifecycle of PhotoPickerFragment. In onCreate, init_ registers this fragment with a notifier of
 * its own, then fills the preference, color, inflater, application, error-handler, event-bus,
 * adapter and REST fields and reads the isActivity argument. onCreateView keeps a reference to the
 * root view. onViewCreated then fires onViewChanged, which binds the title bar and recycler view
 * and runs afterRecyclerView and afterView. Results for request code 1000 are unpacked into
 * onChangeUi, and the nested builder writes the isActivity argument that init_ later reads.
 */
package com.calnoza.photography.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.PhotoPickerAdapter;
import com.calnoza.photography.adapters.PhotoPickerAdapter_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoPickerFragment_
    extends PhotoPickerFragment
    implements HasViews, OnViewChangedListener
{

    public final static String IS_ACTIVITY_ARG = "isActivity";
    public final static String POSITION_EXTRA = "position";
    public final static String IS_CHECKED_EXTRA = "isChecked";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps a static, shared notifier, so the registerOnViewChangedListener
        // call inside init_ lands on this fragment's own onViewChangedNotifier_. Restoring
        // previousNotifier afterwards hands later registrations back to whatever notifier was
        // active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, so view lookups at those times
        // yield null fields instead of throwing.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The fragment_photo_picker layout is inflated only when the superclass supplied no view,
        // and with attachToRoot false because the fragment manager adds the view to the container
        // itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_photo_picker, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the bound views after the view is destroyed keeps a retained or
        // back-stacked fragment from holding the old hierarchy; onViewChanged binds them again on
        // the next onViewCreated.
        contentView_ = null;
        myTitleBar = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        pre = new MyPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        line_color = ContextCompat.getColor(getActivity(), R.color.line_color);
        // Arguments are read before afterRecyclerInject at the end of init_, so isActivity already
        // holds its launch value when that hook runs.
        injectFragmentArguments_();
        layoutInflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity());
        ottoBus = OttoBus_.getInstance_(getActivity());
        PhotoPickerAdapter myAdapter = PhotoPickerAdapter_.getInstance_(getActivity());
        setAdapter(myAdapter);
        myRestClient = new MyRestClient_(getActivity());
        // Runs after every field above is set and before super.onCreate, but before any view
        // exists.
        afterRecyclerInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Invokes onViewChanged on each listener registered with this notifier, which is this
        // fragment through init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PhotoPickerFragment_.FragmentBuilder_ builder() {
        return new PhotoPickerFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // afterRecyclerView always precedes afterView; either may see null views if the layout
        // lacks the ids.
        afterRecyclerView();
        afterView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // When the key is absent, isActivity keeps its field default.
            if (args_.containsKey("isActivity")) {
                isActivity = args_.getBoolean("isActivity");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super.onActivityResult runs first for every request; only code 1000 then reaches
        // onChangeUi.
        switch (requestCode) {
            case  1000 :
                Bundle extras;
                // A null intent or missing extras falls back to an empty Bundle, so isChecked
                // reads false and position reads 0, and onChangeUi is still called with the given
                // resultCode.
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = new Bundle();
                }
                boolean isChecked = extras.getBoolean("isChecked");
                int position = extras.getInt("position");
                onChangeUi(resultCode, isChecked, position);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PhotoPickerFragment_.FragmentBuilder_, PhotoPickerFragment>
    {


        @Override
        public PhotoPickerFragment build() {
            PhotoPickerFragment_ fragment_ = new PhotoPickerFragment_();
            // Arguments gathered by the setters become the fragment's arguments; for example
            // builder().isActivity(true).build() produces a fragment whose init_ sets isActivity
            // to true.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ isActivity(boolean isActivity) {
            args.putBoolean("isActivity", isActivity);
            return this;
        }

    }

}
