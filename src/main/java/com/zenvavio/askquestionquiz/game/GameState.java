/*
 * Holds the puzzle being solved: the answer without spaces, the letters entered so far, the cursor
 * position, and per word one pre-filled clue cell and one optional hint cell. Callers set the
 * answer and problem id and then call reset, which clears the input and picks the clue and hint
 * offsets, or reloads them from shared preferences for the same problem. pressButton and undo move
 * the cursor by one typed letter, and shiftPosition then fills in or removes the pre-filled
 * letters next to it. isComplete, isCorrect and calculateScore read the result.
 */
package com.zenvavio.askquestionquiz.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Stack;

public final class GameState {
	private static GameState instance;
	private int type;
	private int problemId;
	private String answer;
	private String title;
	private StringBuilder answerBuilder;
	private boolean answered;
	private boolean hintEnabled;
	private String answerLetters;
	private int[] clueIndexes;
	private int[] hintIndexes;
	private Stack<Button> buttonStack;
	private Map<Integer, String> charMap;
	private int position;

	/**
	 * The stack, map and builder are created here, not in the constructor, for the single shared
	 * instance.
	 */
	public static synchronized GameState getInstance() {
		if (instance == null) {
			instance = new GameState();
			instance.buttonStack = new Stack<>();
			instance.charMap = new HashMap<>();
			instance.answerBuilder = new StringBuilder();
		}
		return instance;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	/**
	 * Steps the cursor back one cell, deletes that character, and lets shiftPosition step back
	 * over clue or hint cells. It returns the last pressed button so the caller can restore it, or
	 * null if nothing was pressed.
	 */
	public final Button undo() {
		Button button = null;
		if (!buttonStack.empty()) {
			--position;
			charMap.remove(position);
			answerBuilder.deleteCharAt(position);
			shiftPosition(Direction.DECREASE);
			button = buttonStack.pop();
		}
		return button;
	}

	/**
	 * Stores the button's text at the current cell in charMap and answerBuilder, advances, then
	 * skips over any clue or hint cells that follow. The button is stacked so undo can return it.
	 */
	public final void pressButton(Button button) {
		charMap.put(position, button.getText().toString());
		answerBuilder.append(button.getText());
		position++;
		shiftPosition(Direction.INCREASE);
		buttonStack.push(button);
	}

	public final Map<Integer, String> getCharMap() {
		return charMap;
	}

	/**
	 * setAnswer must come first, because loadState splits the answer into words.
	 */
	public final void reset(Context context) {
		position = 0;
		answered = false;
		hintEnabled = false;
		buttonStack.clear();
		charMap.clear();
		answerBuilder = new StringBuilder();
		type = 0;
		loadState(context);
	}

	public GameState() {
		// default to 0
		problemId = 0;
		// default to false
		answered = false;
		hintEnabled = false;
		// default to 0
		position = 0;
	}

	/**
	 * Offsets are chosen per word but counted in the space-free answerLetters. Saved offsets are
	 * reused only when the stored current_problem_id equals problemId, so reopening the same
	 * puzzle shows the same letters.
	 */
	private void loadState(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		int savedProblemId = preferences.getInt(
				"current_problem_id", -1);

		Random random = new Random();
		String[] words = answer.split(" ");
		clueIndexes = new int[words.length];
		hintIndexes = new int[words.length];
		if (savedProblemId == -1
				|| savedProblemId != problemId) {
			// Pick a random clue and hint letter per word, as offsets in the whole answer. The last
			// letter is drawn only in a word of two; a one-letter word has one cell for both.
			for (int i = 0; i < words.length; i++) {
				int bound = words[i].length() > 2 ? words[i].length() - 1 : words[i].length();
				clueIndexes[i] = random.nextInt(bound);
				hintIndexes[i] = random.nextInt(bound);
				while (bound > 1 && hintIndexes[i] == clueIndexes[i]) {
					hintIndexes[i] = random.nextInt(bound);
				}
				// Adds the lengths of earlier words to turn an in-word offset into an offset in
				// answerLetters. For "ab cde", offset 1 of "cde" becomes 1 + 2 = 3.
				for (int j = i - 1; j >= 0; j--) {
					clueIndexes[i] += words[j].length();
					hintIndexes[i] += words[j].length();
				}
				editor.putInt("clue_" + i, clueIndexes[i]);
				editor.putInt("hint_" + i, hintIndexes[i]);
			}
		} else {
			for (int i = 0; i < clueIndexes.length; i++) {
				clueIndexes[i] = preferences.getInt("clue_" + i, 0);
				hintIndexes[i] = preferences.getInt("hint_" + i, 0);
			}
		}
		// A clue in the very first cell is filled now, because shiftPosition only runs after a
		// press, an undo or setHintEnabled.
		if (clueIndexes[0] == 0) {
			answerBuilder.append(answerLetters.charAt(position));
			position++;
		}
		editor.putInt("current_problem_id", problemId);
		// commit writes the preferences synchronously before returning.
		editor.commit();
	}

	public final int getProblemId() {
		return problemId;
	}

	public final void setProblemId(int problemId) {
		this.problemId = problemId;
	}

	public final String getAnswer() {
		return answer;
	}

	public final void setAnswer(String answer) {
		this.answer = answer;
		this.answerLetters = answer.replaceAll("\\s+", "");
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int[] getClueIndexes() {
		return clueIndexes;
	}

	public final boolean isHintEnabled() {
		return hintEnabled;
	}

	public final void setHintEnabled(boolean hintActive) {
		this.hintEnabled = hintActive;
		// Turning hints on fills at once a hint cell that sits at the cursor.
		shiftPosition(Direction.INCREASE);
	}

	// Skips over (or removes) the pre-filled clue and hint letters next to the current position
	private void shiftPosition(Direction direction) {
		// Two passes over all words catch neighbouring pre-filled cells that are met out of array
		// order. Going forward it appends the answer's letter; going back it deletes the character
		// before the cursor and its charMap entry.
		for (int i = 0; i < 2; i++)
			if (direction == Direction.INCREASE)
				for (int j = 0; j < hintIndexes.length; j++) {
					if (hintIndexes[j] == position && hintEnabled) {
						answerBuilder.append(answerLetters.charAt(position));
						position++;
					}
					if (clueIndexes[j] == position) {
						answerBuilder.append(answerLetters.charAt(position));
						position++;
					}
				}
			else
				for (int j = 0; j < hintIndexes.length; j++) {
					if (hintIndexes[j] == position && hintEnabled) {
						position--;
						answerBuilder.deleteCharAt(position);
						charMap.remove(position);
					}
					if (clueIndexes[j] == position) {
						position--;
						answerBuilder.deleteCharAt(position);
						charMap.remove(position);
					}
				}
	}

	/**
	 * Compares lengths only; isCorrect then compares the letters, ignoring case.
	 */
	public final boolean isComplete() {
		return answerBuilder.length() == answerLetters.length();
	}

	public final boolean isCorrect() {
		return answerLetters.equalsIgnoreCase(answerBuilder.toString());
	}

	/**
	 * Each word's clue letter costs 10 points, and its hint letter another 10 when hints are on.
	 * For example, "ab cde" (5 letters, 2 words) scores 50 - 20 = 30, or 10 with hints.
	 */
	public final int calculateScore() {
		int calculatedScore = answerLetters.length() * 10 - clueIndexes.length
				* 10;
		if (hintEnabled)
			calculatedScore -= hintIndexes.length * 10;
		return calculatedScore;
	}

	public final int[] getHintIndexes() {
		return hintIndexes;
	}

	public final boolean isAnswered() {
		return answered;
	}

	public final void setAnswered(boolean answered) {
		this.answered = answered;
	}

	public final int getPosition() {
		return position;
	}
}
