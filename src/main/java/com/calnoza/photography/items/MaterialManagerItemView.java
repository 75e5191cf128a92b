/*
 * Shows one MaterialBean in an upload list and keeps the row in step with its upload. A full bind
 * loads the thumbnail, sets the name, stores the adapter position on the bean and registers this
 * view as the bean's ItemStateChangeListener. Progress and failure callbacks update the bean and
 * call notifyItemChanged with a payload. When payloads are present, init runs only its status
 * part, which picks labels from the update state and toggles the uploading and description areas
 * by completion. Tapping the image opens a viewer over every adapter item.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnoza.photography.MyApplication;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.PhotoViewActivity_;
import com.calnoza.photography.dao.MediaMaterialDao;
import com.calnoza.photography.listener.ItemStateChangeListener;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.PhotoViewModel;
import com.calnoza.photography.tools.MyGlide;

import java.util.ArrayList;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.StringUtils;

@EViewGroup(R.layout.material_manager_item_new)
public class MaterialManagerItemView extends ItemView<MaterialBean> implements ItemStateChangeListener {


    // ==================================== Views ====================================


    @ViewById
    ProgressBar media_upload_progress;

    @ViewById
    LinearLayout ll_uploading;

    @ViewById
    ImageView img_photo;

    @ViewById
    TextView txt_name, txt_upload, txt_pause_start, txt_add_describe;


    // ==================================== Strings ====================================

    @StringRes
    String text_uploading, text_upload_fail_restart, text_upload_fail, text_uploaded, text_upload_success_add_describe;


    // ==================================== Beans ====================================
    @App
    MyApplication app;

    @Bean
    MediaMaterialDao mediaMaterialDao;


    // ==================================== Others ====================================

    private MaterialBean listenedBean;

    public MaterialManagerItemView(Context context) {
        super(context);
    }

    // ==================================== Methods ===================================

    @Override
    protected void init(Object... objects) {
        // Full setup runs only when no payloads are present; a payload rebind skips straight to
        // the status section below, so the thumbnail is not reloaded on each progress tick.
        if ((payloads == null) || (payloads.isEmpty())) {

            if (!StringUtils.isEmpty(_data.getPath())) {
                MyGlide.load(context, _data.getPath(), "?x-oss-process=image/resize,h_200").
                        thumbnail(0.3f).dontAnimate().centerCrop().into(img_photo);
            } else {
                img_photo.setImageResource(R.mipmap.material_default);
            }

            // 设置该item状态更新接口
            if (listenedBean != null && listenedBean != _data) {
                listenedBean.setItemProgressListener(null);
            }
            listenedBean = _data;
            _data.setItemProgressListener(this);

            // The adapter position is refreshed on every full bind because rows move when items
            // are inserted or removed.
            _data.setPosition(viewHolder.getAdapterPosition());

            //设置进度条进度
            media_upload_progress.setProgress(_data.getProgress());
            txt_name.setText(_data.getName());

            txt_name.setText(_data.getOrderMaterialName());

            if (_data.isVideo()) {
                txt_name.setSelected(false);
            } else {
                txt_name.setSelected(true);
            }
        }

        // 设置当前item的内容的状态变化
        if (1 == _data.getUpdateState()) {
            txt_pause_start.setText(R.string.click_pause);
            txt_upload.setText(String.format(text_uploading, _data.getProgress()));
        } else if (4 == _data.getUpdateState()) {
            txt_pause_start.setText(R.string.text_upload_fail_restart);
            txt_upload.setText(text_upload_fail);
        } else if (3 == _data.getUpdateState()) {
            txt_pause_start.setText(R.string.text_continue_upload);
            txt_upload.setText(String.format(text_uploaded, _data.getProgress()));
        }

        // 设置视频的image上的按钮的可见状态等
        if (!_data.isCompleted()) {
            ll_uploading.setVisibility(VISIBLE);
            txt_add_describe.setVisibility(GONE);
            media_upload_progress.setVisibility(View.VISIBLE);
        } else {
            ll_uploading.setVisibility(GONE);
            media_upload_progress.setVisibility(View.GONE);
            txt_add_describe.setVisibility(VISIBLE);
            txt_add_describe.setText(StringUtils.isEmpty(_data.getMaterialDesc()) ? text_upload_success_add_describe : _data.getMaterialDesc());
        }

    }

    // ==================================== listeners ====================================


    @Override
    @UiThread
    public void onStateChange(int position, int progress) {

        // Callbacks after completion change no state, so a late progress value cannot reopen a
        // finished row; the row is still refreshed, as the bind reads the bean's own state.
        if (!_data.isCompleted()) {
            // Progress of 100 or more finishes the item: the state becomes 2 and completed is set,
            // so the following rebind hides the upload area. A value of 42, for example, only
            // moves the bar to 42 and formats 42 into the uploading text.
            if (progress >= 100) {
                // 更改状态
                _data.setUpdateState(2);
                txt_upload.setText(String.format(text_uploading, progress));

                media_upload_progress.setVisibility(View.GONE);

                // 进度条满
                media_upload_progress.setProgress(100);
                // 标记已经完成
                _data.setCompleted(true);
            } else {
                //更新进度
                media_upload_progress.setProgress(progress);
                txt_upload.setText(String.format(text_uploading, progress));
                _data.setCompleted(false);
            }
        }

        // 仅仅更新item的内容
        baseRecyclerViewAdapter.notifyItemChanged(position, "leo");
    }

    @Override
    public void uploadFail(int position) {
        // A failure only records state 4 here; the row's texts change when the payload rebind
        // reaches the status section of init.
        _data.setUpdateState(4);
        // 仅仅更新item的内容
        baseRecyclerViewAdapter.notifyItemChanged(position, "leo");
        Log.i("uploadFail", "position--" + position);
    }

    @Click
    void img_photo() {
        // One PhotoViewModel is built per adapter item, in adapter order, so this row's adapter
        // position indexes its own entry in the viewer list.
        ArrayList<PhotoViewModel> photoList = new ArrayList<>();
        for (MaterialBean materialBean : baseRecyclerViewAdapter.getItems()) {
            PhotoViewModel photoViewModel = new PhotoViewModel();
            photoViewModel.setPath(materialBean.getPath());
            photoViewModel.setMaterialUrl(materialBean.getOssMaterialLocation());
            photoViewModel.setVideo(materialBean.isVideo());
            photoList.add(photoViewModel);
        }
        PhotoViewActivity_.intent(activity).photoList(photoList).position(viewHolder.getAdapterPosition()).start();
    }
}
