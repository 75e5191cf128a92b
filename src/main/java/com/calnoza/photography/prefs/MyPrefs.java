package com.calnoza.photography.prefs;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultLong;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * The app's settings, one file for the whole app (UNIQUE), so every screen, adapter and dao reads
 * what the login wrote. AndroidAnnotations generates MyPrefs_ from it.
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface MyPrefs {

    /** the signed-in user; 0 when nobody is signed in */
    @DefaultInt(0)
    int userId();

    /**
     * String settings default to "", never null, so a read before login gives an empty string and
     * callers test it with isEmpty.
     */
    @DefaultString("")
    String userAccount();

    @DefaultString("")
    String userName();

    @DefaultString("")
    String avatar();

    @DefaultString("")
    String phone();

    @DefaultString("")
    String password();

    /** token of the chat login */
    @DefaultString("")
    String userToken();

    @DefaultString("")
    String weChatId();

    @DefaultString("")
    String qqId();

    @DefaultBoolean(false)
    boolean isBindWeChat();

    @DefaultBoolean(false)
    boolean isBindQQ();

    @DefaultBoolean(false)
    boolean showLogin();

    /** "type token" of the API, sent as Authorization */
    @DefaultString("")
    String accessToken();

    /** lifetime of the access token, in seconds */
    @DefaultLong(0)
    long expireTime();

    /** when the access token was fetched, in ms */
    @DefaultLong(0)
    long refreshTime();

    /** the app version code last started */
    @DefaultInt(0)
    int verCode();

    /** local file of the logo shared with invitations */
    @DefaultString("")
    String localLogo();

    /** end of the login-code countdowns, in ms; 0 when none runs */
    @DefaultLong(0)
    long timerCode();

    /**
     * Defaults to 0, which AndroidTool.getCodeTime reads as no wait running and answers with a
     * full minute.
     */
    @DefaultLong(0)
    long oldTimerCode();

    @DefaultLong(0)
    long newTimerCode();

    /**
     * 0 until a height has been stored, so readers must take 0 as unknown rather than as a height.
     */
    @DefaultInt(0)
    int keyboardHeight();

    /** settings switches: upload over mobile data, service notices, always-on */
    @DefaultBoolean(false)
    boolean isCellular();

    /**
     * Like isCellular, false until the user turns it on.
     */
    @DefaultBoolean(false)
    boolean isService();

    @DefaultBoolean(false)
    boolean isAlways();

    /** show-once flags: true until the hint or page has been shown */
    @DefaultBoolean(true)
    boolean isShowIndexPage();

    @DefaultBoolean(true)
    boolean isShowSweet();

    @DefaultBoolean(true)
    boolean isShowTip();

    @DefaultBoolean(true)
    boolean isShowGuide();

    @DefaultBoolean(true)
    boolean isShowHomeTip();

    @DefaultBoolean(true)
    boolean isShowChatTip();

    @DefaultBoolean(true)
    boolean isShowDoubleClick();

    @DefaultBoolean(true)
    boolean isShowSelectedTip();

    @DefaultBoolean(true)
    boolean isShowCalnoZaVideo();

    /**
     * Defaults to true like the show-once flags above, though named without "is".
     */
    @DefaultBoolean(true)
    boolean showOpinionType();

    @DefaultBoolean(true)
    boolean showSubmitTip();
}
