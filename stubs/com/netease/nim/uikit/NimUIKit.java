/*
 * Stand-in for the NIM UIKit's NimUIKit (the customised NIM UIKit is not served by any registry):
 * the application context, the view holders of custom message types, and a guarded way to the
 * served NIM SDK's services.
 */
package com.netease.nim.uikit;

import android.content.Context;
import android.util.Log;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.Map;

public final class NimUIKit {

    private static final String TAG = "NimUIKit";

    private static Context context;

    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> msgViewHolders = new HashMap<>();

    private NimUIKit() {
    }

    /** Called once by the application. */
    public static void init(Context context) {
        NimUIKit.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** Messages whose attachment is of this class are shown by this view holder. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachmentClass,
                                                 Class<? extends MsgViewHolderBase> viewHolderClass) {
        msgViewHolders.put(attachmentClass, viewHolderClass);
    }

    /** The holder registered for the attachment's class or its nearest superclass, else null. */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(MsgAttachment attachment) {
        for (Class<?> c = attachment.getClass(); c != null; c = c.getSuperclass()) {
            Class<? extends MsgViewHolderBase> holder = msgViewHolders.get(c);
            if (holder != null) {
                return holder;
            }
        }
        return null;
    }

    /**
     * The SDK service, or null while the SDK is not initialised (its native libraries do not load
     * on every host); callers then show what they have.
     */
    public static <T> T getService(Class<T> serviceClass) {
        try {
            return NIMClient.getService(serviceClass);
        } catch (IllegalStateException e) {
            Log.w(TAG, "NIM SDK not available: " + e.getMessage());
            return null;
        }
    }
}
