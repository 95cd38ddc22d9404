/*
 * Ties a GameHelper to the activity lifecycle: onCreate builds one and sets it up with the
 * requested client types and extra scopes, onStart connects it, onStop disconnects it, and
 * activity results go to it without their Intent. The activity implements GameHelperListener and
 * passes itself to setup. Subclasses get final shortcuts for the games client, sign-in state,
 * sign-in, sign-out and alerts, all of which need onCreate to have run.
 */
package com.zenvavio.askquestionquiz;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gms.games.c;

/**
 * Base activity that creates a {@link GameHelper} and forwards the activity
 * lifecycle to it.
 */
public abstract class BaseGameActivity extends SherlockFragmentActivity
        implements GameHelperListener {

    protected BaseGameActivity() {
        super();
        gameHelper = new GameHelper(this);
    }
    protected GameHelper gameHelper;

    protected int requestedClientType = GameHelper.CLIENT_GAMES;
    private String[] additionalScopes;

    /** Constructs a BaseGameActivity to implement the given client(s). */
    protected BaseGameActivity(int requestedClients) {
        // No GameHelper is made here, so with this constructor gameHelper stays null until
        // onCreate.
        additionalScopes = new String[0];
        requestedClientType = requestedClients;
    }

     protected String logTag = "BaseGameActivity";
     /**
      * Read only in onCreate, so a subclass must set it before super.onCreate for debug logging to
      * take effect.
      */
     protected boolean enableDebugLog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new helper replaces any made in the constructor, so the one configured here is the one
        // onStart, onStop and the shortcuts use.
        gameHelper = new GameHelper(this);
        if (enableDebugLog) {
            gameHelper.enableDebugLog(enableDebugLog, logTag);
        }
        gameHelper.setup(this, requestedClientType, additionalScopes);
    }

    @Override
    protected void onStart() {
        super.onStart();
        gameHelper.connect(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameHelper.disconnect();
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // Only the request and response codes reach the helper; the Intent data is dropped.
        gameHelper.onActivityResult(request, response);
    }

    protected final c getGamesClient() {
        return gameHelper.getGamesClient();
    }

    protected final boolean isSignedIn() {
        return gameHelper.isSignedIn();
    }

    protected final void beginUserInitiatedSignIn() {
        gameHelper.beginUserInitiatedSignIn();
    }

    protected final void signOut() {
        gameHelper.signOut();
    }

    protected final void showAlert(String message) {
        gameHelper.showAlert(message);
    }
}
