/*
 * Runs the app's question download and question submission against a real QuizServer on the
 * loopback address, and checks what lands in the local question database, the shared preferences
 * and the toasts. setUp starts the server on a free port and points the quiz.server system
 * property at it, and only then starts MainActivity; tearDown stops the server. The int
 * question_update_version in the default shared preferences counts fetched batches. It moves up
 * only when a batch arrives, and it stays as it was when the server's reply is empty. The helpers
 * fill the add-question form, call FetchQuestionTask directly and open the repository for reading.
 */
package com.zenvavio.askquestionquiz;

import static com.zenvavio.askquestionquiz.AppTestSupport.await;
import static com.zenvavio.askquestionquiz.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.zenvavio.askquestionquiz.game.Question;
import com.zenvavio.askquestionquiz.network.FetchQuestionTask;
import com.zenvavio.askquestionquiz.repository.QuizRepository;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quizserver.QuizServer;

@RunWith(RobolectricTestRunner.class)
public class QuizServerTest {
    private QuizServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshApp();
        // Port 0 lets the system choose a free port; port() reads back the one that was bound.
        server = QuizServer.start(0);
        System.setProperty("quiz.server", "http://127.0.0.1:" + server.port());
        activity = AppTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void openingTheGameFetchesTheNextBatch() throws Exception {
        click(activity, R.id.start_game_button);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.remaining_question),
                shadowOf(dialog).getMessage().toString());
        // The download ends after the click returns, so the test waits for the progress dialog to
        // close.
        await(() -> !dialog.isShowing());
        // The version goes from 0 to 1, which means the first batch was fetched.
        assertEquals(1, preferences().getInt("question_update_version", 0));
        QuizRepository repository = repository();
        // Nine unanswered questions exist before any fetch, as the next test shows, and this batch
        // adds four, giving 13.
        assertEquals(9 + 4, repository.countUnanswered());
        Question fetched = repository.findById(10);
        assertTrue(fetched.getQuestion().startsWith("Tokoh yang dijuluki Bapak Pendidikan"));
        // The stored answer is decoded text in lower case, nine letters here; it is passed as the
        // message so that a failure shows what was stored.
        assertTrue(fetched.getAnswer(), fetched.getAnswer().matches("[a-z]{9}"));
    }

    @Test
    public void aBatchTheServerLacksLeavesTheVersion() throws Exception {
        // With the version at 2, the request finds no batch and the server sends an empty body;
        // the app then toasts no_new_question and keeps both the version and the nine questions.
        preferences().edit().putInt("question_update_version", 2).commit();
        click(activity, R.id.start_game_button);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        await(() -> !dialog.isShowing());
        assertEquals(activity.getString(R.string.no_new_question),
                ShadowToast.getTextOfLatestToast());
        assertEquals(2, preferences().getInt("question_update_version", 0));
        assertEquals(9, repository().countUnanswered());
    }

    @Test
    public void theStatisticScreenChecksForNewQuestions() throws Exception {
        click(activity, R.id.btn_statistic);
        click(activity, R.id.btn_check_question);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.check_question),
                shadowOf(dialog).getMessage().toString());
        // The wait is for the version to change first; the next line then requires the dialog to
        // be still showing after that.
        await(() -> preferences().getInt("question_update_version", 0) == 1);
        assertTrue("open a second more", dialog.isShowing());
        await(() -> !dialog.isShowing());
        assertEquals(9 + 4, repository().countUnanswered());
    }

    @Test
    public void aQuestionSentInArrivesWithTheNextCheck() throws Exception {
        click(activity, R.id.btn_statistic);
        send("Ibu kota provinsi Bali?", "Denpasar", "Budi");
        assertEquals("Terima kasih, Budi! Pertanyaanmu sudah kami terima.",
                ShadowToast.getTextOfLatestToast());

        // The version is set to 2 after the send, so the check asks for the new batch that holds
        // only the sent question, and its arrival moves the version to 3.
        preferences().edit().putInt("question_update_version", 2).commit();
        click(activity, R.id.btn_check_question);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, preferences().getInt("question_update_version", 0));
        Question sent = repository().findById(10);
        assertEquals("Ibu kota provinsi Bali?", sent.getQuestion());
        // The server stores the answer uppercased, as DENPASAR, yet the app keeps it in lower
        // case.
        assertEquals("denpasar", sent.getAnswer());
    }

    @Test
    public void anEmptyAnswerIsNotSent() throws Exception {
        click(activity, R.id.btn_statistic);
        // An empty answer must not be stored anywhere: the toast says so, and batch 3, where the
        // previous test's question landed, stays empty.
        send("Ibu kota provinsi Bali?", "", "Budi");
        assertEquals(activity.getString(R.string.question_not_sent),
                ShadowToast.getTextOfLatestToast());
        assertTrue(fetch(3).isEmpty());
    }

    @Test
    public void fetchReadsEveryRecordAndNothingFromAnUnreachableServer() throws Exception {
        // Batch 1 is read straight from FetchQuestionTask, before the app stores anything.
        List<Question> questions = fetch(1);
        assertEquals(4, questions.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(i + 1, questions.get(i).getType());
            // The answer here is still the encrypted Base64 text, which the server wraps at 76
            // characters; every record's answer comes to three lines.
            assertEquals(3, questions.get(i).getAnswer().split("\n").length);
        }
        assertEquals("Sungai terpanjang di Indonesia?", questions.get(1).getQuestion());
        // The length is the record's own line giving the answer's character count, 6 here.
        assertEquals(6, questions.get(1).getLength());

        // The socket closes when the try block ends, so its port has no listener, and the fetch
        // must yield an empty list rather than fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("quiz.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        assertTrue(fetch(1).isEmpty());
    }

    /** Fills the add-question form and presses Kirim, then waits for the reply. */
    private void send(String question, String answer, String sender) throws Exception {
        click(activity, R.id.btn_add_question);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Kirim Pertanyaanmu", shadowOf(form).getTitle().toString());
        ((EditText) form.findViewById(R.id.editTextQuestion)).setText(question);
        ((EditText) form.findViewById(R.id.editTextAnswer)).setText(answer);
        ((EditText) form.findViewById(R.id.editTextSender)).setText(sender);
        // Clearing the toasts first makes the wait below end on this reply's toast rather than on
        // an older one.
        ShadowToast.reset();
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // A progress bar must be visible somewhere in the window while the reply is pending, and
        // it must be gone once the toast appears.
        assertTrue(spinnerShown(activity.getWindow().getDecorView()));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(spinnerShown(activity.getWindow().getDecorView()));
    }

    private static boolean spinnerShown(View view) {
        // A view counts only if it is a ProgressBar and isShown, which also needs every ancestor
        // to be visible; the children are searched in every case and their answers are ORed in.
        boolean shown = view instanceof ProgressBar && view.isShown();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown |= spinnerShown(((ViewGroup) view).getChildAt(i));
        }
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static List<Question> fetch(int version) {
        List<Question> result = new ArrayList<>();
        // The handler lives on the main looper, so its message is handled only when the looper is
        // idled below.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result.addAll((List<Question>) msg.getData().getSerializable("result"));
            }
        };
        // run() is called directly on the test thread rather than on a thread of its own, and the
        // result reaches the list only through the handler's message.
        new FetchQuestionTask(handler, version).run();
        AppTestSupport.idle();
        return result;
    }

    private QuizRepository repository() {
        // A new repository is opened on each call, so that counts and lookups read the database as
        // it is at that moment.
        QuizRepository repository = new QuizRepository(activity);
        repository.open();
        return repository;
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }
}
