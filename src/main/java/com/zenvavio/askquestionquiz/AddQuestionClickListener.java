package com.zenvavio.askquestionquiz;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

/**
 * Opens a dialog where the user types a new question, its answer and the sender's name.
 */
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
    	// Inflated with no parent because the dialog, not a view group, hosts the form.
    	View localView = inflater.inflate(R.layout.add_question_form, null);
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.fragment.getActivity());
        localBuilder.setView(localView).setCancelable(true);
        EditText localEditText1 = (EditText) localView.findViewById(R.id.editTextQuestion);
        EditText localEditText2 = (EditText) localView.findViewById(R.id.editTextAnswer);
        EditText localEditText3 = (EditText) localView.findViewById(R.id.editTextSender);
        
        localBuilder.setPositiveButton("Kirim", new SubmitQuestionListener(this, localEditText1, localEditText2, localEditText3));
        // The fragment keeps this dialog, and each click replaces the one stored before.
        this.fragment.dialog = localBuilder.create();
        this.fragment.dialog.setTitle("Kirim Pertanyaanmu");
        this.fragment.dialog.show();
    }
}
