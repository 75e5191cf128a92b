/*
 * Part of the NIM UIKit stand-in (the customised NIM UIKit is not served by any registry): the
 * one-line summary of a message of a type that has no text of its own.
 */
package com.netease.nim.uikit.common.util.string;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public class DigestUtil {

    public static String digestOf(MsgTypeEnum type) {
        if (type == null) {
            return "[消息]";
        }
        switch (type) {
            case image:
                return "[图片]";
            case audio:
                return "[语音]";
            case video:
                return "[视频]";
            case location:
                return "[位置]";
            case file:
                return "[文件]";
            case notification:
                return "[通知]";
            default:
                return "[消息]";
        }
    }
}
