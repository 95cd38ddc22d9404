package com.zenvavio.askquestionquiz.keyboard;

public interface GameCallback {
	/**
	 * Called once per solved answer with calculateScore and getScore results, in that order.
	 */
	public void onAnswerChecked(int story, int score);
}
