package com.zenvavio.askquestionquiz;

/**
 * Told by {@link GameHelper} how a sign-in ended.
 */
public interface GameHelperListener {
    void onSignInFailed();

    void onSignInSucceeded();
}
