package com.zenvavio.askquestionquiz.keyboard;

import android.view.View;
import android.widget.Button;

import com.zenvavio.askquestionquiz.R;
import com.zenvavio.askquestionquiz.repository.QuizRepository;

final class LetterClickListener implements View.OnClickListener {

	final LetterAdapter adapter;
	final Button letterButton;
	final View rootView;
	
	LetterClickListener(LetterAdapter adapter, Button letterButton, View rootView) {
		this.adapter = adapter;
		this.letterButton = letterButton;
		this.rootView = rootView;
	}
	
	@Override
	public void onClick(View v) {		
        // Letters are taken only while the answer is incomplete, and INVISIBLE keeps the button's
        // space in the grid.
        if(!adapter.game.isComplete()){
			letterButton.setVisibility(View.INVISIBLE);			
			adapter.game.pressButton(letterButton);
			
			if(adapter.clickSound != null)
				adapter.clickSound.start();
		}
		
		// Check to see if we won!
		if (!adapter.game.isAnswered() && adapter.game.isComplete() && adapter.game.isCorrect()) {
			// Hint, reset and undo are disabled once the answer is solved.
			rootView.findViewById(R.id.btn_hint).setEnabled(false);
            rootView.findViewById(R.id.btn_reset).setEnabled(false);
            rootView.findViewById(R.id.btn_undo).setEnabled(false);
            
			if(adapter.correctSound != null)
				adapter.correctSound.start();
			
			// jawaban sudah terverifikasi benar ..
			adapter.listener.onAnswerChecked(adapter.game.calculateScore(), adapter.game.getType());
			
			// tandai bahwa soal sudah terjawab
			adapter.game.setAnswered(true);
			
			// The answered flag set just above keeps this win branch from running again on a later
			// click.
			adapter.questionDb = new QuizRepository(adapter.getContext());			
			adapter.questionDb.open();
			adapter.questionDb.markAnswered(adapter.game.getProblemId());
		}
		
		// kalau tidak benar kasi tau 
		if(adapter.game.isComplete() && !adapter.game.isCorrect()){
			// Plays on every click while the completed answer is wrong.
			if(adapter.wrongSound != null)
				adapter.wrongSound.start();			
		}
	}
}
