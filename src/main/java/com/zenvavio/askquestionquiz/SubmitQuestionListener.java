/*
 * Handles the add-question dialog's positive button. It reads the question, answer and sender text
 * from the three fields and passes them to a SubmitQuestionTask on a new thread, which reports
 * back through the fragment's submitHandler. It then turns on the action bar's indeterminate
 * progress indicator.
 */
package com.zenvavio.askquestionquiz;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zenvavio.askquestionquiz.network.SubmitQuestionTask;

final class SubmitQuestionListener
        implements DialogInterface.OnClickListener {
    final AddQuestionClickListener parent;
    final EditText questionField;
    final EditText answerField;
    final EditText senderField;

    SubmitQuestionListener(AddQuestionClickListener paramAddQuestionClickListener,
    		EditText paramEditTextQuestion, EditText paramEditTextAnswer, EditText paramEditTextSender) {
        this.parent = paramAddQuestionClickListener;
        this.questionField = paramEditTextQuestion;
        this.answerField = paramEditTextAnswer;
        this.senderField = paramEditTextSender;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    	// The field text is copied to strings here on the UI thread, so the worker thread never
    	// touches the EditText views.
    	new Thread(new SubmitQuestionTask(parent.fragment.submitHandler, 
    			questionField.getText().toString(), answerField.getText().toString(), senderField.getText().toString())).start();
    	
        parent.fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
    }
}
