/*
 * Builds only the Play Services clients chosen by a bit mask, passing itself to each as both the
 * connection and the failure callback, and then reports the outcome of each connect round to the
 * listener given to setup. setup must run before connect or any callback, since the callbacks and
 * onActivityResult use listener without a null check. connect zeroes connectedCount, and each
 * connected callback counts up until it reaches clientCount, at which point success is reported
 * once. Any single connection failure, or a reconnect-required activity result, reports failure at
 * once. isSignedIn and getGamesClient look only at the games client.
 */
package com.zenvavio.askquestionquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.games.c;

/**
 * Builds the Play Services clients that {@link BaseGameActivity} asks for, connects them and
 * tells its {@link GameHelperListener} how sign-in ended.
 */
public final class GameHelper implements com.google.android.gms.common.c,
        com.google.android.gms.common.d {
    static final int CLIENT_GAMES = 1;
    static final int CLIENT_PLUS = 2;
    /**
     * Each flag is a distinct bit, so they combine by OR; for example, CLIENT_GAMES |
     * CLIENT_APPSTATE is 5, which builds the games and app-state clients and sets clientCount to
     * 2.
     */
    static final int CLIENT_APPSTATE = 4;

    final Activity activity;
    private GameHelperListener listener;
    private c gamesClient;
    private com.google.android.gms.plus.a plusClient;
    private com.google.android.gms.a.a appStateClient;
    /**
     * Number of clients built by the last setup, which is how many connected callbacks a round
     * must collect before success is reported.
     */
    private int clientCount;
    /**
     * Connected callbacks received in the current round; connect puts it back to zero so that
     * callbacks left over from a previous round don't count.
     */
    private int connectedCount;
    private boolean debugLog = false;
    private String debugTag = "GameHelper";

    GameHelper(Activity activity) {
        this.activity = activity;
    }

    void enableDebugLog(boolean enabled, String tag) {
        debugLog = enabled;
        debugTag = tag;
    }

    /**
     * Calling this again replaces the listener and recounts clients from zero, but a client whose
     * bit is now clear keeps its old instance, and connect and disconnect still act on it.
     */
    void setup(GameHelperListener listener, int clientsToUse, String[] additionalScopes) {
        this.listener = listener;
        clientCount = 0;
        if ((clientsToUse & CLIENT_GAMES) != 0) {
            gamesClient = new c(activity, this, this);
            clientCount++;
        }
        // A builder's a(String...) replaces its default scopes, so it is called only with some.
        boolean addScopes = additionalScopes != null && additionalScopes.length > 0;
        if ((clientsToUse & CLIENT_PLUS) != 0) {
            com.google.android.gms.plus.b plus =
                    new com.google.android.gms.plus.b(activity, this, this);
            plusClient = (addScopes ? plus.a(additionalScopes) : plus).a();
            clientCount++;
        }
        if ((clientsToUse & CLIENT_APPSTATE) != 0) {
            com.google.android.gms.a.b appState =
                    new com.google.android.gms.a.b(activity, this, this);
            appStateClient = (addScopes ? appState.a(additionalScopes) : appState).a();
            clientCount++;
        }
        debugLog("setup: " + clientCount + " client(s)");
    }

    /**
     * Success can only fire once every built client has called back; with three clients built, the
     * third connected callback is the one that reaches the listener.
     */
    void connect(Activity activity) {
        debugLog("connecting");
        connectedCount = 0;
        if (gamesClient != null) {
            gamesClient.connect();
        }
        if (plusClient != null) {
            plusClient.a();
        }
        if (appStateClient != null) {
            appStateClient.a();
        }
    }

    void disconnect() {
        debugLog("disconnecting");
        if (gamesClient != null) {
            gamesClient.disconnect();
        }
        if (plusClient != null) {
            plusClient.b();
        }
        if (appStateClient != null) {
            appStateClient.c();
        }
    }

    /**
     * Any other response code is ignored here, so a screen closing normally leaves the connection
     * as it was.
     */
    void onActivityResult(int request, int response) {
        // A games screen that lost its connection leaves the player signed out.
        if (response == c.RESULT_RECONNECT_REQUIRED) {
            debugLog("reconnect required by request " + request);
            disconnect();
            listener.onSignInFailed();
        }
    }

    c getGamesClient() {
        return gamesClient;
    }

    boolean isSignedIn() {
        return gamesClient != null && gamesClient.isConnected();
    }

    void beginUserInitiatedSignIn() {
        connect(activity);
    }

    /**
     * The games client is told to sign out before any client is disconnected; disconnect then runs
     * on every client that was built.
     */
    void signOut() {
        debugLog("signing out");
        if (gamesClient != null) {
            gamesClient.signOut();
        }
        disconnect();
    }

    /**
     * The OK button has no listener, so clicking it just dismisses the dialog.
     */
    void showAlert(String message) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create().show();
    }

    /**
     * Success needs connectedCount to equal clientCount exactly, so a round with two clients
     * reports on the second call.
     */
    @Override
    public void a(Bundle connectionHint) {
        connectedCount++;
        debugLog("connected " + connectedCount + " of " + clientCount);
        if (connectedCount == clientCount) {
            listener.onSignInSucceeded();
        }
    }

    @Override
    public void b() {
        debugLog("disconnected");
    }

    /**
     * A failure from any one client is enough to report failure, even if other clients in the same
     * round have already connected.
     */
    @Override
    public void a(int errorCode) {
        debugLog("connection failed: " + errorCode);
        listener.onSignInFailed();
    }

    private void debugLog(String message) {
        if (debugLog) {
            Log.d(debugTag, message);
        }
    }
}
