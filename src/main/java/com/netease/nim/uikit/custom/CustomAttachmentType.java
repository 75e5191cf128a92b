/*
 * Integer codes for custom attachments; the parser turns 10001 and 10002 into order attachments.
 */
package com.netease.nim.uikit.custom;

/**
 * 自定义消息类型
 */
public interface CustomAttachmentType {
    int Guess = 1;
    int SnapChat = 2;
    int Sticker = 3;
    int RTS = 4;
    int RedPacket = 5;
    int OpenedRedPacket = 6;
    //订单类型
    int OrderAdd = 10001;
    int Compensation = 10002;
}
