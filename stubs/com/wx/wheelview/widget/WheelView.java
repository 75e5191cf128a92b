/*
 * Stand-in for WheelView 1.x (not served by any registry): a ListView picker that shows
 * wheelSize rows and selects the row in the middle. A scroll that stops, or a click on a row,
 * selects the row that is (or is brought) in the middle and tells the selected listener; a click
 * also tells the click listener. With loop on, the items repeat without end.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

public class WheelView<T> extends ListView {

    /**
     * The library also has Common and Holo skins; only None is kept here.
     */
    public enum Skin {
        /** No frame or lines around the selected row. */
        None
    }

    /** Text colours and size of the rows; the zoom is in percent of the selected text size. */
    public static class WheelViewStyle {
        public int selectedTextColor = Color.BLACK;
        public int textColor = Color.GRAY;
        public int selectedTextSize = 16;
        public float selectedTextZoom = 100;
    }

    public interface OnWheelItemClickListener<T> {
        void onItemClick(int position, T t);
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private static final int ROW_HEIGHT_DP = 40;
    private static final int TEXT_SIZE_SP = 16;
    /** With loop on, the items are repeated this many times, and the wheel starts in the middle. */
    private static final int LOOP_ROUNDS = 1000;

    private final RowAdapter rowAdapter = new RowAdapter();
    private final int rowHeight;
    private BaseWheelAdapter<T> wheelAdapter;
    private boolean loop;
    private int wheelSize = 3;
    private boolean wheelClickable;
    private WheelViewStyle style = new WheelViewStyle();
    private int selectedIndex;
    private OnWheelItemClickListener<T> onWheelItemClickListener;
    private OnWheelItemSelectedListener<T> onWheelItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_HEIGHT_DP, getResources().getDisplayMetrics());
        setDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        super.setAdapter(rowAdapter);
        super.setOnItemClickListener((parent, view, row, id) -> onRowClick(row));
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snapToMiddle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        rowAdapter.notifyDataSetChanged();
        setSelection(selectedIndex);
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                rowAdapter.notifyDataSetInvalidated();
            }
        });
        rowAdapter.notifyDataSetChanged();
    }

    /** Skin.None, the only skin, draws nothing around the selected row. */
    public void setSkin(Skin skin) {
    }

    /** The number of rows shown; the middle one is the selected one. */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = Math.max(1, wheelSize);
        requestLayout();
        rowAdapter.notifyDataSetChanged();
        setSelection(selectedIndex);
    }

    public void setWheelData(java.util.List<T> list) {
        if (wheelAdapter != null) {
            wheelAdapter.setData(list);
        }
        setSelection(selectedIndex);
    }

    /** Brings this item to the middle and selects it. */
    @Override
    public void setSelection(int position) {
        int size = itemCount();
        selectedIndex = size == 0 ? Math.max(0, position) : Math.max(0, Math.min(position, size - 1));
        if (size > 0) {
            setSelectionFromTop(topRowOf(selectedIndex), 0);
        }
        restyleVisibleRows();
    }

    public void setWheelClickable(boolean wheelClickable) {
        this.wheelClickable = wheelClickable;
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style == null ? new WheelViewStyle() : style;
        restyleVisibleRows();
    }

    public void setOnWheelItemClickListener(OnWheelItemClickListener<T> onWheelItemClickListener) {
        this.onWheelItemClickListener = onWheelItemClickListener;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> onWheelItemSelectedListener) {
        this.onWheelItemSelectedListener = onWheelItemSelectedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    private int half() {
        return wheelSize / 2;
    }

    private int itemCount() {
        return wheelAdapter == null ? 0 : wheelAdapter.getCount();
    }

    /** The item a list row shows, or -1 for the blank rows before and after the items. */
    private int itemOf(int row) {
        int size = itemCount();
        if (size == 0) {
            return -1;
        }
        if (loop) {
            return row % size;
        }
        int index = row - half();
        return index >= 0 && index < size ? index : -1;
    }

    /** The top row that puts this item in the middle. */
    private int topRowOf(int index) {
        return loop ? LOOP_ROUNDS / 2 * itemCount() + index - half() : index;
    }

    private void onRowClick(int row) {
        int index = itemOf(row);
        if (!wheelClickable || index < 0) {
            return;
        }
        setSelectionFromTop(Math.max(0, row - half()), 0);
        select(index);
        if (onWheelItemClickListener != null) {
            onWheelItemClickListener.onItemClick(index, wheelAdapter.getItem(index));
        }
    }

    private void snapToMiddle() {
        View first = getChildAt(0);
        if (first == null) {
            return;
        }
        int top = getFirstVisiblePosition();
        if (-first.getTop() > first.getHeight() / 2) {
            top++;
        }
        int index = itemOf(top + half());
        if (index < 0) {
            return;
        }
        setSelectionFromTop(top, 0);
        select(index);
    }

    private void select(int index) {
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        restyleVisibleRows();
        if (onWheelItemSelectedListener != null) {
            onWheelItemSelectedListener.onItemSelected(index, wheelAdapter.getItem(index));
        }
    }

    private void restyleVisibleRows() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            applyStyle(getChildAt(i), itemOf(first + i));
        }
    }

    private void applyStyle(View view, int index) {
        if (view instanceof TextView && index >= 0) {
            TextView textView = (TextView) view;
            boolean selected = index == selectedIndex;
            textView.setTextColor(selected ? style.selectedTextColor : style.textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    selected ? style.selectedTextSize * style.selectedTextZoom / 100f : TEXT_SIZE_SP);
        }
    }

    /** The list's rows: the items (repeated with loop on), with blank rows around them. */
    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int size = itemCount();
            if (size == 0) {
                return 0;
            }
            return loop ? size * LOOP_ROUNDS : size + 2 * half();
        }

        @Override
        public Object getItem(int row) {
            int index = itemOf(row);
            return index < 0 ? null : wheelAdapter.getItem(index);
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int row) {
            return itemOf(row) < 0 ? 1 : 0;
        }

        @Override
        public boolean isEnabled(int row) {
            return itemOf(row) >= 0;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            int index = itemOf(row);
            View view = index < 0
                    ? (convertView != null ? convertView : new View(parent.getContext()))
                    : wheelAdapter.getView(index, convertView, parent);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            applyStyle(view, index);
            return view;
        }
    }
}
