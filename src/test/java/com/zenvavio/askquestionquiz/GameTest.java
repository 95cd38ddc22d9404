/*
 * End-to-end tests of the game screen under Robolectric. Each one starts MainActivity, presses
 * start, and waits for the no-server toast, so that question 1 is on screen before it runs. Keys
 * are found by reading the letter buttons in the keyboard grid, and answers are typed by matching
 * each key's text to the answer letter at the current position. The tests check the score,
 * statistics and database after answering, undo and reset, the hint, moving to the next question,
 * the icons drawn on the board, releasing the sound player, and when the bundled database is
 * copied.
 */
package com.zenvavio.askquestionquiz;

import static com.zenvavio.askquestionquiz.AppTestSupport.click;
import static com.zenvavio.askquestionquiz.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvavio.askquestionquiz.board.LetterBoardView;
import com.zenvavio.askquestionquiz.game.GameState;
import com.zenvavio.askquestionquiz.repository.QuizRepository;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private MainActivity activity;
    private GameState game;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshApp();
        activity = AppTestSupport.start();
        click(activity, R.id.start_game_button);
        // Fewer than 50 questions are left: the fetch runs and finds no server.
        AppTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Read after startup, because the game screen is what loads question 1 into the shared
        // GameState.
        game = GameState.getInstance();
    }

    @Test
    public void startShowsTheQuestionBoardKeysAndCoins() {
        assertEquals(1, game.getProblemId());
        String text = ((TextView) activity.findViewById(R.id.question_textview)).getText()
                .toString();
        // The points shown in the question text are the current calculateScore value.
        assertTrue(text, text.endsWith(" (" + game.calculateScore() + " Poin)"));
        assertEquals(activity.getString(R.string.no_new_question),
                ShadowToast.getTextOfLatestToast());
        List<Button> keys = keys();
        // The keyboard grid always shows 18 keys, whatever the length of the answer.
        assertEquals(18, keys.size());
        List<Character> letters = new ArrayList<>();
        for (Button key : keys) {
            letters.add(key.getText().charAt(0));
        }
        String answer = letters().toUpperCase();
        StringBuilder notClues = new StringBuilder(answer);
        int[] clues = game.getClueIndexes();
        // Clue indexes are deleted from the highest down, so that each deletion leaves the lower
        // indexes in place; with clues 1 and 4 in ABCDEF, this gives ACDF.
        for (int i = clues.length - 1; i >= 0; i--) {
            notClues.deleteCharAt(clues[i]);
        }
        for (char c : notClues.toString().toCharArray()) {
            // Removing one list entry per letter means a letter that appears twice in the answer
            // needs two keys.
            assertTrue(answer + " in " + letters, letters.remove(Character.valueOf(c)));
        }
        assertEquals("0", coins());
    }

    @Test
    public void typingTheRightAnswerScoresSavesAndMarksItAnswered() {
        int score = game.calculateScore();
        typeAnswer(true);
        assertFalse(activity.findViewById(R.id.btn_hint).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_reset).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_undo).isEnabled());
        // The whole score is added to the totals, so both the overall score and the biography
        // score equal it.
        assertEquals(score, activity.gameStats.totalScore);
        // Question 1 is a biography question.
        assertEquals(score, activity.gameStats.biographyScore);
        assertEquals(1, activity.gameStats.biographyAnswers);
        assertEquals(String.valueOf(score), coins());
        // A new ProgressStore loads what was saved, which shows that the totals reached storage
        // and not just memory.
        ProgressStore saved = new ProgressStore(activity);
        saved.load();
        assertEquals(score, saved.totalScore);
        assertEquals(1, saved.totalAnswers);
        QuizRepository repository = new QuizRepository(activity);
        repository.open();
        assertTrue(repository.findById(1).isAnswered());
    }

    @Test
    public void aWrongAnswerCountsNothing() {
        typeAnswer(false);
        assertTrue(game.isComplete());
        assertFalse(game.isCorrect());
        assertEquals(0, activity.gameStats.totalAnswers);
        // Undo stays enabled after a wrong answer, unlike after a right one, so the player can
        // take letters back.
        assertTrue(activity.findViewById(R.id.btn_undo).isEnabled());
    }

    @Test
    public void undoGivesBackTheLastKeyAndResetClearsAll() {
        int start = game.getPosition();
        Button first = keyFor(start);
        first.performClick();
        int afterFirst = game.getPosition();
        Button second = keyFor(afterFirst);
        second.performClick();
        // A pressed key is hidden, and undo makes it visible again.
        assertEquals(View.INVISIBLE, second.getVisibility());

        click(activity, R.id.btn_undo);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(afterFirst, game.getPosition());

        click(activity, R.id.btn_reset);
        // Reset goes back to the first cell that isn't a clue and shows every key again.
        assertEquals(start, game.getPosition());
        for (Button key : keys()) {
            assertEquals(View.VISIBLE, key.getVisibility());
        }
    }

    @Test
    public void leavingTheGameReleasesItsSoundAndTheBoardRedrawsAfterItsSurfaceIsBack()
            throws Exception {
        ViewGroup layout = (ViewGroup) activity.findViewById(R.id.question_textview).getParent();
        LetterBoardView board = (LetterBoardView) layout.getChildAt(layout.getChildCount() - 1);
        shadowOf(board).clearWasInvalidated();
        // Destroying and recreating the surface, then sleeping, gives the board's work on other
        // threads time to run before the main looper is idled and the redraw is checked.
        board.surfaceDestroyed(board.getHolder());
        board.surfaceCreated(board.getHolder());
        Thread.sleep(100);
        board.surfaceDestroyed(board.getHolder());
        Thread.sleep(100);
        idle();
        assertTrue("redrawn", shadowOf(board).wasInvalidated());

        // The player is a private field of GameFragment, so reflection is the only way to reach
        // it.
        Field field = GameFragment.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(activity.gameFragment);
        activity.onBackPressed();
        idle();
        // A ShadowMediaPlayer is in END state only after release, so leaving the screen released
        // the sound.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void hintFillsTheHintLettersAndLowersThePoints() {
        int score = game.calculateScore();
        click(activity, R.id.btn_hint);
        assertTrue(game.isHintEnabled());
        // The hint is stored under "hinted", so it survives a restart of the screen.
        assertTrue(preferences().getBoolean("hinted", false));
        assertFalse(activity.findViewById(R.id.btn_hint).isEnabled());
        // Each hint cell costs 10 points; with two hint cells, a 50-point question drops to 30.
        assertEquals(score - 10 * game.getHintIndexes().length, game.calculateScore());
        typeAnswer(true);
        assertEquals(score - 10 * game.getHintIndexes().length, activity.gameStats.totalScore);
    }

    @Test
    public void nextGoesToTheNextUnansweredAndEndsWhenNoneIsLeft() {
        click(activity, R.id.btn_hint);
        click(activity, R.id.btn_next_question);
        assertEquals(2, game.getProblemId());
        // Moving to the next question clears the saved hint flag, so the new question starts
        // without a hint.
        assertFalse(preferences().getBoolean("hinted", true));

        QuizRepository repository = new QuizRepository(activity);
        repository.open();
        // Ids 1 to 9 are all the questions, so after this loop only question 1 is still
        // unanswered.
        for (int id = 1; id <= 9; id++) {
            if (id != 1) {
                repository.markAnswered(id);
            }
        }
        // From the last question Next wraps round to the first unanswered one.
        click(activity, R.id.btn_next_question);
        assertEquals(1, game.getProblemId());

        repository.markAnswered(1);
        click(activity, R.id.btn_next_question);
        assertEquals(activity.getString(R.string.no_question_left),
                ((TextView) activity.findViewById(R.id.question_textview)).getText().toString());
        assertFalse(activity.findViewById(R.id.btn_next_question).isEnabled());
        // Once no question is left, Next is disabled and the keyboard is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.keyboard_grid_view).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBoardDrawsTheDoneOrTheErrorIcon() {
        typeAnswer(false);
        // The first colour belongs to the error icon and the second to the done icon.
        assertTrue(boardShows(0xFFD32F2F));
        assertFalse(boardShows(0xFF2EA043));
        // Reset lets the same question be typed again, this time correctly.
        click(activity, R.id.btn_reset);
        typeAnswer(true);
        assertTrue(boardShows(0xFF2EA043));
    }

    @Test
    public void theDatabaseIsCopiedOnceAndAgainOnlyForAnotherVersion() throws Exception {
        // The database file is present as soon as the activity has started.
        File file = activity.getDatabasePath("quiz");
        assertTrue(file.exists());
        QuizRepository repository = new QuizRepository(activity);
        repository.open();
        repository.markAnswered(2);

        // freshApp clears the database helper singleton, so that the next open checks the file
        // again.
        AppTestSupport.freshApp();
        repository = new QuizRepository(activity);
        repository.open();
        assertTrue("kept", repository.findById(2).isAnswered());

        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, 0);
        // A stored version that differs from the app's makes the next open copy the bundled
        // database over the file, which drops the answered mark on question 2.
        db.execSQL("UPDATE db_version SET version = 2");
        db.close();
        AppTestSupport.freshApp();
        repository = new QuizRepository(activity);
        repository.open();
        assertFalse("copied again", repository.findById(2).isAnswered());
    }

    private boolean boardShows(int color) {
        // A new board view draws from the shared GameState, so it shows the icon for the current
        // answer.
        LetterBoardView board = new LetterBoardView(activity);
        Bitmap bitmap = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(bitmap));
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Stops at the first pixel that matches, so only one exact colour needs to appear
                // anywhere on the board.
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Types the answer, or with the first key a wrong letter, until the board is full. */
    private void typeAnswer(boolean right) {
        // When right is false, only the first pick looks for a letter that differs from the wanted
        // one; matching is then set to true, so every later pick is correct.
        boolean matching = right;
        while (!game.isComplete()) {
            // Positions count letters with the spaces left out, which is why the whitespace is
            // stripped from the answer.
            char wanted = letters().toUpperCase().charAt(game.getPosition());
            Button key = null;
            for (Button candidate : keys()) {
                if (candidate.getVisibility() == View.VISIBLE) {
                    // The first visible key is kept as a fallback in case no visible key meets the
                    // current test.
                    key = key == null ? candidate : key;
                    if ((candidate.getText().charAt(0) == wanted) == matching) {
                        key = candidate;
                        break;
                    }
                }
            }
            key.performClick();
            matching = true;
            idle();
        }
    }

    private Button keyFor(int position) {
        char wanted = letters().toUpperCase().charAt(position);
        for (Button key : keys()) {
            if (key.getVisibility() == View.VISIBLE && key.getText().charAt(0) == wanted) {
                return key;
            }
        }
        throw new AssertionError("no key " + wanted);
    }

    private String letters() {
        // Removes spaces so that the string's indexes line up with the game's cell positions.
        return game.getAnswer().replaceAll("\\s+", "");
    }

    private List<Button> keys() {
        GridView grid = (GridView) activity.findViewById(R.id.keyboard_grid_view);
        List<Button> keys = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each grid cell is a layout that wraps one letter button.
            keys.add((Button) ((ViewGroup) grid.getChildAt(i)).findViewById(R.id.btn_letter));
        }
        return keys;
    }

    private String coins() {
        return ((TextView) activity.findViewById(R.id.coinsNumber)).getText().toString();
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }
}
