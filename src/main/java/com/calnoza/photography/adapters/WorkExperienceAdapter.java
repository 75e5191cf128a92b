/*
 * Shows a list of strings as a vertical timeline, where each row draws an upper and a lower
 * connecting line. getItemViewType picks a row type from its position. The first row hides the
 * upper line, the last row hides the lower line, and a lone row hides both. Each type inflates the
 * same layout, and only the holder created for it differs, setting the line visibility once in its
 * constructor. The text is bound from mDatas. That list starts unset, so replaceAllData must
 * supply one before the list is counted, bound, appended to or removed from.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.R;
import com.calnoza.photography.customview.FontTextView;

import java.util.List;

import org.androidannotations.annotations.EBean;

// 当前类注释:工作经历的适配器
@EBean
public class WorkExperienceAdapter extends
        RecyclerView.Adapter {

    // 条目类型
    private static final int NORMAL_VIEW = 0;
    private static final int HEADER_VIEW = 1;
    private static final int BOTTOM_VIEW = 2;
    private static final int SPECTIAL_VIEW = 3;
    /**
     * Taken from the context's layout-inflater system service in the constructor, and reused for
     * every row.
     */
    private LayoutInflater mInflater;
    //数据源
    private List<String> mDatas;
    //上下文
    private Context mContext;
    public WorkExperienceAdapter(Context context) {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // The layout is the same in every case; the view type only picks which holder, and so
        // which line visibility, the row gets.
        switch(viewType)
        {
            case NORMAL_VIEW:
                 view  = mInflater.inflate(R.layout.experience_item, parent, false);
                 holder = new NormalViewHolder(view);
                break;
            case HEADER_VIEW:
                view  = mInflater.inflate(R.layout.experience_item, parent, false);
                holder = new HeadViewHolder(view);
                break;
            case BOTTOM_VIEW:
                view  = mInflater.inflate(R.layout.experience_item, parent, false);
                holder = new BottomViewHolder(view);
                break;
            case SPECTIAL_VIEW:
                view  = mInflater.inflate(R.layout.experience_item, parent, false);
                holder = new SpecViewHolder(view);
                break;
            default:
                view  = mInflater.inflate(R.layout.experience_item, parent, false);
                holder = new NormalViewHolder(view);
                break;
        }

        return holder;
    }

    /**
     * Looks up the text and the two connector views once per row view, so that binding only sets
     * the text.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder{
        public FontTextView text_experience;
        public View up_line;
        public View down_line;
        public BaseViewHolder(View itemView) {
            super(itemView);
            text_experience = (FontTextView)itemView.findViewById(R.id.text_experience);
            up_line = itemView.findViewById(R.id.up_line);
            down_line = itemView.findViewById(R.id.down_line);
        }
    }

    public class NormalViewHolder extends BaseViewHolder{

        public NormalViewHolder(View itemView) {
            super(itemView);
            up_line.setVisibility(View.VISIBLE);
            down_line.setVisibility(View.VISIBLE);
        }
    }

    public class HeadViewHolder extends BaseViewHolder{

        public HeadViewHolder(View itemView) {
            super(itemView);
            up_line.setVisibility(View.INVISIBLE);
            down_line.setVisibility(View.VISIBLE);
        }
    }

    public class BottomViewHolder extends BaseViewHolder{
        public BottomViewHolder(View itemView) {
            super(itemView);
            up_line.setVisibility(View.VISIBLE);
            down_line.setVisibility(View.INVISIBLE);
        }
    }

    public class SpecViewHolder extends BaseViewHolder{

        public SpecViewHolder(View itemView) {
            super(itemView);
            up_line.setVisibility(View.INVISIBLE);
            down_line.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Line visibility is not touched here, because each holder type fixed it when it was created
     * for its view type.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        BaseViewHolder holder1 = (BaseViewHolder)holder;
        ((BaseViewHolder) holder).text_experience.setText(mDatas.get(position));

    }

    @Override
    public int getItemViewType(int position) {
        int result = 0;
        if(mDatas.size()==1)
        {
            result = SPECTIAL_VIEW;
        }
        else if(position == 0)
        {
            result = HEADER_VIEW;
        }
        else if(position == mDatas.size()-1)
        {
            result = BOTTOM_VIEW;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * A null or empty list is ignored. A full refresh follows, because the former last row changes
     * from BOTTOM to NORMAL type.
     */
    public void appendData(List<String> appendData) {
        if (appendData != null && appendData.size() > 0) {
            mDatas.addAll(appendData);
            notifyDataSetChanged();
        }
    }

    /**
     * The caller's list object becomes the data source, so later changes the caller makes to it
     * show up after the next notify. A null list leaves the data as it was.
     */
    public void replaceAllData(List<String> appendData) {
        if (appendData != null) {
            mDatas = appendData;
            notifyDataSetChanged();
        }
    }

    /**
     * position is counted from 1. The accepted range is 1 to size, and the item at index position
     * - 1 is removed; for example, remove(1) on three items drops index 0.
     */
    public void remove(int position) {
        if (position > 0 && position < mDatas.size() + 1) {
            mDatas.remove(position - 1);
            notifyItemRemoved(position - 1);
        }
    }
    public void removeAll() {
        mDatas.clear();
        notifyDataSetChanged();
    }

}
