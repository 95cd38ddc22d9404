/*
 * Unit tests, run under Robolectric, for the rules in GameState: where clue and hint cells fall,
 * how typing and undo move over them, how the score is worked out, and how QuizRepository turns a
 * stored answer into text of the given length. freshApp clears the singletons first, and load
 * writes a saved clue and hint for question 7 so that the cells are fixed and positions can be
 * traced letter by letter.
 */
package com.zenvavio.askquestionquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.zenvavio.askquestionquiz.game.GameState;
import com.zenvavio.askquestionquiz.game.Question;
import com.zenvavio.askquestionquiz.repository.QuizRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    private Context context;
    private GameState game;

    @Before
    public void setUp() throws Exception {
        // Must run before GameState.getInstance, so that each test gets a new game instead of one
        // left over from an earlier test.
        AppTestSupport.freshApp();
        context = RuntimeEnvironment.getApplication();
        game = GameState.getInstance();
    }

    @Test
    public void cluesAndHintsAreDrawnApartWithinEachWord() {
        // Each run uses new problem ids, so that cells drawn for one question are not reused and
        // twenty different draws are checked.
        for (int run = 0; run < 20; run++) {
            game.setProblemId(run + 100);
            game.setAnswer("a ir");
            game.reset(context);
            assertEquals("one letter", 0, game.getClueIndexes()[0]);
            // Indexes count letters with the spaces left out, so "ir" holds cells 1 and 2; a clue
            // and a hint that differ must then add up to 1 + 2 = 3.
            assertEquals("two letters, apart", 3, game.getClueIndexes()[1] + game.getHintIndexes()[1]);

            game.setProblemId(run + 1);
            game.setAnswer("danau toba");
            game.reset(context);
            int[] clues = game.getClueIndexes();
            int[] hints = game.getHintIndexes();
            assertNotEquals(clues[0], hints[0]);
            assertNotEquals(clues[1], hints[1]);
            // In "danau toba" the first word's cells must be below 4, and the second word's cells,
            // which are letters 5 to 8, must fall between 5 and 8.
            assertTrue(clues[0] < 4 && hints[0] < 4);
            assertTrue(clues[1] >= 5 && clues[1] < 9 && hints[1] >= 5 && hints[1] < 9);
        }
    }

    @Test
    public void typingSkipsClueCellsAndHintCellsOnceHintIsOn() {
        load(0, 3);
        // With the clue in cell 0, the first empty cell is 1 before any key is pressed.
        assertEquals("a clue in the first cell is filled at once", 1, game.getPosition());

        load(2, 4);
        press('K');
        press('U');
        // KUCING with the clue at 2: K fills 0 and U fills 1, and the clue cell is then skipped,
        // so the next cell is 3.
        assertEquals(3, game.getPosition());
        press('I');
        assertEquals("hint off", 4, game.getPosition());

        load(2, 4);
        game.setHintEnabled(true);
        press('K');
        press('U');
        press('I');
        assertEquals("hint on", 5, game.getPosition());
        press('G');
        assertTrue(game.isComplete());
        assertTrue(game.isCorrect());
    }

    @Test
    public void undoGivesBackKeysAndStepsBackOverClueCells() {
        load(2, 4);
        Button k = press('K');
        Button u = press('U');
        assertSame(u, game.undo());
        // Undoing U goes back past the clue at 2 and returns to cell 1, which U had filled.
        assertEquals(1, game.getPosition());
        assertSame(k, game.undo());
        assertEquals(0, game.getPosition());
        // With nothing typed there is nothing to give back, so undo returns null.
        assertNull(game.undo());
        // K, U, I, N and G are the five letters that are not the clue, so typing them fills the
        // board.
        for (char letter : "KUING".toCharArray()) {
            press(letter);
        }
        assertTrue(game.isComplete());
        assertTrue(game.isCorrect());
    }

    @Test
    public void scoreIsTenALetterLessTheCluesAndWithHintTheHints() {
        load(2, 4);
        // Six letters at 10 each make 60, less 10 for the clue in cell 2, giving 50; turning the
        // hint on takes off another 10 for cell 4, giving 40.
        assertEquals(50, game.calculateScore());
        game.setHintEnabled(true);
        assertEquals(40, game.calculateScore());
    }

    @Test
    public void readQuestionDecryptsAndKeepsLengthCharactersFromTheEnd() {
        QuizRepository repository = new QuizRepository(context);
        repository.open();
        String answer = repository.findById(1).getAnswer();
        assertTrue(answer, answer.matches("[a-z]{8}"));

        // The raw answer column is copied as stored, so the new row holds the same encrypted text
        // with a different length.
        Cursor cursor = context.openOrCreateDatabase("quiz", 0, null)
                .rawQuery("select answer from quiz where _id = 1", null);
        cursor.moveToFirst();
        Question shorter = new Question();
        shorter.setQuestion("?");
        shorter.setAnswer(cursor.getString(0));
        shorter.setType(1);
        shorter.setLength(3);
        repository.insertQuestion(shorter);
        // The nine existing rows put the new row at id 10; with length 3 only the last three of
        // the eight letters are kept, which is what substring(5) returns.
        assertEquals(answer.substring(5), repository.findById(10).getAnswer());

        shorter.setLength(500);
        repository.insertQuestion(shorter);
        // Asking for more characters than the decrypted text holds makes findById return null
        // instead of an answer.
        assertNull("longer than the decrypted text", repository.findById(11));
        cursor.close();
    }

    /** Loads the answer KUCING with the given clue and hint cells, as saved for its question. */
    private void load(int clue, int hint) {
        // commit writes synchronously, so the saved clue and hint are already stored when reset
        // reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("current_problem_id", 7).putInt("clue_0", clue).putInt("hint_0", hint)
                .commit();
        game.setProblemId(7);
        game.setAnswer("kucing");
        game.reset(context);
    }

    /**
     * A new Button whose text is the letter stands in for a keyboard key, and it is returned so
     * that the tests can match undo's result to it by identity.
     */
    private Button press(char letter) {
        Button key = new Button(context);
        key.setText(String.valueOf(letter));
        game.pressButton(key);
        return key;
    }
}
