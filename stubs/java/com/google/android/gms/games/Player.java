package com.google.android.gms.games;

/**
 * Stand-in for Play Games' player.
 */
public final class Player {

    private final String displayName;

    Player(String displayName) {
        this.displayName = displayName;
    }

    /** The display name. */
    public String c() {
        return displayName;
    }
}
