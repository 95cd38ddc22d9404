/*
 * Statistic screen that shows the totals read from MainActivity's gameStats and enables the action
 * bar's up button. It opens a QuizRepository and wires the add-question and check-question buttons
 * to listeners that take this fragment. The fields are package-visible so that those listeners and
 * the two handlers can reach the dialogs, the preferences, the repository and the handlers that
 * receive fetch and submit results.
 */
package com.zenvavio.askquestionquiz;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.zenvavio.askquestionquiz.repository.QuizRepository;

/**
 * The statistic screen: the player's totals, a form to send a question in and a check for new
 * questions.
 */
public final class QuestionFragment extends SherlockFragment {
    AlertDialog dialog;
    SharedPreferences preferences;
    ProgressDialog progressDialog;
    QuizRepository questionDb;
    /**
     * The no-argument Handler constructor binds to the looper of whichever thread builds the
     * fragment, so the results these handlers get are handled on that thread.
     */
    Handler fetchHandler = new UpdateDialogHost(this);
    Handler submitHandler = new SubmitResultHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View view = inflater.inflate(R.layout.question_fragment, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        getSherlockActivity().getSupportActionBar().setHomeButtonEnabled(true);
        getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Opened before either button listener is attached, because the fetch handler stores
        // questions through questionDb.
        questionDb = new QuizRepository(getActivity());
        questionDb.open();
        progressDialog = new ProgressDialog(getActivity());

        // The cast means this fragment only works inside MainActivity. The format arguments come
        // in the order score, answers, then biography, geography, history and knowledge, and
        // MainMenuTest checks that order.
        ProgressStore stats = ((MainActivity) getActivity()).gameStats;
        ((TextView) view.findViewById(R.id.statistic_text)).setText(getString(
                R.string.statistic_format, stats.totalScore, stats.totalAnswers,
                stats.biographyAnswers, stats.geographyAnswers, stats.historyAnswers,
                stats.knowledgeAnswers));
        view.findViewById(R.id.btn_add_question)
                .setOnClickListener(new AddQuestionClickListener(this, inflater));
        view.findViewById(R.id.btn_check_question)
                .setOnClickListener(new QuestionUpdateClickListener(this));
        return view;
    }
}
