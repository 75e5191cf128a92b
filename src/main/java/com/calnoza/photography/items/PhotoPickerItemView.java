/*
 * Draws one cell of a media picker grid for a MaterialBean: thumbnail, video duration and a
 * selected state. A single tap toggles selection within the picker activity's size budget, and a
 * second tap within 600 ms opens a full preview. Each toggle updates the activity's running size
 * through changeSize, posts the bean on the bus and refreshes the cell with payload "leo". init
 * does a full bind when there are no payloads, and with payload "leo_two" it reconciles a
 * selection flag that was set elsewhere. The bean's selected and editable flags and the activity's
 * size total are the state the methods share.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnoza.photography.MyApplication;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.PhotoPickerActivity;
import com.calnoza.photography.activities.SingleMediaShowActivity_;
import com.calnoza.photography.customview.SquareItemLayout;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.tools.AndroidLifecycleUtils;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.TimeUtil;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.io.File;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.photo_picker_item)
public class PhotoPickerItemView extends ItemView<MaterialBean> {
    @StringRes
    String double_click_action;
    @ViewById
    ImageView img_photo;
    @ViewById
    TextView txt_video_time;
    @ViewById
    SquareItemLayout rl_item_root;
    /**
     * Side length in pixels for decoding; set only when init receives args, otherwise it keeps its
     * previous value, 0 at first.
     */
    int imageSize;
    @Bean
    OttoBus ottoBus;
    @Pref
    MyPrefs_ pre;
    @App
    MyApplication app;
    /**
     * Uptime of the previous tap; starting at 0 means the first tap is never taken as a double
     * tap.
     */
    long lastClickMilliseconds = 0;

    PhotoPickerActivity photoPickerActivity;

    public PhotoPickerItemView(Context context) {
        super(context);
        // The context must be a PhotoPickerActivity, or construction fails with
        // ClassCastException.
        photoPickerActivity = (PhotoPickerActivity) context;
    }

    @Override
    protected void init(Object... args) {
        // Rebinds with payloads skip reloading the image and duration text and update only the
        // selection state.
        if (payloads.isEmpty()) {
            if (args != null && args.length > 0) {
                // Parsed through toString, so either an Integer or a numeric String works, e.g.
                // "240" gives 240.
                imageSize = Integer.valueOf(args[0].toString());
            }
            if (AndroidLifecycleUtils.canLoadImage(context)) {

                Glide.with(context)
                        .load(new File(_data.getPath()))
                        .centerCrop()
                        .dontAnimate()
                        .thumbnail(0.5f)
                        .override(imageSize, imageSize)
                        .into(img_photo);
            }

            if (_data.isVideo()) {
                txt_video_time.setText(TimeUtil.stringForTime(_data.getDuration()));
            } else {
                txt_video_time.setText("");
            }
        }

        // Items the activity reports through isExit are locked: they become non-editable and are
        // always shown selected.
        boolean isExit = photoPickerActivity.isExit(_data);
        _data.setEditble(!isExit);
        boolean select;
        // With no payload, or a first payload other than "leo_two" (such as "leo"), selection
        // comes from the lock or the album selection in ossCenterController; "leo_two" keeps the
        // bean's own flag after extData reconciles it.
        if (payloads.isEmpty() || !"leo_two".equals(payloads.get(0))) {
            select = isExit || app.ossCenterController.isAlbumSelected(_data);
        } else {
            extData();
            select = _data.isSelected();
        }
        _data.setSelected(select);
        rl_item_root.setSelected(_data.isSelected());
        // Only the cell at position 0 shows the hint, and the preference is cleared before showing
        // it, so the hint appears once.
        if (viewHolder.getAdapterPosition() == 0 && pre.isShowDoubleClick().get()) {
            pre.isShowDoubleClick().put(false);
            showTip();
        }
    }

    private void showTip() {
        // Tooltip below the photo that activates after 1000 ms and closes on a touch inside or
        // outside it, or after 3000 ms.
        final Tooltip.TooltipView tooltip = Tooltip.make(activity,
                new Tooltip.Builder(112)
                        .anchor(img_photo, Tooltip.Gravity.BOTTOM)
                        .closePolicy(new Tooltip.ClosePolicy()
                                        .insidePolicy(true, false)
                                        .outsidePolicy(true, false),
                                3000)
                        .activateDelay(1000)
                        .text(double_click_action)
                        .maxWidth(1500)
                        .withArrow(true)
                        .withStyleId(R.style.ToolTipLayoutCustomStyle)
                        .withOverlay(false)
                        .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                        .build()
        );
        tooltip.show();
    }

    @Click
    void img_photo() {
        // uptimeMillis is monotonic, so changes to the wall clock cannot fake or break a double
        // tap.
        long l = SystemClock.uptimeMillis();
        // a second click within 600 ms opens the single media preview
        if ((l - lastClickMilliseconds) <= 600L) {
            // Opens the preview from the picker fragment with request code 1000, passing the
            // current selected flag, adapter position and bean; the first tap of the pair has
            // already toggled selection.
            SingleMediaShowActivity_.intent(photoPickerActivity.photoPickerFragment).isChecked(_data.isSelected()).position(viewHolder.getAdapterPosition()).mediaBean(_data).startForResult(1000);
        } else {
            // Locked items ignore single taps.
            if (_data.isEditble()) {
                if (_data.isSelected()) {
                    // Deselecting subtracts the item's size from the running total before the flag
                    // flips.
                    photoPickerActivity.changeSize(-_data.getSize());
                    _data.setSelected(!_data.isSelected());
                    baseRecyclerViewAdapter.notifyItemChanged(viewHolder.getAdapterPosition(), "leo");
                    ottoBus.post(_data);
                } else {
                    // Selection goes ahead only if checkSize accepts the size; otherwise a toast
                    // is shown and nothing changes.
                    if (!photoPickerActivity.checkSize(_data.getSize())) {
                        AndroidTool.showToast(context, "\u5df2\u8d85\u8fc7\u6700\u5927\u5bb9\u91cf");
                    } else {
                        photoPickerActivity.changeSize(_data.getSize());
                        _data.setSelected(!_data.isSelected());
                        baseRecyclerViewAdapter.notifyItemChanged(viewHolder.getAdapterPosition(), "leo");
                        ottoBus.post(_data);
                    }
                }
            }

        }
        // Updated on every tap, so three taps at 0, 400 and 800 ms give one toggle and then two
        // preview launches, since 400 and 400 are both within 600.
        lastClickMilliseconds = l;
    }

    /**
     * Brings the size total in line with a selection flag set outside this view: a selected item
     * that no longer fits is forced back to unselected with a toast, otherwise its size is added
     * or subtracted to match the flag and the bean is posted; locked items are skipped.
     */
    private void extData() {
        if (_data.isEditble()) {
            if (_data.isSelected() && !photoPickerActivity.checkSize(_data.getSize())) {
                AndroidTool.showToast(context, "\u5df2\u8d85\u8fc7\u6700\u5927\u5bb9\u91cf");
                _data.setSelected(false);
                // The "leo" refresh rebinds through the first branch of init.
                baseRecyclerViewAdapter.notifyItemChanged(viewHolder.getAdapterPosition(), "leo");
            } else {
                if (_data.isSelected()) {
                    photoPickerActivity.changeSize(_data.getSize());
                    ottoBus.post(_data);
                } else {
                    photoPickerActivity.changeSize(-_data.getSize());
                    ottoBus.post(_data);
                }
            }
        }

    }

}
