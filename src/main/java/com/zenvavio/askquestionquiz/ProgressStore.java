/*
 * Holds a player's scores, answer counts and achievement flags and persists them to the activity's
 * SharedPreferences. The constructor sets every field to zero or false. load overwrites all
 * seventeen fields from preferences, using the same defaults for keys that are missing, and save
 * writes the same seventeen keys back in one commit. isEmpty reports whether every field still
 * holds those defaults. The preferences object is read from the activity at each call, so the
 * activity must have it set before load or save runs.
 */
package com.zenvavio.askquestionquiz;

import android.content.SharedPreferences;

import java.io.Serializable;

// Class untuk menyimpan status pemain
final class ProgressStore
        implements Serializable {
    final MainActivity activity;
    /**
     * Nothing here ties the total to the per-category values; each score and answer count is saved
     * and loaded on its own.
     */
    int totalScore;
    int biographyScore;
    int geographyScore;
    int historyScore;
    int knowledgeScore;
    boolean seriousNewbieUnlocked;
    boolean biographyAddictUnlocked;
    boolean travelerMasterUnlocked;
    boolean historicalExpertUnlocked;
    boolean experiencedPlayerUnlocked;
    boolean masterOfMasterUnlocked;
    boolean theWizardUnlocked;
    int totalAnswers;
    int biographyAnswers;
    int geographyAnswers;
    int historyAnswers;
    int knowledgeAnswers;

    ProgressStore(MainActivity paramMainActivity) {
        activity = paramMainActivity;
        // These initial values match the defaults load uses, so a fresh instance and one loaded
        // from empty preferences agree field by field.
        seriousNewbieUnlocked = false;
        biographyAddictUnlocked = false;
        travelerMasterUnlocked = false;
        historicalExpertUnlocked = false;
        experiencedPlayerUnlocked = false;
        masterOfMasterUnlocked = false;
        theWizardUnlocked = false;
        totalScore = 0;
        biographyScore = 0;
        geographyScore = 0;
        historyScore = 0;
        knowledgeScore = 0;
        totalAnswers = 0;
        biographyAnswers = 0;
        geographyAnswers = 0;
        historyAnswers = 0;
        knowledgeAnswers = 0;
    }

    // cek apakah nilai yang ada bernilai awal ?
    final boolean isEmpty() {
        // True only when all seventeen fields equal their constructor values. A single nonzero
        // count or unlocked flag, for example totalAnswers of 1 alone, makes it false.
        return (!seriousNewbieUnlocked) && (!biographyAddictUnlocked) && (!travelerMasterUnlocked) && (!historicalExpertUnlocked) && (!experiencedPlayerUnlocked) && (totalScore == 0) && (biographyScore == 0) && (!masterOfMasterUnlocked) && (!theWizardUnlocked) && (geographyScore == 0) && (historyScore == 0) && (knowledgeScore == 0) && (totalAnswers == 0) && (biographyAnswers == 0) && (geographyAnswers == 0) && (historyAnswers == 0) && (knowledgeAnswers == 0);
    }

    // simpan status/progress ke sharepreferences
    public final void save() {
        // load reads each key written here by the same name, so renaming a key on only one side
        // loses that value on the next load.
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putInt("ao_fS", totalScore);
        editor.putInt("ao_bS", biographyScore);
        editor.putInt("ao_gS", geographyScore);
        editor.putInt("ao_hS", historyScore);
        editor.putInt("ao_vS", knowledgeScore);
        editor.putBoolean("ao_sNa", seriousNewbieUnlocked);
        editor.putBoolean("ao_bAa", biographyAddictUnlocked);
        editor.putBoolean("ao_tMa", travelerMasterUnlocked);
        editor.putBoolean("ao_hEA", historicalExpertUnlocked);
        editor.putBoolean("ao_ePa", experiencedPlayerUnlocked);
        editor.putBoolean("ao_mOMa", masterOfMasterUnlocked);
        editor.putBoolean("ao_tWa", theWizardUnlocked);
        editor.putInt("ao_tA", totalAnswers);
        editor.putInt("ao_bA", biographyAnswers);
        editor.putInt("ao_gA", geographyAnswers);
        editor.putInt("ao_hA", historyAnswers);
        editor.putInt("ao_vA", knowledgeAnswers);
        // commit writes synchronously, so calling save on the main thread blocks that thread until
        // the write finishes.
        editor.commit();
    }

    public final void load() {
    	// The read order differs from the write order, which does not matter because each key is
    	// independent; keys never saved come back as 0 or false.
    	totalScore = activity.preferences.getInt("ao_fS", 0);
        biographyScore = activity.preferences.getInt("ao_bS", 0);
        geographyScore = activity.preferences.getInt("ao_gS", 0);
        historyScore = activity.preferences.getInt("ao_hS", 0);
        totalAnswers = activity.preferences.getInt("ao_tA", 0);
        biographyAnswers = activity.preferences.getInt("ao_bA", 0);
        geographyAnswers = activity.preferences.getInt("ao_gA", 0);
        historyAnswers = activity.preferences.getInt("ao_hA", 0);
        knowledgeAnswers = activity.preferences.getInt("ao_vA", 0);        
        knowledgeScore = activity.preferences.getInt("ao_vS", 0);
        seriousNewbieUnlocked = activity.preferences.getBoolean("ao_sNa", false);
        biographyAddictUnlocked = activity.preferences.getBoolean("ao_bAa", false);
        travelerMasterUnlocked = activity.preferences.getBoolean("ao_tMa", false);
        historicalExpertUnlocked = activity.preferences.getBoolean("ao_hEA", false);
        experiencedPlayerUnlocked = activity.preferences.getBoolean("ao_ePa", false);
        masterOfMasterUnlocked = activity.preferences.getBoolean("ao_mOMa", false);
        theWizardUnlocked = activity.preferences.getBoolean("ao_tWa", false);
    }
}
