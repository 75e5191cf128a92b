/*
 * Subclass of MineFragment that injects its helpers and string resources, inflates the
 * fragment_mine layout, binds three view fields and sends taps on fourteen views to same-named
 * methods of the parent. onCreate runs init_ while this fragment's own notifier is the current
 * one, so init_ registers the fragment as that notifier's listener. onViewCreated then fires the
 * notifier, which calls onViewChanged. onViewChanged looks up views in contentView_, attaches the
 * click listeners and calls afterView last. onDestroyView clears every view reference, and
 * instances come from builder(), which hands its argument bundle to a new MineFragment_.
 */
package com.calnoza.photography.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.dao.ImageCacheDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyBackgroundTask_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineFragment_
    extends MineFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this fragment; it holds the listener registered in init_ and notifies it once the
     * view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration inside init_ land on it, and
        // the previous notifier is put back afterwards. init_ runs before super.onCreate, so the
        // parent's onCreate already sees the injected fields.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView instead of failing, which is why
        // every lookup in onViewChanged is null-checked; the cast is to whatever type the caller
        // expects.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins, and fragment_mine is inflated only when the parent returns null.
        // attachToRoot is false because the fragment's container adds the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_mine, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After the parent tears down, the cached root and the bound views are dropped so the
        // fragment no longer references a destroyed hierarchy; onViewChanged rebinds them next
        // time.
        super.onDestroyView();
        contentView_ = null;
        rl_root = null;
        txt_name = null;
        img_avatar = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Uses getActivity(), so init_ needs the fragment attached, as it is when onCreate calls
        // it.
        Resources resources_ = getActivity().getResources();
        this.pre = new MyPrefs_(getActivity());
        // Registers with whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        text_upload_avatar = resources_.getString(R.string.text_upload_avatar);
        special_make = resources_.getString(R.string.special_make);
        layoutInflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity());
        myBackgroundTask = MyBackgroundTask_.getInstance_(getActivity());
        imageCacheDao = ImageCacheDao_.getInstance_(getActivity());
        ottoBus = OttoBus_.getInstance_(getActivity());
        // The rest client is constructed fresh here, while the error handler, background task,
        // cache dao and bus above are all obtained through getInstance_.
        myRestClient = new MyRestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the parent's onViewCreated, when contentView_ already holds the root
        // returned by onCreateView, so the lookups in onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only these three views are kept as fields; the others below are local and used only to
        // attach click listeners.
        rl_root = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_root));
        txt_name = ((TextView) hasViews.internalFindViewById(R.id.txt_name));
        img_avatar = ((ImageView) hasViews.internalFindViewById(R.id.img_avatar));
        View view_rl_my_editor = hasViews.internalFindViewById(R.id.rl_my_editor);
        View view_img_setting = hasViews.internalFindViewById(R.id.img_setting);
        View view_rl_all_orders = hasViews.internalFindViewById(R.id.rl_all_orders);
        View view_txt_pending = hasViews.internalFindViewById(R.id.txt_pending);
        View view_txt_making = hasViews.internalFindViewById(R.id.txt_making);
        View view_txt_finished = hasViews.internalFindViewById(R.id.txt_finished);
        View view_rl_calnoza_describe = hasViews.internalFindViewById(R.id.rl_calnoza_describe);
        View view_rl_apply_cutter = hasViews.internalFindViewById(R.id.rl_apply_cutter);
        View view_rl_my_coupon = hasViews.internalFindViewById(R.id.rl_my_coupon);
        View view_rl_advanced_customization = hasViews.internalFindViewById(R.id.rl_advanced_customization);
        View view_text_1 = hasViews.internalFindViewById(R.id.text_1);
        View view_rl_help = hasViews.internalFindViewById(R.id.rl_help);
        View view_rl_suggest = hasViews.internalFindViewById(R.id.rl_suggest);
        // A listener is attached only when the id exists in the inflated layout; a missing view is
        // skipped silently rather than failing.
        if (view_rl_my_editor!= null) {
            view_rl_my_editor.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineFragment_.this.rl_my_editor();
                }

            }
            );
        }
        if (view_img_setting!= null) {
            view_img_setting.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineFragment_.this.img_setting();
                }

            }
            );
        }
        // img_avatar is both a bound field and a click target, so this check uses the field just
        // assigned.
        if (img_avatar!= null) {
            img_avatar.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineFragment_.this.img_avatar();
                }

            }
            );
        }
        if (view_rl_all_orders!= null) {
            view_rl_all_orders.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineFragment_.this.rl_all_orders();
                }

            }
            );
        }
        if (view_txt_pending!= null) {
            view_txt_pending.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineFragment_.this.txt_pending();
                }

            }
            );
        }
        if (view_txt_making!= null) {
            view_txt_making.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineFragment_.this.txt_making();
                }

            }
            );
        }
        if (view_txt_finished!= null) {
            view_txt_finished.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineFragment_.this.txt_finished();
                }

            }
            );
        }
        if (view_rl_calnoza_describe!= null) {
            view_rl_calnoza_describe.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineFragment_.this.rl_calnoza_describe();
                }

            }
            );
        }
        if (view_rl_apply_cutter!= null) {
            view_rl_apply_cutter.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineFragment_.this.rl_apply_cutter();
                }

            }
            );
        }
        if (view_rl_my_coupon!= null) {
            view_rl_my_coupon.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineFragment_.this.rl_my_coupon();
                }

            }
            );
        }
        if (view_rl_advanced_customization!= null) {
            view_rl_advanced_customization.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineFragment_.this.rl_advanced_customization();
                }

            }
            );
        }
        if (view_text_1!= null) {
            view_text_1.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineFragment_.this.text_1();
                }

            }
            );
        }
        if (view_rl_help!= null) {
            view_rl_help.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineFragment_.this.rl_help();
                }

            }
            );
        }
        if (view_rl_suggest!= null) {
            view_rl_suggest.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineFragment_.this.rl_suggest();
                }

            }
            );
        }
        // Called last, after all fields and listeners are bound, so the parent's afterView can
        // rely on them.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MineFragment_.FragmentBuilder_, MineFragment>
    {


        @Override
        public MineFragment build() {
            // The builder's accumulated args become the fragment's arguments before it is
            // returned, which is how values set on the builder reach the instance.
            MineFragment_ fragment_ = new MineFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
