package com.zenvavio.askquestionquiz;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvavio.askquestionquiz.game.Question;

import java.util.List;

/**
 * Created as a field of GameFragment, so messages run on the thread that built the fragment.
 */
final class QuestionUpdateHandler extends Handler {
    final GameFragment fragment;

    QuestionUpdateHandler(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        @SuppressWarnings("unchecked")
        List<Question> freshQuestions = (List<Question>) bundle.getSerializable("result");

        // An empty list inserts nothing and leaves the stored version unchanged.
        if (freshQuestions.size() > 0) {
            for (Question q : freshQuestions) {
                fragment.questionDb.insertQuestion(q);
            }

            // save the new question version
            int updateVersion = fragment.preferences.getInt("question_update_version", 0) + 1;

            SharedPreferences.Editor edit = fragment.preferences.edit();
            edit.putInt("question_update_version", updateVersion);
            edit.commit();
        } else {
            Toast.makeText(fragment.getActivity(),
                    fragment.getString(R.string.no_new_question),
                    Toast.LENGTH_SHORT)
                    .show();


        }
        // Dismissed on both paths, since the dialog cannot be cancelled by the user.
        fragment.progressDialog.dismiss();
    }
}
