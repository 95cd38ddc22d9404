package com.zenvavio.askquestionquiz;

import android.content.SharedPreferences;

import java.io.Serializable;

// Class untuk menyimpan status pemain
final class ProgressStore
        implements Serializable {
    /**
     * The activity supplies the SharedPreferences used by save and load.
     */
    final MainActivity activity;
    int fastGameScore;
    int bestGameScore;
    int goldCount;
    int hintCount;
    int victoryCount;
    boolean firstLaunch;
    boolean tutorialShown;
    boolean musicMuted;
    boolean hintEnabled;
    boolean effectsMuted;
    boolean adsRemoved;
    boolean tipsWatched;
    int totalAnswers;
    int bestAnswers;
    int goldAnswers;
    int hardAnswers;
    int victoryAnswers;

    ProgressStore(MainActivity paramMainActivity) {
        activity = paramMainActivity;
        firstLaunch = false;
        tutorialShown = false;
        musicMuted = false;
        hintEnabled = false;
        effectsMuted = false;
        adsRemoved = false;
        tipsWatched = false;
        fastGameScore = 0;
        bestGameScore = 0;
        goldCount = 0;
        hintCount = 0;
        victoryCount = 0;
        totalAnswers = 0;
        bestAnswers = 0;
        goldAnswers = 0;
        hardAnswers = 0;
        victoryAnswers = 0;
    }

    // cek apakah nilai yang ada bernilai awal ?
    final boolean isEmpty() {
        // True only when every field still holds its constructor default, which is also what load
        // produces when no keys exist.
        return (!firstLaunch) && (!tutorialShown) && (!musicMuted) && (!hintEnabled) && (!effectsMuted) && (fastGameScore == 0) && (bestGameScore == 0) && (!adsRemoved) && (!tipsWatched) && (goldCount == 0) && (hintCount == 0) && (victoryCount == 0) && (totalAnswers == 0) && (bestAnswers == 0) && (goldAnswers == 0) && (hardAnswers == 0) && (victoryAnswers == 0);
    }

    // simpan status/progress ke sharepreferences
    public final void save() {
        // Each field has its own key and load must read the same keys, so renaming one here leaves
        // stored progress unread.
        SharedPreferences.Editor localEditor = activity.preferences.edit();
        localEditor.putInt("ao_fS", fastGameScore);
        localEditor.putInt("ao_bS", bestGameScore);
        localEditor.putInt("ao_gS", goldCount);
        localEditor.putInt("ao_hS", hintCount);
        localEditor.putInt("ao_vS", victoryCount);
        localEditor.putBoolean("ao_sNa", firstLaunch);
        localEditor.putBoolean("ao_bAa", tutorialShown);
        localEditor.putBoolean("ao_tMa", musicMuted);
        localEditor.putBoolean("ao_hEA", hintEnabled);
        localEditor.putBoolean("ao_ePa", effectsMuted);
        localEditor.putBoolean("ao_mOMa", adsRemoved);
        localEditor.putBoolean("ao_tWa", tipsWatched);
        localEditor.putInt("ao_tA", totalAnswers);
        localEditor.putInt("ao_bA", bestAnswers);
        localEditor.putInt("ao_gA", goldAnswers);
        localEditor.putInt("ao_hA", hardAnswers);
        localEditor.putInt("ao_vA", victoryAnswers);
        // commit writes synchronously and blocks until the write finishes, unlike apply.
        localEditor.commit();
    }

    public final void load() {
    	// Missing keys fall back to 0 or false, matching the constructor, so a fresh install loads
    	// as empty and isEmpty returns true.
    	fastGameScore = activity.preferences.getInt("ao_fS", 0);
        bestGameScore = activity.preferences.getInt("ao_bS", 0);
        goldCount = activity.preferences.getInt("ao_gS", 0);
        hintCount = activity.preferences.getInt("ao_hS", 0);
        totalAnswers = activity.preferences.getInt("ao_tA", 0);
        bestAnswers = activity.preferences.getInt("ao_bA", 0);
        goldAnswers = activity.preferences.getInt("ao_gA", 0);
        hardAnswers = activity.preferences.getInt("ao_hA", 0);
        victoryAnswers = activity.preferences.getInt("ao_vA", 0);        
        victoryCount = activity.preferences.getInt("ao_vS", 0);
        firstLaunch = activity.preferences.getBoolean("ao_sNa", false);
        tutorialShown = activity.preferences.getBoolean("ao_bAa", false);
        musicMuted = activity.preferences.getBoolean("ao_tMa", false);
        hintEnabled = activity.preferences.getBoolean("ao_hEA", false);
        effectsMuted = activity.preferences.getBoolean("ao_ePa", false);
        adsRemoved = activity.preferences.getBoolean("ao_mOMa", false);
        tipsWatched = activity.preferences.getBoolean("ao_tWa", false);
    }
}
