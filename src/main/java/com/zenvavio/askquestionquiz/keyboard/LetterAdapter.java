/*
 * Supplies one button per letter for the answer keyboard grid. It creates the click, wrong and
 * correct sounds once per adapter for the click listeners to play. Each getView call binds a new
 * LetterClickListener that holds the adapter, the button and the root view. The button is disabled
 * once the shared GameState marks the question answered. releaseSounds frees the three players and
 * must be called when the adapter is replaced.
 */
package com.zenvavio.askquestionquiz.keyboard;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.zenvavio.askquestionquiz.R;
import com.zenvavio.askquestionquiz.game.GameState;
import com.zenvavio.askquestionquiz.repository.QuizRepository;

public final class LetterAdapter extends ArrayAdapter<Character> {

    private final Context context;
    
    GameCallback listener;
	QuizRepository questionDb;
    /**
     * MediaPlayer.create returns null on failure, so each player may be null; releaseSounds and
     * the listeners check for that.
     */
    final MediaPlayer clickSound;
    final MediaPlayer wrongSound;    
    final MediaPlayer correctSound;
    
    /**
     * A shared singleton, so every adapter and listener reads and changes the same game state.
     */
    GameState game = GameState.getInstance();
    
    
    public LetterAdapter(Context context, Character[] letters, GameCallback listener) {
        // The id given as the resource argument is not used for inflation, because getView
        // inflates letter_item itself.
        super(context, R.id.keyboard_grid_view, letters);
        this.context = context;
        this.listener = listener;
        this.clickSound = MediaPlayer.create(context, R.raw.system00);
        this.wrongSound = MediaPlayer.create(context, R.raw.falsch);
        this.correctSound = MediaPlayer.create(context, R.raw.richtig);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater;
        View letterView;
        // A recycled view keeps its old button, so the text and the click listener are set again
        // on every call.
        if (convertView == null) {
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            letterView = inflater.inflate(R.layout.letter_item, parent, false);
        } else {
        	letterView = convertView;
        }

        Button letterButton = letterView.findViewById(R.id.btn_letter);
        letterButton.setText(String.valueOf(getItem(position)));
        
        View rootView = parent.getRootView();
        letterButton.setOnClickListener(new LetterClickListener(this, letterButton, rootView));
        // Once the question is answered, every letter button is disabled.
        if (game.isAnswered()) {           
        	letterButton.setEnabled(false);
        }
        return letterView;
    }

    /** Frees the three sounds, once a new adapter takes this one's place. */
    public void releaseSounds() {
        for (MediaPlayer sound : new MediaPlayer[]{clickSound, wrongSound, correctSound}) {
            if (sound != null) {
                sound.release();
            }
        }
    }
    
    
}
