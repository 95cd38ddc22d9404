/*
 * Starts a background FetchQuestionTask that asks for the question version after the one stored
 * under question_update_version; with nothing stored it asks for 1. A non-cancelable progress
 * dialog stays on screen while results return through the fragment's fetchHandler.
 */
package com.zenvavio.askquestionquiz;

import android.view.View;

import com.zenvavio.askquestionquiz.network.FetchQuestionTask;

final class QuestionUpdateClickListener implements View.OnClickListener {
    final QuestionFragment fragment;

    QuestionUpdateClickListener(QuestionFragment paramQuestionFragment) {
        fragment = paramQuestionFragment;
    }

    @Override
    public final void onClick(View paramView) {
        // get update version which has been saved in previous update process
        int version = fragment.preferences.getInt("question_update_version", 0) + 1;
        new Thread(new FetchQuestionTask(fragment.fetchHandler, version)).start();
        
        fragment.progressDialog.setMessage(fragment.getString(R.string.check_question));
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.show();
    }
}
