/*
 * Checks the shared web page screen twice. First it opens the agreement link on the login screen
 * and asserts the page's title and its absolute agreement address as the loaded URL. Then it
 * starts the same screen directly with the address "notice/7.html", which has no scheme, and
 * asserts it loads under the app's server, taken from the system property calnoza.server, with
 * "/app/" put before the path. Each page's loaded URL is read from Robolectric's record of the
 * WebView.
 */
package com.calnoza.photography.settings;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.CommonWebViewActivity_;
import com.calnoza.photography.activities.LoginActivity_;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The login's agreement link opens the in-app page; an address without a scheme lies under the app host. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @Before
    public void setUp() {
        // The server is reset and StandIn.host is called before the login screen is built.
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void agreementAndRelativePagesLoad() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // Idling lets whatever the login screen posts while starting run before the link is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.txt_agreement).performClick();
        Intent next = StandIn.nextScreen(login);
        assertEquals(CommonWebViewActivity_.class.getName(), next.getComponent().getClassName());
        CommonWebViewActivity_ page = Robolectric.buildActivity(CommonWebViewActivity_.class, next).setup().get();
        // The title bar must show the agreement text passed by the login screen.
        assertEquals(login.getString(R.string.text_agreement), ((MyTitleBar) page.findViewById(R.id.myTitleBar)).getmTitleTextView().getText().toString());
        assertEquals("http://www.photoapp.example/website/agreement.html", shadowOf((WebView) page.findViewById(R.id.wv_page)).getLastLoadedUrl());

        // The intent is built with the activity's generated builder, setting a title and the
        // relative method address.
        Intent notice = CommonWebViewActivity_.intent(RuntimeEnvironment.getApplication()).title("notice").method("notice/7.html").get();
        CommonWebViewActivity_ relative = Robolectric.buildActivity(CommonWebViewActivity_.class, notice).setup().get();
        assertEquals(System.getProperty("calnoza.server") + "/app/notice/7.html", shadowOf((WebView) relative.findViewById(R.id.wv_page)).getLastLoadedUrl());
    }
}
