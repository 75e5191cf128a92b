/*
 * Full-width filter popup for a SelectEditorActivity, with three sort options in a single-select
 * list and min/max price fields. Tapping an unselected option moves the selection and stores its
 * id in sortType. Confirm builds a FilterCondition from the price fields and sortType, posts it on
 * the OttoBus and closes the popup. Reset goes back to option 0 and clears both prices. The
 * injected inflater, adapter, bus and colors must be filled before afterInject, which builds every
 * view from them.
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
import android.widget.EditText;
import android.widget.PopupWindow;

import com.calnoza.photography.MyApplication;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.SelectEditorActivity;
import com.calnoza.photography.adapters.SingleTextAdapter;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.FilmCategory;
import com.calnoza.photography.model.FilterCondition;
import com.calnoza.photography.tools.AndroidTool;
import com.velmelio.baserecyclerviewadapterhelper.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.res.ColorRes;

@EBean
public class ScreenCondtionPopupWindow extends PopupWindow {
    @RootContext
    Context context;

    @SystemService
    LayoutInflater layoutInflater;
    @Bean
    SingleTextAdapter myAdapter;

    LinearLayoutManager linearLayoutManager;

    @App
    MyApplication app;

    @Bean
    OttoBus ottoBus;
    /**
     * Used for the layout manager, the divider builder and the option strings.
     */
    SelectEditorActivity selectFilmEditorActivity;
    @ColorRes
    int app_sub_font_color;
    @ColorRes
    protected int line_color;
    @ColorRes
    protected int main_tab_color;
    RecyclerView recycler_view;
    EditText price_begin;
    EditText price_end;
    View view;
    FontTextView sure;
    FontTextView reset;
    protected Paint paint=new Paint();
    /**
     * The context must be a SelectEditorActivity or this cast throws ClassCastException; the
     * constructor only stores it, and the views are built later in afterInject.
     */
    public ScreenCondtionPopupWindow(Context context) {
        super(context);
        this.context=context;
        this.selectFilmEditorActivity=((SelectEditorActivity)context);

    }
    /**
     * Holds the dictId of the selected option; its default of 0 matches the option that starts
     * selected.
     */
    int sortType;
    @AfterInject
    void afterInject() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        view = layoutInflater.inflate(R.layout.activity_screen_condition, null);
        recycler_view=(RecyclerView) view.findViewById(R.id.recycler_view);
        price_begin=(EditText)view.findViewById(R.id.price_begin);
        price_end=(EditText)view.findViewById(R.id.price_end);
        sure=(FontTextView)view.findViewById(R.id.sure);
        reset=(FontTextView)view.findViewById(R.id.reset);
        setOutsideTouchable(true);
        setContentView(view);
        // Height in pixels is the display height minus 180, e.g. 1920 gives 1740.
        setHeight(display.getHeight()-180);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
        // ARGB color: black with alpha 0xb0, so the background behind the panel is darkened but
        // still visible.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.popwindow_anim_style);

        recycler_view.setHasFixedSize(true);
        linearLayoutManager=new LinearLayoutManager(selectFilmEditorActivity);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(myAdapter);
        // Dividers are inset 35 pixels on each side.
        setHorizontalDividerItemDecoration(35, 35);

        myAdapter.setOnItemClickListener((viewHolder, o, position) -> {
                FilmCategory obj=(FilmCategory)o;
                // Taps on the option already selected are ignored, so sortType keeps its value.
                if(! obj.isSelected()){
                    change(obj);
                    sortType=obj.getDictId();
                }
        });

        // Ids 0, 1 and 2 become the order type that confirm sends, and id 0 sits at position 0,
        // which reset relies on.
        List<FilmCategory> list=new ArrayList<>();
        FilmCategory normal=new FilmCategory();
            normal.setDictId(0);
            normal.setSelected(true);
            normal.setDictName(selectFilmEditorActivity.getString(R.string.scanning_option_normal));
            list.add(normal);
        FilmCategory price=new FilmCategory();
            price.setDictId(1);
            price.setSelected(false);
            price.setDictName(selectFilmEditorActivity.getString(R.string.scanning_option_price));
            list.add(price);
        FilmCategory priceDesc=new FilmCategory();
            priceDesc.setDictId(2);
            priceDesc.setSelected(false);
            priceDesc.setDictName(selectFilmEditorActivity.getString(R.string.scanning_option_price_desc));
            list.add(priceDesc);
        myAdapter.getMoreData(list,false);
        sure.setOnClickListener(v->{
            FilterCondition filterCondition=new FilterCondition();
            // Empty or whitespace-only input becomes null so no bound is sent; any other input is
            // sent trimmed and is not checked to be a number.
            filterCondition.setMinMoney(price_begin.getText().toString().trim().equals("")?null:price_begin.getText().toString().trim());
            filterCondition.setMaxMoney(price_end.getText().toString().trim().equals("")?null:price_end.getText().toString().trim());
            filterCondition.setBookmark("0");
            // The order type is sent as a string, e.g. "2" when the third option is selected.
            filterCondition.setOrderType(sortType+"");
            ottoBus.post(filterCondition);
            dismiss();
        });
        reset.setOnClickListener(v -> {
            // Assumes the adapter still holds the option with id 0 at position 0, matching the
            // reset of sortType to 0 below.
            change(myAdapter.getItemData(0));
            sortType=0;
            price_begin.setText("");
            price_end.setText("");
        });



    }

    /**
     * Clears only the first selected item it finds, which relies on exactly one option being
     * selected at a time. It then marks fc and rebinds every row, passing the payload "leo"
     * through to the adapter's partial bind.
     */
    private void change(FilmCategory fc) {
        for(FilmCategory filmCategory:myAdapter.getItems()){
            if(filmCategory.isSelected()) {
                filmCategory.setSelected(false);
                break;
            }
        }
        fc.setSelected(true);
        myAdapter.notifyItemRangeChanged(0, myAdapter.getItemCount(), "leo");


    }


    private void checkMoney() {
        if(AndroidTool.checkEditTextIsEmpty(price_begin)){

        }
    }

    /**
     * line_color must already be set, because paint takes it here; each call adds another
     * decoration to the list.
     */
    public void setHorizontalDividerItemDecoration(int leftMargin, int rightMargin) {
        paint.setStrokeWidth(1);
        paint.setColor(line_color);
        recycler_view.addItemDecoration(new HorizontalDividerItemDecoration.Builder(selectFilmEditorActivity).margin(leftMargin, rightMargin).paint(paint).build());
    }


}
