/*
 * Shows one MaterialBean in a photo picker grid, where a tap selects it and a quick double tap
 * opens a full-screen viewer. Selection is kept both in the item's selected flag and in the album
 * selection held by app.ossCenterController. changeStatue copies the flag into the controller and
 * then has the owning picker activity recount. Each bind marks media that isExitByRemote reports
 * as covered, uneditable and selected.
 */
package com.calnoza.photography.items;

import android.app.ActivityOptions;
import android.content.Context;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.MyApplication;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.NewPhotoPickerActivity;
import com.calnoza.photography.activities.PhotoPickerActivity;
import com.calnoza.photography.activities.PhotoViewActivity_;
import com.calnoza.photography.customview.CustomDialog;
import com.calnoza.photography.customview.SquareItemLayout;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.PhotoViewModel;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;
import com.calnoza.photography.tools.TimeUtil;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.photo_picker_item)
public class PhotoPickerRemoteItemView extends ItemView<MaterialBean> {

    @ViewById
    ImageView img_photo;

    @ViewById
    TextView txt_video_time;

    @ViewById
    SquareItemLayout rl_item_root;

    @ViewById
    View cover;

    @Pref
    MyPrefs_ pre;

    PhotoPickerActivity photoPickerActivity;

    NewPhotoPickerActivity newPhotoPickerActivity;

    @App
    MyApplication app;

    @Bean
    CustomDialog customDialog;

    public PhotoPickerRemoteItemView(Context context) {
        super(context);
        // Exactly one activity field is set, and changeStatue uses it to choose whose count to
        // refresh; any other context type fails the cast.
        if (context instanceof NewPhotoPickerActivity) {
            newPhotoPickerActivity = (NewPhotoPickerActivity) context;
        } else {
            photoPickerActivity = (PhotoPickerActivity) context;
        }
    }

    int imageSize;

    @Click
    void img_photo() {
        long currentMilliseconds = SystemClock.uptimeMillis();
        // Taps at most 600ms apart open the viewer. lastClickMilliseconds is updated on every tap,
        // so the first tap of the pair has already gone through the selection branch.
        if (currentMilliseconds - lastClickMilliseconds <= 600) {
            StatisticsTool.onEvent(activity, _data.isVideo() ? "MCPLookVideoCount" : "MCPLookPhotoCount");
            ArrayList<PhotoViewModel> photoViewModels = new ArrayList<>();
            for (MaterialBean entity : baseRecyclerViewAdapter.getData()) {
                PhotoViewModel photoViewModel = new PhotoViewModel();
                photoViewModel.setPath(entity.getPath());
                // A positive userMaterialId makes the viewer URL the getOssMaterialLocation value;
                // otherwise the path is reused.
                if (entity.getUserMaterialId() > 0) {
                    photoViewModel.setMaterialUrl(entity.getOssMaterialLocation());
                } else {
                    photoViewModel.setMaterialUrl(entity.getPath());
                }
                photoViewModel.setVideo(entity.isVideo());
                photoViewModels.add(photoViewModel);
            }
            // The list is handed over in the static AndroidTool.photoList, not in the intent; only
            // the start position and the transition options go with the intent.
            AndroidTool.photoList = photoViewModels;
            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(activity, Pair.create(img_photo, "view_pager"));
            // The start index is the adapter position minus one, so the item at adapter position 1
            // opens at index 0; "view_pager" is the shared element name for the transition.
            PhotoViewActivity_.intent(activity).position(viewHolder.getAdapterPosition() - 1).withOptions(activityOptions.toBundle()).start();
        } else if (_data.isEditble()) {
            // Deselecting has no limit. The "leo" payload makes the rebind skip the image and
            // reread selection from isAlbumSelected, which changeStatue has updated by then.
            if (_data.isSelected()) {
                _data.setSelected(!_data.isSelected());
                baseRecyclerViewAdapter.notifyItemChanged(viewHolder.getAdapterPosition(), "leo");
                changeStatue();
            } else {
                // The dialog shows only when more than 100 items are selected, so at exactly 100
                // one more selection still goes through.
                if (app.ossCenterController.getAlbumSelectedMediaCount() > 100) {
                    //已经超过限制
                    customDialog.setTitle(R.string.sweet_tip).setContent(R.string.limit_100)
                            .setOnRightListener(view -> customDialog.dismiss());
                    customDialog.show();
                } else {
                    _data.setSelected(!_data.isSelected());
                    baseRecyclerViewAdapter.notifyItemChanged(viewHolder.getAdapterPosition(), "leo");
                    changeStatue();
                }
            }
        }
        lastClickMilliseconds = currentMilliseconds;
    }

    long lastClickMilliseconds = 0l;

    /**
     * 同步选中状态
     */
    private void changeStatue() {
        // Deselection resets updateState to 0 and removes the item; selection adds it only when
        // isExitByRemote reports false.
        if (!_data.isSelected()) {
            _data.setUpdateState(0);
            app.ossCenterController.removeAlbumSelectedMedia(_data);
        } else {
            if (!app.ossCenterController.isExitByRemote(_data)) {
                app.ossCenterController.putAlbumSelectedMedia(_data);
            }
        }
        if (photoPickerActivity != null) {
            photoPickerActivity.initSelectedCount();
        } else {
            newPhotoPickerActivity.initSelectedCount();
        }
    }

    @Override
    protected void bindData(Object... args) {
        // Empty payloads mean a full bind. Payload binds such as "leo" keep the size, image and
        // duration and only rerun the selection logic below.
        if (payloads.isEmpty()) {
            if (args != null && args.length > 0) {
                // The first argument, when present, is the square side in pixels and must parse as
                // an integer.
                imageSize = Integer.valueOf(args[0].toString());
                img_photo.getLayoutParams().height = imageSize;
                img_photo.getLayoutParams().width = imageSize;
            }
            // Paths containing "http" load as URLs, and anything else loads as a local file.
            if (_data.getPath().contains("http")) {
                MyGlide.create(img_photo).load(_data.getPath(), GlideOptions.centerCropTransform().sizeMultiplier(0.6F));
            } else {
                MyGlide.create(img_photo).load(new File(_data.getPath()), GlideOptions.centerCropTransform().sizeMultiplier(0.6F));
            }
            if (_data.isVideo()) {
                txt_video_time.setText(TimeUtil.stringForTime(_data.getDuration()));
            } else {
                txt_video_time.setText("");
            }
        }

        // Remote media is covered, locked from editing and shown selected on every bind, so a
        // single tap on it changes nothing.
        boolean exitByRemote = app.ossCenterController.isExitByRemote(_data);
        cover.setVisibility(exitByRemote ? View.VISIBLE : View.GONE);
        _data.setEditble(exitByRemote ? false : true);
        if (!exitByRemote) {
            // Only "leo_two" keeps the item's own flag, after extData has applied or reverted it;
            // every other bind takes the state from isAlbumSelected.
            if (!payloads.isEmpty() && "leo_two".equals(payloads.get(0))) {
                extData();
                exitByRemote = _data.isSelected();
            } else {
                exitByRemote = app.ossCenterController.isAlbumSelected(_data);
            }
        }
        _data.setSelected(exitByRemote);
        rl_item_root.setSelected(_data.isSelected());
    }

    /**
     * For editable items over the 100 limit, resets the flag to the controller's state and shows
     * the limit dialog. Otherwise a selected flag is added through changeStatue, and an unselected
     * flag changes nothing.
     */
    private void extData() {
        if (_data.isEditble()) {
            if (app.ossCenterController.getAlbumSelectedMediaCount() > 100) {
                _data.setSelected(app.ossCenterController.isAlbumSelected(_data));
                customDialog.setTitle(R.string.sweet_tip).setContent(R.string.limit_100)
                        .setOnRightListener(view -> customDialog.dismiss());
                customDialog.show();
            } else {
                if (_data.isSelected()) {
                    changeStatue();
                }
            }
        }
    }
}
