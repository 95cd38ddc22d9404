/*
 * Plain holder for one quiz item: id, question text, answer, type, answer length and answered
 * flag. The full constructor lower-cases the answer and treats a database flag of 1 as answered
 * and any other value as not. The no-argument form is filled field by field from the downloaded
 * lines.
 */
package com.zenvavio.askquestionquiz.game;

public final class Question {
	private int id;
	private String question;
	private String answer;
	private int type;
	private int length;
	private boolean answered;

	public Question() {
		answered = false;
	}

	public Question(int id, String question, String answer, int answered,
			int type) {
		this.id = id;
		this.question = question;
		this.answer = answer.toLowerCase();
		if (answered == 1)
			this.answered = true;
		else
			this.answered = false;
		this.type = type;
	}

	public final int getId() {
		return id;
	}

	public final String getQuestion() {
		return question;
	}

	public final String getAnswer() {
		return answer;
	}

	public final boolean isAnswered() {
		return answered;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final int getType() {
		return type;
	}

	public final void setAnswer(String answer) {
		this.answer = answer;
	}

	public final void setQuestion(String question) {
		this.question = question;
	}

	public final int getLength() {
		return length;
	}

	public final void setLength(int length) {
		this.length = length;
	}
}
