/*
 * Stand-in for the NIM UIKit's BaseMultiItemFetchLoadAdapter (the customised NIM UIKit is not
 * served by any registry): the adapter of a chat's message list. Each message gets the view holder
 * registered with NimUIKit for its attachment's class, or the default MsgViewHolderText.
 */
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<BaseMultiItemFetchLoadAdapter.ItemHolder> {

    /** What a view holder reports when its message is clicked. */
    public interface EventListener {
        void onItemViewClick(IMMessage message);
    }

    private final List<IMMessage> data;
    private final List<Class<? extends MsgViewHolderBase>> holderClasses = new ArrayList<>();
    private EventListener eventListener;

    public BaseMultiItemFetchLoadAdapter(List<IMMessage> data) {
        this.data = data;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        IMMessage message = data.get(position);
        Class<? extends MsgViewHolderBase> holderClass = null;
        if (message.getAttachment() != null) {
            holderClass = NimUIKit.getMsgItemViewHolder(message.getAttachment());
        }
        if (holderClass == null) {
            holderClass = MsgViewHolderText.class;
        }
        int type = holderClasses.indexOf(holderClass);
        if (type < 0) {
            holderClasses.add(holderClass);
            type = holderClasses.size() - 1;
        }
        return type;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolderBase holder;
        try {
            holder = holderClasses.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("view holder " + holderClasses.get(viewType).getName()
                    + " needs a public (BaseMultiItemFetchLoadAdapter) constructor", e);
        }
        return new ItemHolder(holder.createView(parent), holder);
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int position) {
        itemHolder.holder.bind(data.get(position));
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase holder;

        ItemHolder(View itemView, MsgViewHolderBase holder) {
            super(itemView);
            this.holder = holder;
        }
    }
}
