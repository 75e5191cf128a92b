/*
 * Stand-in for the NIM UIKit's MsgViewHolderBase (the customised NIM UIKit is not served by any
 * registry): one message of a chat. The frame (head image, time, bubble) is nim_message_item; the
 * subclass's content layout goes into the bubble.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {

    private final BaseMultiItemFetchLoadAdapter adapter;

    protected Context context;
    protected IMMessage message;
    private View view;

    private TextView timeView;
    private View headLeft;
    private View headRight;
    private LinearLayout body;
    private FrameLayout contentContainer;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    /** The layout of the content inside the bubble. */
    protected abstract int getContentResId();

    /** Called once, after the content layout is inflated. */
    protected abstract void inflateContentView();

    /** Called for every message bound to this holder; message is set. */
    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    /** Bubble of a received message; 0 for none. */
    protected int leftBackground() {
        return R.drawable.nim_message_bubble_left;
    }

    /** Bubble of a sent message; 0 for none. */
    protected int rightBackground() {
        return R.drawable.nim_message_bubble_right;
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    public BaseMultiItemFetchLoadAdapter getMsgAdapter() {
        return adapter;
    }

    /** Builds the frame and the content of this holder. */
    public final View createView(ViewGroup parent) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.nim_message_item, parent, false);
        timeView = (TextView) view.findViewById(R.id.nim_message_item_time);
        headLeft = view.findViewById(R.id.nim_message_item_head_left);
        headRight = view.findViewById(R.id.nim_message_item_head_right);
        body = (LinearLayout) view.findViewById(R.id.nim_message_item_body);
        contentContainer = (FrameLayout) view.findViewById(R.id.nim_message_item_content);
        inflater.inflate(getContentResId(), contentContainer, true);
        inflateContentView();
        contentContainer.setOnClickListener(v -> onItemClick());
        return view;
    }

    /** Shows one message: received ones on the left, sent ones on the right. */
    public final void bind(IMMessage message) {
        this.message = message;
        boolean received = message.getDirect() == MsgDirectionEnum.In;
        timeView.setText(TimeUtil.getTimeShowString(message.getTime(), false));
        headLeft.setVisibility(isShowHeadImage() && received ? View.VISIBLE : View.GONE);
        headRight.setVisibility(isShowHeadImage() && !received ? View.VISIBLE : View.GONE);
        body.setGravity(received ? Gravity.START : Gravity.END);
        contentContainer.setBackgroundResource(received ? leftBackground() : rightBackground());
        bindContentView();
    }
}
