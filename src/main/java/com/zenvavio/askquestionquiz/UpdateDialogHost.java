package com.zenvavio.askquestionquiz;

import android.os.Handler;
import android.os.Message;

/**
 * QuestionFragment's fetch handler: stores the questions FetchQuestionTask brought as
 * QuestionUpdateHandler does, and closes the dialog a second later through DismissDialogTask.
 */
final class UpdateDialogHost extends Handler {
    final QuestionFragment fragment;

    UpdateDialogHost(QuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        QuestionUpdateHandler.store(msg, fragment.questionDb, fragment.preferences,
                fragment.getActivity());
        new Thread(new DismissDialogTask(this)).start();
    }
}
