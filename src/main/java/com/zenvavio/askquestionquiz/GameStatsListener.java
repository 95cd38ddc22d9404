package com.zenvavio.askquestionquiz;

/**
 * What the main menu's buttons ask of the activity that hosts it.
 */
public interface GameStatsListener {
    void onStartGameRequested();

    void onShowAchievementsRequested();

    void onShowLeaderboardsRequested();

    void onShowStatisticRequested();

    void onSignInButtonClicked();

    void onSignOutButtonClicked();
}
