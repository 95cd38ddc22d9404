package com.zenvavio.askquestionquiz;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvavio.askquestionquiz.game.Question;

import java.util.List;

/**
 * QuestionFragment's fetch handler: stores the questions FetchQuestionTask brought, raises the
 * stored version, and closes the dialog a second later through DismissDialogTask.
 */
final class UpdateDialogHost extends Handler {
    final QuestionFragment fragment;

    UpdateDialogHost(QuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        @SuppressWarnings("unchecked")
        List<Question> freshQuestions = (List<Question>) msg.getData().getSerializable("result");
        if (freshQuestions.isEmpty()) {
            Toast.makeText(fragment.getActivity(), R.string.no_new_question, Toast.LENGTH_SHORT)
                    .show();
        } else {
            for (Question q : freshQuestions) {
                fragment.questionDb.insertQuestion(q);
            }
            int version = fragment.preferences.getInt("question_update_version", 0) + 1;
            fragment.preferences.edit().putInt("question_update_version", version).commit();
        }
        new Thread(new DismissDialogTask(this)).start();
    }
}
