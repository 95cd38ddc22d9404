package com.zenvavio.askquestionquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.zenvavio.askquestionquiz.database.QuizDatabaseHelper;
import com.zenvavio.askquestionquiz.game.GameState;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What the tests share: a fresh app state, the device's sound decoder, and the main looper.
 */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Forgets the app's singletons, which outlive a test in the same sandbox, registers media
     * info for the app's sounds, points the quiz server at a closed loopback port and signs no
     * player in.
     */
    static void freshApp() throws Exception {
        Field helper = QuizDatabaseHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        Field state = GameState.class.getDeclaredField("instance");
        state.setAccessible(true);
        state.set(null, null);
        ShadowMediaPlayer.setMediaInfoProvider(
                dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("quiz.server", "http://127.0.0.1:" + socket.getLocalPort());
        }
        System.clearProperty("games.player");
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }
}
