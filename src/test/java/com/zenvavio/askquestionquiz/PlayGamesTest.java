/*
 * Drives Play Games sign-in, achievements and leaderboards through MainActivity's buttons under
 * Robolectric, and checks the result on screen or in the Intent that the activity starts. Each
 * test that wants a player sets the games.player system property before it starts the activity,
 * because the games client reads that property each time it connects. When the property is unset
 * or empty, the client reports SIGN_IN_REQUIRED to its failure listener instead. The signed-in and
 * signed-out states are judged only by the greeting text and by which of the two button bars is
 * visible. One test uses its own BaseGameActivity subclass and reads GameHelper's private client
 * fields by reflection, so that it sees all three clients.
 */
package com.zenvavio.askquestionquiz;

import static com.zenvavio.askquestionquiz.AppTestSupport.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.games.c;
import com.google.android.gms.plus.a;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshApp();
    }

    @Test
    public void aPlayerSignsInAtStartAndOutAndInAgain() {
        // The property is set before start because the activity signs in as it starts, and the
        // name in the greeting is the one read at connect time.
        System.setProperty("games.player", "Ana");
        MainActivity activity = AppTestSupport.start();
        assertSignedIn(activity, "Ana");
        click(activity, R.id.sign_out_button);
        assertSignedOut(activity);
        // Signing in again connects afresh, so the property, which still names Ana, gives the same
        // greeting.
        click(activity, R.id.sign_in_button);
        assertSignedIn(activity, "Ana");
    }

    @Test
    public void withNoPlayerSignInFails() {
        // Nothing here sets games.player, so with the property unset the connect fails, and the
        // press of sign-in leaves the signed-out screen as it was.
        MainActivity activity = AppTestSupport.start();
        assertSignedOut(activity);
        click(activity, R.id.sign_in_button);
        assertSignedOut(activity);
    }

    @Test
    public void achievementsUnlockAtTheirThresholdsAndAreSentAgainByIdOnSignIn() {
        System.setProperty("games.player", "Ana");
        MainActivity activity = AppTestSupport.start();
        ProgressStore stats = activity.gameStats;
        stats.totalScore = 10000;
        stats.biographyScore = 5000;
        // historyScore is one below the 5000 given to biography and geography, while the other two
        // categories sit exactly on their values; the five ids below are all that these totals
        // must unlock.
        stats.historyScore = 4999;
        stats.geographyScore = 5000;
        stats.knowledgeScore = 10000;
        click(activity, R.id.show_achievements_button);
        // The games client keeps unlocked ids in insertion order, so this array also fixes the
        // order in which the press unlocked them.
        String[] unlocked = {"ach_serious_newbie", "ach_biography_addict", "ach_traveler_master",
                "ach_experienced_player", "ach_the_wizard"};
        // getNextStartedActivity takes the Intent the button started off Robolectric's queue, so a
        // second call would not return it again.
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(c.ACTION_SHOW_ACHIEVEMENTS, shown.getAction());
        assertArrayEquals(unlocked, shown.getStringArrayExtra(c.EXTRA_ACHIEVEMENTS));

        // The flags are saved on the next sign-in and sent again by id on the one after.
        click(activity, R.id.sign_out_button);
        click(activity, R.id.sign_in_button);
        // Only the flag under the key ao_tMa is read directly; the others are proven by what the
        // next start sends.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("ao_tMa", false));
        MainActivity restarted = AppTestSupport.start();
        // The order differs from the first array, with biography_addict now first, because the
        // client's set keeps the order of the unlock calls made from the saved flags at this
        // start's sign-in.
        assertArrayEquals(new String[] {"ach_biography_addict", "ach_serious_newbie",
                "ach_traveler_master", "ach_experienced_player", "ach_the_wizard"},
                restarted.getGamesClient().f().getStringArrayExtra(c.EXTRA_ACHIEVEMENTS));
    }

    @Test
    public void leaderboardsGetTheFiveTotals() {
        System.setProperty("games.player", "Ana");
        MainActivity activity = AppTestSupport.start();
        ProgressStore stats = activity.gameStats;
        // Each total is distinct, so a board that was fed the wrong total would fail the map
        // comparison.
        stats.totalScore = 500;
        stats.biographyScore = 100;
        stats.geographyScore = 200;
        stats.historyScore = 150;
        stats.knowledgeScore = 50;
        click(activity, R.id.show_leaderboards_button);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(c.ACTION_SHOW_LEADERBOARDS, shown.getAction());
        // The values are Long, as the games client stores them; a map holding Integer 500 would
        // not equal one holding Long 500.
        Map<String, Long> scores = new HashMap<>();
        scores.put("lb_total_poin", 500L);
        scores.put("lb_ahli_biografi", 100L);
        scores.put("lb_ahli_geografi", 200L);
        scores.put("lb_ahli_sejarah", 150L);
        scores.put("lb_pengetahuan_paling_luas", 50L);
        // Map equality ignores entry order, so only the five board ids and their values matter.
        assertEquals(scores, shown.getSerializableExtra(c.EXTRA_SCORES));
    }

    @Test
    public void signedOutAchievementsAndLeaderboardsOnlyAlert() {
        MainActivity activity = AppTestSupport.start();
        // Each click must raise its own alert, so the latest dialog is read right after each
        // click.
        click(activity, R.id.show_achievements_button);
        assertEquals(activity.getString(R.string.achievements_not_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(activity, R.id.show_leaderboards_button);
        assertEquals(activity.getString(R.string.leaderboards_not_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // This proves that neither press started a games screen while signed out.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aGamesScreenThatNeedsAReconnectLeavesThePlayerSignedOut() {
        System.setProperty("games.player", "Ana");
        MainActivity activity = AppTestSupport.start();
        click(activity, R.id.show_leaderboards_button);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        // RESULT_RECONNECT_REQUIRED, which is 10001 in the games client class, is delivered as the
        // result of the leaderboards Intent that the press started.
        shadowOf(activity).receiveResult(shown, c.RESULT_RECONNECT_REQUIRED, null);
        // The screen is checked only after AppTestSupport.idle, so that any work the result posts
        // to the main looper has run.
        AppTestSupport.idle();
        assertSignedOut(activity);
    }

    /** A game activity of a caller that asks for the games, Plus and app-state clients. */
    public static final class AllClientsActivity extends BaseGameActivity {
        /**
         * Holds the state of the three clients, captured at the moment sign-in reports success; it
         * stays null until then.
         */
        boolean[] connectedAtSignIn;

        public AllClientsActivity() {
            // The three client flags are ORed into one mask for the base class, so one helper
            // handles all three clients.
            super(GameHelper.CLIENT_GAMES | GameHelper.CLIENT_PLUS | GameHelper.CLIENT_APPSTATE);
        }

        @Override
        public void onSignInSucceeded() {
            // Recording the state here, rather than after setup, shows whether success is reported
            // only once every client is connected.
            connectedAtSignIn = connected(gameHelper);
        }

        @Override
        public void onSignInFailed() {
        }
    }

    @Test
    public void withThreeClientsSignInWaitsForAllAndStopDisconnectsAll() {
        System.setProperty("games.player", "Ana");
        ActivityController<AllClientsActivity> controller =
                Robolectric.buildActivity(AllClientsActivity.class).setup();
        assertArrayEquals(new boolean[] {true, true, true}, controller.get().connectedAtSignIn);
        // Pausing and stopping must disconnect every client; new boolean[3] holds three false
        // values.
        controller.pause().stop();
        assertArrayEquals(new boolean[3], connected(controller.get().gameHelper));
    }

    /** Whether the games, Plus and app-state clients are connected. */
    private static boolean[] connected(GameHelper helper) {
        try {
            // The private fields are found by name, so renaming plusClient or appStateClient in
            // GameHelper turns this into an AssertionError rather than a wrong reading.
            Field plus = GameHelper.class.getDeclaredField("plusClient");
            Field appState = GameHelper.class.getDeclaredField("appStateClient");
            plus.setAccessible(true);
            appState.setAccessible(true);
            // The first entry comes from isSignedIn, and the other two come from the client
            // objects' own methods.
            return new boolean[] {helper.isSignedIn(), ((a) plus.get(helper)).c(),
                    ((com.google.android.gms.a.a) appState.get(helper)).b()};
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void assertSignedIn(MainActivity activity, String name) {
        // The signed-in state means the greeting "Halo, " plus the name, a visible sign-out bar
        // and a gone sign-in bar.
        assertEquals("Halo, " + name, greeting(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_out_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sign_in_bar).getVisibility());
    }

    private static void assertSignedOut(MainActivity activity) {
        // The signed-out state is the exact mirror: the signed_out_greeting string, with only the
        // sign-in bar shown.
        assertEquals(activity.getString(R.string.signed_out_greeting), greeting(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sign_out_bar).getVisibility());
    }

    private static String greeting(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.hello)).getText().toString();
    }
}
