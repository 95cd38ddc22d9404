/*
 * Takes the result message from FetchQuestionTask, stores any fetched questions through store, and
 * then dismisses GameFragment's loading dialog. store is static and gets its repository,
 * preferences and context as arguments.
 */
package com.zenvavio.askquestionquiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvavio.askquestionquiz.game.Question;
import com.zenvavio.askquestionquiz.repository.QuizRepository;

import java.util.List;

final class QuestionUpdateHandler extends Handler {
    /**
     * Read when the message arrives, so the fragment's questionDb, preferences and progressDialog
     * must be set by then.
     */
    final GameFragment fragment;

    QuestionUpdateHandler(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        store(msg, fragment.questionDb, fragment.preferences, fragment.getActivity());
        // Dismissed after storing, whether or not new questions arrived.
        fragment.progressDialog.dismiss();
    }

    /**
     * Stores the questions FetchQuestionTask sent and raises the stored version, or says that
     * there were none. UpdateDialogHost does the same for QuestionFragment.
     */
    static void store(Message msg, QuizRepository questionDb, SharedPreferences preferences,
            Context context) {
        Bundle bundle = msg.getData();
        @SuppressWarnings("unchecked")
        List<Question> freshQuestions = (List<Question>) bundle.getSerializable("result");

        // The message has to carry a List under "result"; a missing entry makes size() throw
        // NullPointerException.
        if (freshQuestions.size() > 0) {
            for (Question q : freshQuestions) {
                questionDb.insertQuestion(q);
            }

            // save the new question version
            int updateVersion = preferences.getInt("question_update_version", 0) + 1;

            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt("question_update_version", updateVersion);
            edit.commit();
        } else {
            Toast.makeText(context,
                    context.getString(R.string.no_new_question),
                    Toast.LENGTH_SHORT)
                    .show();


        }
    }
}
