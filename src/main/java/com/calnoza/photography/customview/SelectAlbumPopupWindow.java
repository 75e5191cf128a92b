/*
 * Full-width popup in a PortraltPhotoPickerActivity that lists photo directories. Tapping one
 * posts that PhotoDirectory on the OttoBus and dismisses the popup, so the activity learns the
 * choice only through a bus subscriber. The caller fills the list through setPhotoDirectory after
 * construction.
 */
package com.calnoza.photography.customview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.calnoza.photography.MyApplication;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.PortraltPhotoPickerActivity;
import com.calnoza.photography.adapters.SelectAblumAdapter;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.PhotoDirectory;
import com.velmelio.baserecyclerviewadapterhelper.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.res.ColorRes;

@EBean
public class SelectAlbumPopupWindow extends PopupWindow {
    @RootContext
    Context context;

    @SystemService
    LayoutInflater layoutInflater;
    @Bean
    SelectAblumAdapter myAdapter;

    LinearLayoutManager linearLayoutManager;

    @App
    MyApplication app;

    @Bean
    OttoBus ottoBus;
    PortraltPhotoPickerActivity portraltPhotoPickerActivity;
    @ColorRes
    int app_sub_font_color;
    @ColorRes
    protected int line_color;
    @ColorRes
    protected int main_tab_color;
    RecyclerView recycler_view;


    View view;
    private  PopupWindow popupWindow;
    protected Paint paint=new Paint();
    /**
     * The context must be a PortraltPhotoPickerActivity or the cast throws ClassCastException; the
     * views are built later in afterInject.
     */
    public SelectAlbumPopupWindow(Context context) {
        super(context);
        this.context=context;
        this.portraltPhotoPickerActivity=((PortraltPhotoPickerActivity)context);

    }

    @AfterInject
    void afterInject() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        // Uses a layout that holds only the RecyclerView.
        view = layoutInflater.inflate(R.layout.layout_recyclerview, null);
        recycler_view=(RecyclerView) view.findViewById(R.id.recycler_view);
        setOutsideTouchable(true);
        setContentView(view);
        // Same sizing as the filter popup: display height in pixels minus 180.
        setHeight(display.getHeight()-180);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.popwindow_anim_style);

        recycler_view.setHasFixedSize(true);
        linearLayoutManager=new LinearLayoutManager(portraltPhotoPickerActivity);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(myAdapter);
        // With zero margins the dividers span the full row width.
        setHorizontalDividerItemDecoration(0, 0);

        myAdapter.setOnItemClickListener((viewHolder, o, position) -> {
                PhotoDirectory obj=(PhotoDirectory)o;
                // Posts the tapped directory object itself, so subscribers receive it by its
                // PhotoDirectory type.
                ottoBus.post(obj);
                dismiss();
        });



    }
    public void setHorizontalDividerItemDecoration(int leftMargin, int rightMargin){
        paint.setStrokeWidth(1);
        paint.setColor(line_color);
        recycler_view.addItemDecoration(new HorizontalDividerItemDecoration.Builder(portraltPhotoPickerActivity).margin(leftMargin, rightMargin).paint(paint).build());
    }

    /**
     * Hands the list to the adapter; it works only after afterInject has set up the adapter and
     * RecyclerView.
     */
    public void setPhotoDirectory(List<PhotoDirectory> directorys){
        myAdapter.getMoreData(directorys);
    }




}
