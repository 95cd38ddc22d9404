package com.zenvavio.askquestionquiz.keyboard;

public interface GameCallback {
	/**
	 * Called once per solved answer with calculateScore and getType results, in that order.
	 */
	public void onAnswerChecked(int score, int questionType);
}
