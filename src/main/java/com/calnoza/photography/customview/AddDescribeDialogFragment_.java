/*
 * Extends the describe dialog fragment and fills in its dependencies and view bindings. In
 * onCreate it reads preferences, the error handler, the rest client and the isMyMaterial argument,
 * while this instance's notifier is the current one. After the view exists, onViewChanged looks up
 * the fields, attaches the save and close clicks, and then calls afterView. The upload runs on a
 * background executor, and its result is posted back to the UI thread. The builder stores its
 * boolean in the same argument key that is read back at creation.
 */
package com.calnoza.photography.customview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calnoza.photography.R;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.UserMaterialDTO;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddDescribeDialogFragment_ extends AddDescribeDialogFragment
        implements HasViews, OnViewChangedListener
{

    public static final String IS_MY_MATERIAL_ARG = "isMyMaterial";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier must be the current one while init_ runs, so that
        // registerOnViewChangedListener attaches this fragment to it. The previous notifier is
        // restored afterwards so that objects created later do not register here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView or after onDestroyView, so lookups made then return null
        // and the click wiring is skipped.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass supplies no view. attachToRoot is false
        // because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.describe_textview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references lets the old hierarchy go, and it makes internalFindViewById
        // return null until the view is recreated.
        contentView_ = null;
        edt_describe = null;
        view = null;
    }

    private void init_(Bundle savedInstanceState) {
        pre = new MyPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are already available in onCreate, so isMyMaterial is set before any view
        // callback reads it.
        injectFragmentArguments_();
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity());
        myRestClient = new MyRestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated. It calls onViewChanged on this fragment, which was
        // registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddDescribeDialogFragment_.FragmentBuilder_ builder() {
        return new AddDescribeDialogFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        edt_describe = ((EditText) hasViews.internalFindViewById(R.id.edt_describe));
        view = hasViews.internalFindViewById(R.id.view);
        View view_txt_save = hasViews.internalFindViewById(R.id.txt_save);
        View view_img_close = hasViews.internalFindViewById(R.id.img_close);
        {
            // Each listener is attached only when its id exists in the inflated layout. Otherwise
            // the lookup returns null and that click is silently absent.
            View view = view_txt_save;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddDescribeDialogFragment_.this.txt_save();
                    }
                });
            }
        }
        {
            View view = view_img_close;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddDescribeDialogFragment_.this.img_close();
                    }
                });
            }
        }
        // Runs last, so afterView sees the bound fields and the attached listeners.
        afterView();
    }

    private void injectFragmentArguments_() {
        Bundle bundle_ = this.getArguments();
        if (bundle_ != null) {
            // The containsKey check keeps the field's default when the builder never set the flag,
            // rather than overwriting it with false.
            if (bundle_.containsKey(IS_MY_MATERIAL_ARG)) {
                isMyMaterial = bundle_.getBoolean(IS_MY_MATERIAL_ARG);
            }
        }
    }

    void showSoftInput() {
        // The superclass call runs on the UI thread after a 200 ms delay instead of immediately.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddDescribeDialogFragment_.super.showSoftInput();
            }
        }, 200L);
    }

    void afterUploadOrderFinishMaterial(final BaseModelJson<UserMaterialDTO> orderMaterialUpload) {
        // Posted with zero delay, so the result is handled on the main thread even though the
        // upload calls this from a background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddDescribeDialogFragment_.super.afterUploadOrderFinishMaterial(orderMaterialUpload);
            }
        }, 0L);
    }

    void uploadOrderFinishMaterial() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddDescribeDialogFragment_.super.uploadOrderFinishMaterial();
                } catch (Throwable e) {
                    // A failure inside the background upload is handed to the default
                    // uncaught-exception handler rather than being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<AddDescribeDialogFragment_.FragmentBuilder_, AddDescribeDialogFragment>
    {


        @Override
        public AddDescribeDialogFragment build() {
            // Building this subclass, not the base class, is what makes the injection above
            // happen.
            AddDescribeDialogFragment_ fragment_ = new AddDescribeDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AddDescribeDialogFragment_.FragmentBuilder_ isMyMaterial(boolean isMyMaterial) {
            args.putBoolean(IS_MY_MATERIAL_ARG, isMyMaterial);
            return this;
        }
    }
}
