/*
 * UI tests of the main menu under Robolectric. They cover the signed-out start state and the
 * hidden ad frame, the rate and share intents, the statistic screen's totals, returning to the
 * menu through up and back, and finishing the app with back from the menu. Every test starts from
 * freshApp, so no player is signed in and the quiz server cannot be reached.
 */
package com.zenvavio.askquestionquiz;

import static com.zenvavio.askquestionquiz.AppTestSupport.click;
import static com.zenvavio.askquestionquiz.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshApp();
    }

    @Test
    public void startShowsTheMenuSignedOutAndHidesTheFailedAd() {
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.signed_out_greeting),
                ((TextView) activity.findViewById(R.id.hello)).getText().toString());
        // With no player signed in, the sign-in bar is shown and the sign-out bar is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sign_out_bar).getVisibility());
        assertTrue(activity.findViewById(R.id.start_game_button).isShown());
        // The stand-in's load fails and /etc/hosts names no admob host: the frame is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.adFrame).getVisibility());
    }

    @Test
    public void rateAndShareStartTheirIntents() {
        MainActivity activity = start();
        click(activity, R.id.btn_rate_app);
        // getNextStartedActivity removes the intent it returns, so the share intent read below is
        // not the rate intent.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.example.quiz", rate.getDataString());

        click(activity, R.id.btn_share_app);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://quiz.example/share"));
    }

    @Test
    public void statisticShowsTheTotalsAndUpAndBackReturnToTheMenu() {
        MainActivity activity = start();
        // The totals are set before the statistic screen opens, because the screen reads them only
        // when it builds its view.
        activity.gameStats.totalScore = 120;
        activity.gameStats.totalAnswers = 3;
        activity.gameStats.geographyAnswers = 2;
        click(activity, R.id.btn_statistic);
        String statistic = ((TextView) activity.findViewById(R.id.statistic_text)).getText()
                .toString();
        // The arguments follow the order in which the screen fills them: score 120, 3 answers, 0
        // biography, 2 geography, 0 history and 0 knowledge.
        assertEquals(activity.getString(R.string.statistic_format, 120, 3, 0, 2, 0, 0), statistic);
        assertTrue(upShown(activity));

        // android.R.id.home is the id of the up button's menu item.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        AppTestSupport.idle();
        assertTrue(activity.findViewById(R.id.start_game_button).isShown());
        assertFalse(upShown(activity));

        click(activity, R.id.btn_statistic);
        activity.onBackPressed();
        AppTestSupport.idle();
        assertTrue(activity.findViewById(R.id.start_game_button).isShown());
        assertFalse(upShown(activity));
        // Back from the statistic screen returns to the menu and does not close the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOnTheMenuAsksForTheExitOfferAndFinishes() {
        MainActivity activity = start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Exactly one log entry under AppBrainStub shows that the exit offer was asked for once.
        assertTrue(ShadowLog.getLogsForTag("AppBrainStub").size() == 1);
    }

    private static boolean upShown(MainActivity activity) {
        // Up is shown when the DISPLAY_HOME_AS_UP bit is set in the action bar's display options.
        return (activity.getSupportActionBar().getDisplayOptions()
                & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }
}
