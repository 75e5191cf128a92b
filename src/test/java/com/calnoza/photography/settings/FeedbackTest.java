/*
 * Walks from the settings screen into the feedback screen and checks both outcomes of its submit
 * button. An empty submit only shows the please_input_content toast. A written message updates the
 * character counter, shows the success toast and closes the screen. It also leaves one entry in
 * the server state's "feedback" array, carrying the signed-in user's id and the text. Each step
 * builds the next activity from the intent the previous screen started.
 */
package com.calnoza.photography.settings;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.FeeBackActivity_;
import com.calnoza.photography.activities.SettingActivity_;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Settings' feedback row; empty text is refused, written text reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Before
    public void setUp() {
        // The SERVER state is reset before each test, so the "feedback" array starts empty and its
        // first entry can only be this test's submission.
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void writtenFeedbackIsSent() {
        // The id returned here is kept so the stored feedback entry can be matched to the
        // signed-in user later.
        int userId = StandIn.signIn(RuntimeEnvironment.getApplication(), "13900000040");
        SettingActivity_ settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        settings.findViewById(R.id.rl_feedback).performClick();
        Intent next = StandIn.nextScreen(settings);
        assertEquals(FeeBackActivity_.class.getName(), next.getComponent().getClassName());

        FeeBackActivity_ feedback = Robolectric.buildActivity(FeeBackActivity_.class, next).setup().get();
        feedback.findViewById(R.id.btn_submit).performClick();
        // Submitting before any text is typed must be refused with a toast, and the screen stays
        // open for the next steps.
        assertEquals(feedback.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.advice)).setText("上传太慢");
        // The counter follows the typed text: the four characters just set give numcount formatted
        // with 4.
        assertEquals(feedback.getString(R.string.numcount, 4), ((TextView) feedback.findViewById(R.id.num)).getText().toString());
        feedback.findViewById(R.id.btn_submit).performClick();
        // Waiting until the activity is finishing marks the moment the submission completed.
        StandIn.await(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        // The server state is read while holding the SERVER monitor, so the read does not
        // interleave with other code synchronizing on the same object.
        synchronized (StandIn.SERVER) {
            JsonArray sent = StandIn.SERVER.state().getAsJsonArray("feedback");
            JsonObject entry = sent.get(0).getAsJsonObject();
            assertEquals(userId, entry.get("userId").getAsInt());
            assertEquals("上传太慢", entry.get("message").getAsString());
        }
    }
}
