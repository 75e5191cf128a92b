/*
 * Stand-in for the NIM UIKit's (older package) RecentContactsFragment (the customised NIM UIKit is
 * not served by any registry): the recent-contacts list, reporting to a RecentContactsCallback.
 */
package com.netease.nim.uikit.recent;

import com.netease.nim.uikit.common.fragment.RecentContactsListFragment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class RecentContactsFragment extends RecentContactsListFragment {

    private RecentContactsCallback callback;

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onContactsLoaded() {
        if (callback != null) {
            callback.onRecentContactsLoaded();
        }
    }

    @Override
    protected void onUnreadCount(int unreadCount) {
        if (callback != null) {
            callback.onUnreadCountChange(unreadCount);
        }
    }

    @Override
    protected void onContactClick(RecentContact recent) {
        if (callback != null) {
            callback.onItemClick(recent);
        }
    }

    @Override
    protected String digestOfAttachment(RecentContact recent, MsgAttachment attachment) {
        return callback != null ? callback.getDigestOfAttachment(attachment) : null;
    }

    @Override
    protected String digestOfTipMsg(RecentContact recent) {
        return callback != null ? callback.getDigestOfTipMsg(recent) : null;
    }
}
