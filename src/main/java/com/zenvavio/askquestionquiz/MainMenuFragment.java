/*
 * Builds the menu layout and registers itself as the click listener on eight buttons. Each click
 * goes either to a listener callback or, for rating and sharing, straight to an Activity intent.
 * The greeting text and signed-in state are fields pushed in by setGreeting and setSignedIn. Each
 * setter and onStart reapplies them through updateViews, which returns early while the fragment
 * has no activity.
 */
package com.zenvavio.askquestionquiz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Main menu screen that forwards button clicks to a GameStatsListener and shows either the
 * sign-in or sign-out bar.
 */
public final class MainMenuFragment extends SherlockFragment implements View.OnClickListener {
    String userGreeting;
    private View rootView;
    /**
     * Stays null until setListener is called; onClick then falls back to casting the host
     * activity, so the host must be a MainActivity.
     */
    GameStatsListener listener = null;
    /**
     * Starts true, so the sign-in bar is visible and the sign-out bar hidden until setSignedIn
     * passes false.
     */
    boolean signedIn = true;    
    
    @Override
    public void onClick(View view) {
        if (null == listener) {
            listener = (MainActivity) getActivity();
        }
        switch (view.getId()) {
        case R.id.start_game_button:
        	// user ingin bermain permainan standar
            GameMode mode = GameMode.STANDARD_MODE;
            listener.onStartGameRequested();
            break;
        case R.id.show_achievements_button:
            listener.onShowAchievementsRequested();
            break;
        case R.id.show_leaderboards_button:        
            listener.onShowLeaderboardsRequested();
            break;
            
        case R.id.btn_statistic:        
            listener.onShowStatisticRequested();
            break;
            
        case R.id.btn_rate_app:
    		// Opens the store listing through a view intent; startActivity throws
    		// ActivityNotFoundException if no installed app handles the scheme.
    		Uri uri = Uri.parse("market://details?id=com.example.quiz");
    		startActivity(new Intent(Intent.ACTION_VIEW, uri));
    		break;
            
    	case R.id.btn_share_app:
    		// Builds a plain-text send intent, so the user can pick any app that accepts shared
    		// text.
    		Intent sendIntent = new Intent();
    		sendIntent.setAction(Intent.ACTION_SEND);
    		sendIntent.putExtra(Intent.EXTRA_TEXT, "Ayo mainkan Kuis Uji Wawasan dari Studio Contoh \nhttp://quiz.example/share");
    		sendIntent.setType("text/plain");
    		startActivity(sendIntent);    
    		break;
    			
        case R.id.sign_in_button:
            listener.onSignInButtonClicked();
            break;
        case R.id.sign_out_button:
            listener.onSignOutButtonClicked();
            break;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mainmenu, container, false);
        userGreeting = getString(R.string.greeting_user);
        
        // Every id here must exist in the inflated layout, because a null result from findViewById
        // would make setOnClickListener throw.
        int[] relatedId = {
                R.id.start_game_button,
                R.id.btn_rate_app,
                R.id.btn_share_app,
                R.id.show_achievements_button,
                R.id.show_leaderboards_button,
                R.id.sign_in_button,
                R.id.sign_out_button,
                R.id.btn_statistic,
                
             };
        
        for (int id : relatedId) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        return rootView;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        updateViews();
    }
    
    private void updateViews() {
        // setGreeting or setSignedIn may run before the fragment is attached; the fields still
        // change and are applied later in onStart.
        if (getActivity() == null) {
            return;
        }

        // The greeting view is looked up in the activity rather than in rootView, and it may be
        // absent.
        TextView helloTextView = getActivity().findViewById(R.id.hello);
        if (helloTextView != null) {
            helloTextView.setText(userGreeting);
        }

        // The two bars never show together: for a given signedIn value exactly one is VISIBLE and
        // the other GONE.
        rootView.findViewById(R.id.sign_in_bar).setVisibility(
                signedIn ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.sign_out_bar).setVisibility(
                signedIn ? View.GONE : View.VISIBLE);
    }

    public void setGreeting(String userGreeting) {
        this.userGreeting = userGreeting;
        updateViews();
    }

    public void setSignedIn(boolean signedIn) {
        this.signedIn = signedIn;
        updateViews();
    }

    public void setListener(GameStatsListener listener) {
        this.listener = listener;
    }
}
