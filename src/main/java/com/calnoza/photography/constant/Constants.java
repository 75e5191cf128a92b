/*
 * Shared constants used across the app. They cover media file extensions, image-resize query
 * suffixes, event names posted on the bus, intent and header keys, broadcast actions, order-status
 * and upload-state codes, activity request and result codes, and the paging size.
 */
package com.calnoza.photography.constant;

public class Constants {
    public final static String LOAD_SUCCESS="load_success";
    /**
     * The extension suffixes include the leading dot, so they can be appended straight to a base
     * file name.
     */
    public final static String SUFFIX_JPG = ".jpg";
    public final static String SUFFIX_MP3 = ".mp3";
    public final static String SUFFIX_MP4 = ".mp4";
    public final static String SUFFIX_MOV = ".mov";
    public final static String SUFFIX_AMR = ".amr";
    public final static String SUFFIX_AAC = ".aac";
    public final static String SUFFIX_WAV = ".wav";
    public final static String SUFFIX_WEBP = ".webp";
    public final static String CHANGE_TAB="change_tab";
    public final static String RESET_DATA="reset_data";
    public final static String  MY_COUPON="my_coupon";
    public final static String ENABLE_COUPON="enable_coupon";
    /**
     * Holds the same value as SUFFIX_JPG.
     */
    public final static String SUFFIX_WEBJ = ".jpg";
    public final static String SUFFIX_PNG = ".png";
    /**
     * Query suffixes appended to an image address, each asking for a resize to the pixel height in
     * its name, from 50 up to 800.
     */
    public final static String THUMBNAIL_50 = "?x-oss-process=image/resize,h_50";
    public final static String THUMBNAIL_200 = "?x-oss-process=image/resize,h_200";
    public final static String THUMBNAIL_100 = "?x-oss-process=image/resize,h_100";
    public final static String THUMBNAIL_400="?x-oss-process=image/resize,h_400";
    public final static String THUMBNAIL_800="?x-oss-process=image/resize,h_800";
    public final static int COUNT_MAX = 6;
    /**
     * Share-channel codes are kept as strings, not ints.
     */
    public final static String SINA = "3";
    public final static String QQ = "4";
    public final static String WECHAT = "2";
    public final static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public final static String INVITE_URL = "http://api.photo-app.example/app-toc//wechat/invitation.html?orderNo=";
    public final static String SHARE_LINK = "http://api.photo-app.example/app-toc/share.html?video=";
    /**
     * Keys used as header or parameter names, which must match what the receiving side expects.
     */
    public static final String AUTHORIZATION = "Authorization";
    public static final String USER_ID = "userId";
    public static final String APP="APP";
    public static final String SOURCE_WECHAT="Wechat";
    public static final String SOURCE_WEIBO="Weibo";
    public static final String SOURCE_QQ="QQ";
    public static final String SOURCE_COPY="COPY";
    public static final String ACCOUNT="1";
    public static final  String CALL="Call";

     /**
      * Order filter codes: "0" selects all orders, and "1" to "3" each pick one status.
      */
     public final static String ALL_ORDER = "0";
    public final static String PENDING= "1";
    public final static String ONGOING = "2";
    public final static String FINISHED="3";
    /**
     * Event names posted by ToolbarAlphaDependBehavior while the title bar blends and once it is
     * fully opaque.
     */
    public static final String ON_TITLE_MISSING="ontitlemessing";
    public static final String ON_TITLE_COMPLETE="ontitlecomplete";
    public static final String PAY_LOAD="payload";
    public static final String PAY_LOAD_TWO="payload_two";
    public final static String CUSTOMER_SERVICE="4000000000";
    public static final String FROM = "FROM";
    /**
     * Request and result codes; each has a distinct value, so handlers can tell them apart.
     */
    public static final int ACTION_START_RESULT_CODE = 1000;
    public static final int ACTION_START_RESULT_CODE_TWO = 1011;
    public static final String FINISH_ACTIVITY = "finish_activity";

    public static final String TYPE_FILM="film_notice";
    public static final String TYPE_EDITOR="editor_notice";
    /**
     * Upload states run from 0 to 4 in the order new, in progress, success, paused, failed.
     */
    public static final int UPLOAD_NEW = 0;
    public static final int UPLOAD_ING = 1;
    public static final int UPLOAD_SUCCESS = 2;
    public static final int UPLOAD_PAUSE = 3;
    public static final int UPLOAD_FAIL = 4;
    /**
     * Action strings used to tell listeners about login, logout and data refresh.
     */
    public static final String ACTION_LOGIN = "com.example.login";
    public static final String ACTION_LOGOUT = "com.example.logout";
    public static final String ACTION_REFRESH = "refresh_data";
    public static final int ACTION_FINISH_RESULT_CODE = 1111;
    public static final int ACTION_FINISH = 1112;
    public static final int ACTION_FINISH_RESULT_CODE_TWO=2222;
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    public static final String EXTRA_SHOW_VIDEO = "EXTRA_SHOW_VIDEO";
    public static final String EXTRA_IS_ACTIVITY = "isActivity";
    public static final String SUBFFIX_TYPE="&type=1";
    public static final String ORDER_NO = "orderNo";
    /**
     * Number of items requested per page when loading lists.
     */
    public static final int PAGE_SIZE = 10;
    public static final String PHOTO_TYPE = "phoneType";
    public  static  final  String ORDER_INSPECT="order_inspect";
    public final static String UUID = "uuid";
}
