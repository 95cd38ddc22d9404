package com.zenvavio.askquestionquiz;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * QuestionFragment's submit handler: hides the action-bar spinner and shows the server's reply
 * to a question sent in.
 */
final class SubmitResultHandler extends Handler {
    final QuestionFragment fragment;

    SubmitResultHandler(QuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        String reply = msg.getData().getString("RESULT");
        fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        // SubmitQuestionTask sends nothing, and so gets no reply, while a field is empty.
        Toast.makeText(fragment.getActivity(),
                TextUtils.isEmpty(reply) ? fragment.getString(R.string.question_not_sent) : reply,
                Toast.LENGTH_LONG).show();
    }
}
