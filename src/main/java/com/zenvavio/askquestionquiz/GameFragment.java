/*
 * Runs one quiz question at a time. onCreateView loads the saved current question from
 * QuizRepository, starts a background fetch when fewer than 50 questions are unanswered, places a
 * LetterBoardView and wires four buttons. updateQuestionView then loads the question into the
 * GameState instance and rebuilds an 18-key letter keyboard. The current question id, the hint
 * flag and an ads counter live in default SharedPreferences, so a new view resumes the same
 * question. QuestionUpdateHandler reads questionDb, preferences and progressDialog directly when
 * the fetch finishes.
 */
package com.zenvavio.askquestionquiz;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.zenvavio.askquestionquiz.board.LetterBoardView;
import com.zenvavio.askquestionquiz.game.GameState;
import com.zenvavio.askquestionquiz.game.Question;
import com.zenvavio.askquestionquiz.keyboard.LetterAdapter;
import com.zenvavio.askquestionquiz.network.FetchQuestionTask;
import com.zenvavio.askquestionquiz.repository.QuizRepository;

import java.util.Arrays;
import java.util.Collections;

@SuppressWarnings("ConstantConditions")
public final class GameFragment extends SherlockFragment implements View.OnClickListener {
    /**
     * Static and shuffled in place by shuffleKeyboard; the filler keys are its entries from the
     * answer length up to index 17.
     */
    private static Character[] letters = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    private LetterAdapter keyboardAdapter;
    private GridView keyboardGrid;
    private Question currentQuestion;
    private TextView questionTextView;
    /**
     * Holds 18 entries once shuffleKeyboard has run: the answer's remaining letters plus filler.
     */
    private Character[] keyboardLetters;
    /**
     * Obtained from GameState.getInstance(), as MainActivity's field of the same name is.
     */
    private GameState questionManager;
    /**
     * Left package-private; QuestionUpdateHandler reads this, questionDb and progressDialog
     * directly.
     */
    SharedPreferences preferences;
    private RelativeLayout gameLayout;
    private MediaPlayer player;
    QuizRepository questionDb;
    ProgressDialog progressDialog; // displayed while loading questions
    /**
     * Length of the ads_count cycle kept by the next-question button.
     */
    private int adsCountLimit = 50;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle b) {
        gameLayout = (RelativeLayout) inflater.inflate(R.layout.game_fragment, container, false);
        questionTextView = gameLayout.findViewById(R.id.question_textview);        
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        setHasOptionsMenu(true);
        // MainActivity.onBackPressed turns both of these off again once the back stack is empty.
        getSherlockActivity().getSupportActionBar().setHomeButtonEnabled(true);
        getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        questionDb = new QuizRepository(getActivity());
        questionDb.open();
        // Starts at id 1 when nothing is saved; if the lookup gives null, updateQuestionView shows
        // the end-of-questions state.
        currentQuestion = questionDb.findById(preferences.getInt("current_problem_id", 1));
        questionManager = GameState.getInstance();

        int unansweredQuestionCount = questionDb.countUnanswered();
        if (unansweredQuestionCount < 50) { // threshold is 50
            // Asks for one above the stored version. QuestionUpdateHandler stores the raised
            // number only when questions arrive, so an empty fetch asks for the same version next
            // time.
            int updateVersion = preferences.getInt("question_update_version", 0) + 1;

            // loading alert
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.remaining_question));
            // It stays up until QuestionUpdateHandler.handleMessage dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            
            // The fetch runs on a plain thread and reports back through updateHandler, a field set
            // when the fragment was constructed, so it already exists here.
            Runnable runnable = new FetchQuestionTask(updateHandler, updateVersion);
            Thread thread = new Thread(runnable);
            thread.start();
        }


        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Ten boxes and eleven gaps span the width: at 720 pixels, padding is 18, boxSide is (720
        // - 198) / 10 = 52, and the board is 52*3 + 3*36 = 264 pixels high.
        int padding = metrics.widthPixels / 40;
        int boxSide = (metrics.widthPixels - (padding * 11)) / 10;

        RelativeLayout.LayoutParams levelParams = new RelativeLayout.LayoutParams(
                metrics.widthPixels,
                ((boxSide * 3) + (3 * (padding * 2)))
        );
        levelParams.addRule(RelativeLayout.BELOW, R.id.question_textview);
        levelParams.setMargins(0, 0, 0, 0);
        // Kept so onResume can add a fresh board with the same size and position.
        gameLayoutParams = levelParams;

        LetterBoardView letterBoard = new LetterBoardView(getActivity());
        // The board has to be the last child, because onResume removes whichever child is last and
        // adds a new board in its place.
        gameLayout.addView(
                letterBoard,
                gameLayoutParams
        );

        // Played on each undo; onDestroyView releases it and the next onCreateView makes a new
        // one.
        player = MediaPlayer.create(getActivity(), R.raw.system02);
        player.setVolume(0.4f, 0.4f);

        int[] buttons = new int[]{R.id.btn_hint, R.id.btn_undo, R.id.btn_next_question, R.id.btn_reset};
        for (int id : buttons) {
            gameLayout.findViewById(id).setOnClickListener(this);
        }
        // Runs after the text view and layout are set, since it fills questionTextView and finds
        // the keyboard grid.
        updateQuestionView();

        return gameLayout;
    }

    /**
     * QuestionUpdateHandler calls Handler's default constructor, so it runs messages on the looper
     * of the thread that constructed this fragment.
     */
    private Handler updateHandler = new QuestionUpdateHandler(this);
    private RelativeLayout.LayoutParams gameLayoutParams;

    @Override
    public void onResume() {
        super.onResume();

        // Removes the last child, which onCreateView made the board, and adds a new board with the
        // same layout params.
        gameLayout.removeViewAt(gameLayout.getChildCount() - 1);
        gameLayout.addView(new LetterBoardView(getActivity()), gameLayoutParams);

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView makes a new player for the next view.
        player.release();
    }

    @Override
    public void onClick(View v) {
        // One editor serves every case; only hint and next question commit anything.
        SharedPreferences.Editor editor = preferences.edit();
        Button undoButton;

        switch (v.getId()) {
            // updateQuestionView runs before the hint is turned on, so it redraws with the stored
            // hinted value. The flag is then set in GameState and saved, and later redraws of this
            // question read it back and keep the hint button disabled.
            case R.id.btn_hint:
                updateQuestionView();
                questionManager.setHintEnabled(true);

                editor.putBoolean("hinted", true);
                editor.commit();

                getActivity().findViewById(R.id.btn_hint).setEnabled(false);
                break;
            case R.id.btn_reset:
                // Clears the typed letters and gives the keys back.
                updateQuestionView();
                break;
            case R.id.btn_undo:
                // undo() returns a key button to show again, or null, in which case none is shown;
                // the click sound plays either way.
                undoButton = questionManager.undo();
                if(undoButton != null) {
                    undoButton.setVisibility(View.VISIBLE);
                }

                if (player != null) {
                    player.start();
                }
                break;
            case R.id.btn_next_question:
                int count = preferences.getInt("ads_count", 0);
                // The counter cycles from 0 to 49: a stored 49 becomes 0 instead of 50, and any
                // lower value goes up by one.
                if (count + 1 == adsCountLimit) {
                    count = 0;
                } else {
                    count++;
                }

                int id = currentQuestion.getId();
                // A null result sends updateQuestionView into its end-of-questions branch.
                currentQuestion = questionDb.findNextUnanswered(id);

                // Controls disabled for an answered question are turned back on here, and the
                // redraw below then decides again.
                setControlsEnabled(true);
                keyboardGrid.invalidateViews();
                keyboardGrid.setAdapter(keyboardAdapter);

                // The hint flag applies to one question, so it is cleared and committed before
                // updateQuestionView reads it back.
                editor.putBoolean("hinted", false);
                editor.putInt("ads_count", count);
                editor.commit();

                updateQuestionView();
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * Next question is left out, so it stays usable for answered questions.
     */
    private void setControlsEnabled(boolean enabled) {
        gameLayout.findViewById(R.id.btn_hint).setEnabled(enabled);
        gameLayout.findViewById(R.id.btn_reset).setEnabled(enabled);
        gameLayout.findViewById(R.id.btn_undo).setEnabled(enabled);
    }

    /**
     * Redraws everything from currentQuestion: it loads the question into GameState, shows the
     * title with its score, rebuilds the keyboard and adapter, and saves the id as
     * current_problem_id. A null question switches to a placeholder end state.
     */
    private void updateQuestionView() {


        if (currentQuestion == null) {
            // A placeholder with id 0 replaces the null, and the recursive call draws it once
            // through the else branch, which also sets keyboardGrid and stores 0 as
            // current_problem_id. The lines after that call replace the title, disable next
            // question and hide the keyboard.
            currentQuestion = new Question(
                    0,
                    getString(R.string.no_question_left),
                    "Tamat",
                    1,
                    1);
            updateQuestionView();
            questionTextView.setText(getString(R.string.no_question_left));
            gameLayout.findViewById(R.id.btn_next_question).setEnabled(false);
            keyboardGrid.setVisibility(View.INVISIBLE);
        } else {
            questionManager.setProblemId(currentQuestion.getId());
            questionManager.setTitle(currentQuestion.getQuestion());
            questionManager.setAnswer(currentQuestion.getAnswer());
            questionManager.reset(getActivity());

            questionManager.setHintEnabled(preferences.getBoolean("hinted", false));
            questionManager.setAnswered(currentQuestion.isAnswered());
            questionManager.setType(currentQuestion.getType());

            // A score of 30, for example, shows as the title followed by " (30 Poin)".
            questionTextView.setText(questionManager.getTitle() + " ("
                    + questionManager.calculateScore() + " Poin)");

            String answer = currentQuestion.getAnswer();
            // Runs after the question is loaded into GameState, since shuffleKeyboard reads its
            // clue indexes.
            shuffleKeyboard(answer);

            if (questionManager.isAnswered()) {
                setControlsEnabled(false);
            }

            if (questionManager.isHintEnabled()) {
                gameLayout.findViewById(R.id.btn_hint).setEnabled(false);
            }

            // The sounds of the previous adapter are released before it is replaced.
            if (keyboardAdapter != null) {
                keyboardAdapter.releaseSounds();
            }
            // The cast means this fragment needs MainActivity as its host.
            keyboardAdapter = new LetterAdapter(
                    getActivity(),
                    keyboardLetters, (MainActivity) getActivity()
            );

            keyboardGrid = gameLayout.findViewById(R.id.keyboard_grid_view);
            keyboardGrid.setAdapter(keyboardAdapter);
            keyboardAdapter.notifyDataSetChanged();

            // Saved on every redraw, so a new view or a restart resumes at this question.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("current_problem_id", currentQuestion.getId());
            editor.commit();
        }
    }

    /**
     * Builds the 18 keys. It takes the answer without whitespace and in upper case, removes the
     * letters at the clue indexes, fills up with letters from the shuffled A-Z table and shuffles
     * the result.
     */
    private void shuffleKeyboard(String answer) {
        answer = answer.replaceAll("\\s+", "");
        answer = answer.toUpperCase();

        int[] hints = questionManager.getClueIndexes();
        StringBuilder stringBuilder = new StringBuilder(answer);

        // Subtracting i offsets the left shift caused by earlier deletions. For "Sea Bed" with
        // clues {1, 4}, SEABED loses E at 1, then index 4 - 1 = 3 of SABED (the second E), leaving
        // SABD. An out-of-range index ends the loop, and later clues are not removed.
        try {
            for (int i = 0; i < hints.length; i++) {
                stringBuilder.deleteCharAt(hints[i] - i);
            }
        } catch (StringIndexOutOfBoundsException ignore) {

        }

        String ans = stringBuilder.toString();
        Character[] answerLetters = new Character[ans.length()];

        for (int i = 0; i < ans.length(); i++) {
            answerLetters[i] = ans.toCharArray()[i];
        }

        Collections.shuffle(Arrays.asList(letters));
        Collections.shuffle(Arrays.asList(answerLetters));
        // With 4 answer letters, positions 0 to 3 hold them and 4 to 17 take filler; an answer of
        // 18 or more letters fills every key and uses no filler.
        this.keyboardLetters = new Character[18];

        for (int i = 0; i < 18; i++) {
            if (i < answerLetters.length) {

                keyboardLetters[i] = answerLetters[i];
            } else {

                keyboardLetters[i] = letters[i];
            }
        }

        // The final shuffle mixes the answer letters, which sit at the front, among the filler.
        Collections.shuffle(Arrays.asList(this.keyboardLetters));
    }

    /**
     * Shows MainActivity's totalScore in the coin item; onAnswerChecked invalidates the menu, so
     * the count is redrawn after each answer.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clears any items already present before game_menu is inflated, so they are not added
        // twice.
        menu.clear();
        menuInflater.inflate(R.menu.game_menu, menu);
        TextView coins = menu.findItem(R.id.coin).getActionView().findViewById(
                R.id.coinsNumber);
        coins.setText(String.valueOf(((MainActivity) getActivity()).gameStats.totalScore));
    }
}
