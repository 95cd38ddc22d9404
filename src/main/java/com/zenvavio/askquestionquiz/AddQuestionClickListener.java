/*
 * Handles a click by building a cancelable dialog from the add-question form and showing it. The
 * dialog's positive button is wired to a SubmitQuestionListener that receives the three form
 * fields. The created dialog is stored in the fragment's dialog field, so the fragment keeps a
 * reference to the most recent one.
 */
package com.zenvavio.askquestionquiz;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

final class AddQuestionClickListener implements View.OnClickListener {
    final QuestionFragment fragment;
    final LayoutInflater inflater;

    AddQuestionClickListener(QuestionFragment paramQuestionFragment,
    		LayoutInflater paramLayoutInflater) {
        this.fragment = paramQuestionFragment;
        this.inflater = paramLayoutInflater;
    }

    @Override
    public final void onClick(View paramView) {
    	// Inflated with a null parent because the dialog, not a view hierarchy, becomes the form's
    	// container.
    	View formView = inflater.inflate(R.layout.add_question_form, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
        builder.setView(formView).setCancelable(true);
        EditText questionField = formView.findViewById(R.id.editTextQuestion);
        EditText answerField = formView.findViewById(R.id.editTextAnswer);
        EditText senderField = formView.findViewById(R.id.editTextSender);
        
        builder.setPositiveButton("Kirim", new SubmitQuestionListener(this, questionField, answerField, senderField));
        this.fragment.dialog = builder.create();
        this.fragment.dialog.setTitle("Kirim Pertanyaanmu");
        this.fragment.dialog.show();
    }
}
