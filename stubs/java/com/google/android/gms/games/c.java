package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Play Games client (sign-in is not rebuilt). Connecting succeeds when the
 * system property games.player names a player, and fails as on a device with no account when it
 * does not. Unlocked achievements and the best score of each leaderboard are recorded, and the
 * achievements and leaderboards screens' Intents carry them as extras.
 */
public final class c {

    /** Result code of a games screen whose connection must be made again. */
    public static final int RESULT_RECONNECT_REQUIRED = 10001;
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final String EXTRA_ACHIEVEMENTS = "achievements";
    public static final String EXTRA_SCORES = "scores";
    /** The failure reported when no player is signed in on the device. */
    public static final int SIGN_IN_REQUIRED = 4;

    private final com.google.android.gms.common.c callbacks;
    private final com.google.android.gms.common.d failureListener;
    private final Set<String> achievements = new LinkedHashSet<String>();
    private final HashMap<String, Long> scores = new HashMap<String, Long>();
    private Player player;

    public c(Context context, com.google.android.gms.common.c callbacks,
            com.google.android.gms.common.d failureListener) {
        this.callbacks = callbacks;
        this.failureListener = failureListener;
    }

    public void connect() {
        String name = System.getProperty("games.player", "");
        if (name.isEmpty()) {
            player = null;
            failureListener.a(SIGN_IN_REQUIRED);
        } else {
            player = new Player(name);
            callbacks.a(null);
        }
    }

    public void disconnect() {
        if (player != null) {
            player = null;
            callbacks.b();
        }
    }

    public void signOut() {
        disconnect();
    }

    public boolean isConnected() {
        return player != null;
    }

    /** The signed-in player, or null. */
    public Player d() {
        return player;
    }

    /** Unlocks an achievement by its id. */
    public void a(String achievementId) {
        achievements.add(achievementId);
    }

    /** Submits a score to a leaderboard; the best one is kept. */
    public void a(String leaderboardId, long score) {
        Long best = scores.get(leaderboardId);
        if (best == null || best < score) {
            scores.put(leaderboardId, score);
        }
    }

    /** The achievements screen. */
    public Intent f() {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS)
                .putExtra(EXTRA_ACHIEVEMENTS, achievements.toArray(new String[0]));
    }

    /** The leaderboards screen. */
    public Intent e() {
        return new Intent(ACTION_SHOW_LEADERBOARDS).putExtra(EXTRA_SCORES, new HashMap<String, Long>(scores));
    }
}
