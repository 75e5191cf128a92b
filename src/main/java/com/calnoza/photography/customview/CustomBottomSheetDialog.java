/*
 * Builds a bottom-sheet dialog that lists FilmCategory rows as a plain list, a grid or a share
 * bar, with an optional title header. Each setData or setDataAndRaw overload inflates a layout,
 * installs a layout manager and then goes through setRecyclerView. That method creates a new
 * BottomSheetDialog, attaches the one shared adapter and the stored click listener, converts the
 * rows to FilmCategory and hands them to the adapter. show, dismiss and the notify methods act on
 * whatever dialog and adapter the latest setData call left in place, so a setData call has to come
 * first. The adapter's view type is set only by some overloads and then stays as it was set for
 * later calls.
 */
package com.calnoza.photography.customview;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.BaseRecyclerViewAdapter;
import com.calnoza.photography.adapters.CustomBottomSheetDialogAdapter;
import com.calnoza.photography.model.FilmCategory;
import com.calnoza.photography.model.MasterData;
import com.calnoza.photography.wedgit.BottomSheetDialog;
import com.google.gson.Gson;
import com.velmelio.baserecyclerviewadapterhelper.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.res.ColorRes;
import org.springframework.util.StringUtils;

@EBean
public class CustomBottomSheetDialog {

    /**
     * Activity that the dialog and layout managers are built on; dismiss also checks whether it
     * has been destroyed.
     */
    @RootContext
    Activity context;

    @Bean
    CustomBottomSheetDialogAdapter myAdapter;

    @SystemService
    LayoutInflater layoutInflater;

    /**
     * Replaced on every setData or setDataAndRaw call and null until one of them runs; notifyData
     * and getData use that null to tell whether a sheet exists yet.
     */
    RecyclerView recyclerView;

    private GridLayoutManager gridLayoutManager;
    private BaseRecyclerViewAdapter.OnItemClickListener<FilmCategory> onItemClickListener;
    private BottomSheetDialog dialog;

    /**
     * One Paint shared by every divider this object adds; setHorizontalDividerItemDecoration sets
     * its width and colour again each time.
     */
    Paint paint = new Paint();
    /**
     * Filled from a colour resource when the instance is set up, before any divider is drawn.
     */
    @ColorRes
    int line_color;
    /**
     * Root of the titled or share layout. Plain list and grid calls without a title leave it
     * holding its earlier value, so setTitle and the styled setData only find txt_title after a
     * titled or share call.
     */
    LinearLayout view;

    /**
     * Plain vertical list. The inflated layout is the RecyclerView itself, so it becomes the
     * dialog content directly, and the adapter's view type stays as an earlier call left it.
     */
    public void setData(List<? extends MasterData> filmCategories) {
        recyclerView = (RecyclerView) layoutInflater.inflate(R.layout.custom_bottom_sheet_dialog, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        setHorizontalDividerItemDecoration(30, 30);
        setRecyclerView(filmCategories, recyclerView);
    }

    /**
     * Share bar laid out in the given LinearLayoutManager orientation, with a close button. SHARE
     * and setMatch(false) stay on the shared adapter and also apply to later calls that don't set
     * them again.
     */
    public void setData(List<FilmCategory> filmCategories, int Orientation) {
        view = (LinearLayout) layoutInflater.inflate(R.layout.share_layout, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        view.findViewById(R.id.img_close).setOnClickListener(v -> dismiss());
        myAdapter.setViewType(CustomBottomSheetDialogAdapter.ViewTypes.SHARE);
        myAdapter.setMatch(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, Orientation, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // no list given: fall back to the default share targets
        if (filmCategories == null) {
            // These default targets carry ids 1, 2, 3, 4 and 6, in that order; the ids-based
            // overload numbers its targets 1 to 5 and pairs ids with icons differently.
            filmCategories = new ArrayList<>();
            FilmCategory weChat = new FilmCategory();
            weChat.setDictName("微信");
            weChat.setDictId(1);
            weChat.setIconRes(R.drawable.ic_wechat);
            filmCategories.add(weChat);
            FilmCategory QQ = new FilmCategory();
            QQ.setDictName("QQ");
            QQ.setDictId(2);
            QQ.setIconRes(R.drawable.ic_qq);
            filmCategories.add(QQ);
            FilmCategory WeChatMoments = new FilmCategory();
            WeChatMoments.setDictName("朋友圈");
            WeChatMoments.setDictId(3);
            WeChatMoments.setIconRes(R.drawable.ic_moment);
            filmCategories.add(WeChatMoments);
            FilmCategory QQSpace = new FilmCategory();
            QQSpace.setDictName("QQ空间");
            QQSpace.setDictId(4);
            QQSpace.setIconRes(R.drawable.ic_qzone);
            filmCategories.add(QQSpace);
            FilmCategory CopyLink = new FilmCategory();
            CopyLink.setDictName("复制链接");
            CopyLink.setDictId(6);
            CopyLink.setIconRes(R.drawable.ic_link);
            filmCategories.add(CopyLink);
        }
        setRecyclerView(filmCategories, view);
    }

    /**
     * Spring's StringUtils.isEmpty is true only for null or "", so a blank title such as " " still
     * gets the header. An empty title falls back to the untitled list and leaves view unchanged.
     */
    public void setData(List<? extends MasterData> filmCategories, String title) {
        if (StringUtils.isEmpty(title)) {
            setData(filmCategories);
        } else {
            view = (LinearLayout) layoutInflater.inflate(R.layout.custom_bottom_sheet_dialog_title, null);
            recyclerView = view.findViewById(R.id.recycler_view);
            TextView textView = view.findViewById(R.id.txt_title);
            textView.setText(title);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            setHorizontalDividerItemDecoration(30, 30);
            setRecyclerView(filmCategories, view);
        }
    }

    /**
     * The share sheet: with no list, it offers the targets whose ids are listed in ids (comma
     * separated): 1 WeChat friends, 2 WeChat moments, 3 QQ, 4 QZone, 5 Weibo.
     */
    public void setData(List<FilmCategory> filmCategories, int Orientation, String ids) {
        if (filmCategories == null) {
            filmCategories = new ArrayList<>();
            // Spaces are stripped before splitting, so "1, 3" becomes ["1", "3"]. That selects
            // array indexes 0 and 2, which produce targets with ids 1 and 3.
            List<String> wanted = Arrays.asList(ids.replace(" ", "").split(","));
            String[] names = {"微信好友", "朋友圈", "QQ", "QQ空间", "微博"};
            int[] icons = {R.drawable.ic_wechat, R.drawable.ic_moment, R.drawable.ic_qq, R.drawable.ic_qzone, R.drawable.ic_weibo};
            // Targets come out in array order, not in the order given in ids, and tokens must
            // match exactly: "01" or "6" selects nothing.
            for (int i = 0; i < names.length; i++) {
                if (wanted.contains(String.valueOf(i + 1))) {
                    FilmCategory target = new FilmCategory();
                    target.setDictId(i + 1);
                    target.setDictName(names[i]);
                    target.setIconRes(icons[i]);
                    filmCategories.add(target);
                }
            }
        }
        // A non-null list passed in skips ids completely and goes straight to the share bar.
        setData(filmCategories, Orientation);
    }

    /**
     * The titled list, its title drawn on the given background in the given colour.
     */
    public void setData(List<? extends MasterData> filmCategories, String title, Drawable titleBackground, int titleColor) {
        setData(filmCategories, title);
        // Styled only when a title is present, because only then does view hold the txt_title
        // inflated by this call.
        if (!StringUtils.isEmpty(title)) {
            TextView textView = view.findViewById(R.id.txt_title);
            textView.setBackground(titleBackground);
            textView.setTextColor(titleColor);
        }
    }

    /**
     * Grid with span columns per row and no dividers; GridLayoutManager throws for a span below 1.
     * GRID stays on the shared adapter, and later plain setData calls keep it.
     */
    public void setDataAndRaw(List<FilmCategory> filmCategories, int span) {
        recyclerView = (RecyclerView) layoutInflater.inflate(R.layout.custom_bottom_sheet_dialog, null);
        gridLayoutManager = new GridLayoutManager(context, span);
        recyclerView.setLayoutManager(gridLayoutManager);
        myAdapter.setViewType(CustomBottomSheetDialogAdapter.ViewTypes.GRID);
        setRecyclerView(filmCategories, recyclerView);
    }

    /**
     * Same empty-title rule as the titled list: with no title it falls back to the untitled grid.
     */
    public void setDataAndRaw(List<FilmCategory> filmCategories, int span, String title) {
        if (StringUtils.isEmpty(title)) {
            setDataAndRaw(filmCategories, span);
        } else {
            view = (LinearLayout) layoutInflater.inflate(R.layout.custom_bottom_sheet_dialog_title, null);
            recyclerView = view.findViewById(R.id.recycler_view);
            TextView textView = view.findViewById(R.id.txt_title);
            textView.setText(title);
            gridLayoutManager = new GridLayoutManager(context, span);
            recyclerView.setLayoutManager(gridLayoutManager);
            myAdapter.setViewType(CustomBottomSheetDialogAdapter.ViewTypes.GRID);
            setRecyclerView(filmCategories, view);
        }
    }

    /**
     * viewLL is the dialog's content root: the RecyclerView itself for untitled layouts, or its
     * LinearLayout parent for titled and share layouts.
     */
    private void setRecyclerView(List<? extends MasterData> filmCategories, View viewLL) {
        recyclerView.setHasFixedSize(true);
        // The previous dialog is replaced without being dismissed, so a sheet already on screen
        // stays there while show and dismiss now act on the new one.
        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        recyclerView.setAdapter(myAdapter);
        // Passes on the listener saved by setOnItemClickListener, so the listener may be set
        // before or after setData.
        myAdapter.setOnItemClickListener(onItemClickListener);
        dialog.setContentView(viewLL);
        if (filmCategories != null) {
            // The rows are FilmCategory: a plain MasterData row is replaced, in the caller's own
            // list, by a FilmCategory copy, so the caller still finds the clicked row in its list.
            List<MasterData> rows = (List<MasterData>) filmCategories;
            for (int i = 0; i < rows.size(); i++) {
                // The Gson round trip copies fields whose JSON names match into a new
                // FilmCategory; FilmCategory-only fields stay unset. set writes into the caller's
                // list, so an unmodifiable list throws here whenever it holds a row that is not a
                // FilmCategory.
                if (!(rows.get(i) instanceof FilmCategory))
                    rows.set(i, new Gson().fromJson(new Gson().toJson(rows.get(i)), FilmCategory.class));
            }
            // With a null list the dialog still gets its view, but the adapter keeps whatever
            // items it already had.
            myAdapter.getMoreData(filmCategories);
        }
    }

    /**
     * Before any sheet exists this builds a plain untitled list from the rows. After that it only
     * passes a non-null list to the adapter, and layout and title stay as they are.
     */
    public void notifyData(List<FilmCategory> filmCategories) {
        if (recyclerView != null) {
            if (filmCategories != null)
                myAdapter.getMoreData(filmCategories);
        } else {
            setData(filmCategories);
        }
    }

    /**
     * Returns a new empty list until a setData call has created the RecyclerView.
     */
    public List<FilmCategory> getData() {
        if (recyclerView != null) {
            return myAdapter.getItems();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Only changes the adapter's view type. Call it after setData to override the type that a
     * setData overload set.
     */
    public void setHasCancel(CustomBottomSheetDialogAdapter.ViewTypes viewType) {
        myAdapter.setViewType(viewType);
    }


    /**
     * Saved for setRecyclerView and also pushed to the adapter straight away.
     */
    public void setOnItemClickListener(BaseRecyclerViewAdapter.OnItemClickListener<FilmCategory> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (myAdapter != null)
            myAdapter.setOnItemClickListener(onItemClickListener);
    }


    public void show() {
        if (dialog != null)
            dialog.show();
    }

    /**
     * Does nothing before a dialog exists or once the activity is destroyed.
     */
    public void dismiss() {
        if (dialog != null && !context.isDestroyed())
            dialog.dismiss();
    }

    /**
     * Needs a dialog, so call it after a setData overload. It binds only to the current dialog; a
     * later setData creates a new dialog without this listener.
     */
    public void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
    }

    public void notifyItemChanged(int position) {
        myAdapter.notifyItemChanged(position);
    }

    public void notifyDataSetChanged() {
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Runs right after a new RecyclerView is inflated, so each list gets a single divider
     * decoration; grid and share layouts don't call it.
     */
    private void setHorizontalDividerItemDecoration(int leftMargin, int rightMargin) {
        paint.setStrokeWidth(2);
        paint.setColor(line_color);
        RecyclerView.ItemDecoration divider = new HorizontalDividerItemDecoration.Builder(context).margin(leftMargin, rightMargin).paint(paint).build();
        recyclerView.addItemDecoration(divider);
    }

    /**
     * Changes the header text of the layout held in view, which exists only after a titled or
     * share call.
     */
    public void setTitle(String title) {
        TextView textView = view.findViewById(R.id.txt_title);
        textView.setText(title);
    }
}
