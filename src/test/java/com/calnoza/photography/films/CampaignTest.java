/*
 * Drives one signed-in session from the start-up data load, through the home screen's two popups
 * and into the campaign web page, then through the chat tab into the campaign list. Each screen
 * only records the intent it starts, so the test builds the next activity by hand from the intent
 * that StandIn.nextScreen returns. Expected values, such as the first banner's htmlUrl and the
 * number of banners, are read from StandIn.SERVER's state while holding its lock. Because of that,
 * the assertions follow the server's data instead of fixed values.
 */
package com.calnoza.photography.films;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.ActivityListActivity_;
import com.calnoza.photography.activities.CommonWebViewActivity_;
import com.calnoza.photography.activities.MainActivity;
import com.calnoza.photography.activities.MainActivity_;
import com.calnoza.photography.fragments.ChatFragment;
import com.calnoza.photography.fragments.RequirementFragment;
import com.calnoza.photography.rest.MyBackgroundTask_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The campaign popup a second after the start opens the campaign's page; the chat tab lists the campaigns. */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    @Before
    public void setUp() {
        // Resetting the shared static SERVER keeps state left by an earlier test out of this one.
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void popupOpensTheCampaignAndTheChatTabListsThem() throws Exception {
        StandIn.signIn(RuntimeEnvironment.getApplication(), "13800000033");
        // the start-up data load the splash runs
        MyBackgroundTask_.getInstance_(RuntimeEnvironment.getApplication()).initData();
        // The wait ends once the application's index has moved above -1, which the test takes as
        // the end of initData's load.
        StandIn.await(() -> MyApplication_.getInstance().getIndex() > -1);

        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The popups are looked for only after the home tab's RequirementFragment is visible.
        StandIn.await(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RequirementFragment && f.isVisible()));
        // the first-run guide comes first; its button lets the campaign popup show
        showingPopup(R.id.btn_go).getContentView().findViewById(R.id.btn_go).performClick();
        // Asking for the popup that holds img_ad skips the guide popup that was just dismissed and
        // the tip popup.
        PopupWindow popup = showingPopup(R.id.img_ad);
        popup.getContentView().findViewById(R.id.img_ad).performClick();
        // Clicking the ad only records an intent, and nextScreen hands it back for the class check
        // and for building the web screen.
        Intent page = StandIn.nextScreen(main);
        assertEquals(CommonWebViewActivity_.class.getName(), page.getComponent().getClassName());
        String htmlUrl;
        // The first banner in the server's state is the one the popup shows; it is read under the
        // SERVER lock.
        synchronized (StandIn.SERVER) {
            htmlUrl = StandIn.SERVER.state().getAsJsonArray("banners").get(0).getAsJsonObject().get("htmlUrl").getAsString();
        }
        // The stored htmlUrl holds a {server} placeholder, so the expected "method" extra is that
        // URL with the server's base URL put in.
        assertEquals(htmlUrl.replace("{server}", StandIn.SERVER.url()), page.getStringExtra("method"));
        // the page loads from under the server's /app/, where the stand-in serves it
        CommonWebViewActivity_ web = Robolectric.buildActivity(CommonWebViewActivity_.class, page).setup().get();
        // Robolectric's WebView shadow keeps the last URL passed to loadUrl; the expected value
        // joins the base URL, /app/ and the raw htmlUrl.
        String loaded = shadowOf((WebView) web.findViewById(R.id.wv_page)).getLastLoadedUrl();
        assertEquals(StandIn.SERVER.url() + "/app/" + htmlUrl, loaded);
        // The \A delimiter makes next() return the whole response body, which must contain the
        // page's title element.
        assertTrue(new Scanner(new URL(loaded).openStream(), "UTF-8").useDelimiter("\\A").next().contains("<title>毕业季限时免费</title>"));
        // The campaign popup must close after its ad has been clicked.
        StandIn.await(() -> !popup.isShowing());

        main.findViewById(R.id.imgBtn_chat).performClick();
        StandIn.await(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ChatFragment && f.isVisible()));
        assertTrue(main.findViewById(R.id.tv_nickname).isShown()); // the signed-in user's campaign row
        // In the chat tab, ll_notice leads to the campaign list screen.
        main.findViewById(R.id.ll_notice).performClick();
        Intent list = StandIn.nextScreen(main);
        assertEquals(ActivityListActivity_.class.getName(), list.getComponent().getClassName());
        ActivityListActivity_ campaigns = Robolectric.buildActivity(ActivityListActivity_.class, list).setup().get();
        RecyclerView rows = campaigns.findViewById(R.id.recyclerView);
        int banners;
        synchronized (StandIn.SERVER) {
            banners = StandIn.SERVER.state().getAsJsonArray("banners").size();
        }
        // The list counts as loaded when its adapter holds exactly one row per banner in the
        // server's state.
        StandIn.await(() -> rows.getAdapter().getItemCount() == banners);
    }

    /** The popup window now showing that holds the view (the home tab's tip shows in one too). */
    private static PopupWindow showingPopup(int viewId) {
        // The latest popup is read again on each poll, because a newer window can replace the one
        // seen before. Requiring isShowing and the view id passes over dismissed popups and popups
        // with other content.
        StandIn.await(() -> {
            PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return latest != null && latest.isShowing() && latest.getContentView().findViewById(viewId) != null;
        });
        // await returns no value, so the same popup is fetched once more after the condition has
        // held.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
