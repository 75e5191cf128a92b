/*
 * Stand-in for the NIM UIKit's (newer package) RecentContactsCallback (the customised NIM UIKit is
 * not served by any registry): what the recent-contacts list tells its host.
 */
package com.netease.nim.uikit.business.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentContactsCallback {

    void onRecentContactsLoaded();

    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);

    /** The summary of a message with an attachment; null for the default one. */
    String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment);

    /** The summary of a tip message; null for its content. */
    String getDigestOfTipMsg(RecentContact recent);
}
