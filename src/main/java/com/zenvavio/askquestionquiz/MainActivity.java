/*
 * Hosts the quiz. onCreate shows MainMenuFragment as the root screen, loads ProgressStore, and
 * from API 9 on puts a banner ad over a placeholder. Menu callbacks push the game or statistics
 * fragment onto the back stack, and answers checked through GameCallback add to the stored scores.
 * Those scores decide which achievements are unlocked and are sent to the leaderboards when the
 * player is signed in. Back with an empty stack finishes the activity.
 */
package com.zenvavio.askquestionquiz;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.d;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.appbrain.AppBrain;
import com.appbrain.a.be;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Player;
import com.zenvavio.askquestionquiz.ads.AdBlockAwareListener;
import com.zenvavio.askquestionquiz.game.GameState;
import com.zenvavio.askquestionquiz.keyboard.GameCallback;

@SuppressWarnings("unused")
public class MainActivity extends BaseGameActivity implements GameCallback, GameStatsListener {
    /**
     * Request codes for the achievements and leaderboards screens;
     * BaseGameActivity.onActivityResult passes their results to GameHelper.
     */
    final int achievementRequestCode = 5000;
    final int leaderboardRequestCode = 5001;
    protected AdView adView;
    final boolean adsEnabled = true;
    final String debugTag = "TeKa";
    /**
     * Loaded in onCreate; onAnswerChecked and the sign-in and achievement methods change it.
     */
    ProgressStore gameStats = new ProgressStore(this);
    GameState questionManager;
    SharedPreferences preferences;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    GameFragment gameFragment;
    MainMenuFragment menuFragment;
    EmptyFragment emptyFragment;
    QuestionFragment statisticFragment;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action-bar spinner that SubmitQuestionListener shows while a question is sent.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        d.a(this);
        // onBackPressed throws an IllegalStateException naming this call when its check fails.
        AppBrain.init(this);
        // Comes after requestWindowFeature, which Android requires to be called before content is
        // set.
        setContentView(R.layout.main);
        // Each fragment is created once here and reused by every later showFragment call.
        gameFragment = new GameFragment();
        menuFragment = new MainMenuFragment();
        emptyFragment = new EmptyFragment();
        statisticFragment = new QuestionFragment();


        menuFragment.setListener(this);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The menu is the root: with no back-stack entry, back from it finds an empty stack and
        // finishes.
        fragmentTransaction.replace(R.id.fragment_container, menuFragment);
        fragmentTransaction.commit();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        gameStats.load();
        questionManager = GameState.getInstance();

        // A local that shadows the field; it is copied into this.adView at the end, and is null
        // below API 9.
        AdView adView;
        FrameLayout adFrame = (FrameLayout) findViewById(R.id.adFrame);
        // Ads are only set up from API level 9 (Gingerbread) on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            // No ad view is made here, and adFrame keeps the visibility set in the layout.
            adView = null;
        } else {
            adFrame.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            adView.a("ca-app-pub-0000000000000000/0000000000");
            adView.a(com.google.android.gms.ads.d.f);
            adView.a(new AdBlockAwareListener(adFrame));

            /* Placeholder TextView laid out behind the ad view, 50dp high (1.5x on large screens) */
            final float scale = getResources().getDisplayMetrics().density;
            final int minHeightDp = 50;
            // Adding 0.5 makes the later int cast round instead of truncate: at density 2.0 this
            // gives 100.5, so a phone gets 100 pixels and a large or xlarge screen gets (int)
            // 150.75 = 150.
            final float minHeightPixel = minHeightDp * scale + 0.5f;
            boolean isTablet = (getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_LARGE;
            boolean isXLargeTablet = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                    && (getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_XLARGE);
            float screenMultiplier = isTablet || isXLargeTablet ? 1.5f : 1.0f;
            int height = (int) (screenMultiplier * minHeightPixel);
            TextView textView = new TextView(this);
            textView.setText("ACME ~ LOADING AD");
            textView.setTextColor(getResources().getColor(android.R.color.white));
            textView.setBackgroundColor(getResources().getColor(R.color.blue_darker));
            textView.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams levelParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, height);
            // The placeholder is added first, so the ad view added after it draws on top in the
            // FrameLayout.
            adFrame.addView(textView, levelParams);
            adFrame.addView(adView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            com.google.android.gms.ads.c adRequest = new com.google.android.gms.ads.c()
                    .b("1941764D005A52D5B96CE963C69799C0")
                    .b("D6C06CBA091AD605A419F7C99513E2CB")
                    .b("AF20AB1258036D5198F78FCBA375A58E")
                    .b("B6356008E1EF88641694867BD31A0976")
                    .b("974538E567B11D844B55409B3B0FC20E")
                    .b("997858BB6D3D99EE9AF86622A58B7E27")
                    .b("7B9684006AF2EA38ADE3F03EAD87BDBE")
                    .b("DCC6D476E0701F7724238ED03209A7ED")
                    .a();
            adView.a(adRequest);
        }
        this.adView = adView;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        com.google.analytics.tracking.android.n.a().a(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.google.analytics.tracking.android.n.a().b(this);
    }

    @Override
    public final void onAnswerChecked(int gameScore, int questionType) {
        // Every answer adds to totalScore and totalAnswers; types 1 to 4 also add to their own
        // totals, and any other type counts only overall.
        gameStats.totalScore += gameScore;
        gameStats.totalAnswers++;
        switch (questionType) {
            case 1:
                gameStats.biographyScore += gameScore;
                gameStats.biographyAnswers++;
                break;
            case 2:
                gameStats.geographyScore += gameScore;
                gameStats.geographyAnswers++;
                break;
            case 3:
                gameStats.historyScore += gameScore;
                gameStats.historyAnswers++;
                break;
            case 4:
                gameStats.knowledgeScore += gameScore;
                gameStats.knowledgeAnswers++;
                break;
            default:
                break;
        }
        // Saved after every answer. Invalidating the menu rebuilds GameFragment's coin count from
        // totalScore.
        gameStats.save();
        invalidateOptionsMenu();
    }

    /**
     * Each call replaces the container's fragment and adds a back-stack entry, so back returns to
     * the previous screen.
     */
    private void showFragment(Fragment fragment) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Leaves the menu in the same greeting and state as onSignOutButtonClicked.
     */
    @Override
    public final void onSignInFailed() {
        menuFragment.setGreeting(getString(R.string.signed_out_greeting));
        menuFragment.setSignedIn(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When EmptyFragment is among the manager's fragments, one back-stack entry is popped on
        // return.
        if (fragmentManager.getFragments().contains(emptyFragment)) {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public final void onSignInSucceeded() {
        menuFragment.setSignedIn(false);
        String name;
        Player p = getGamesClient().d();
        if (p == null) {
            Log.w(debugTag, "mGamesClient.getCurrentPlayer() is NULL!");
            name = "???";
        } else {
            name = p.c();
        }
        menuFragment.setGreeting("Halo, " + name);

        // For each flag set earlier in onShowAchievementsRequested, the achievement is unlocked
        // again by its id on every successful sign-in; onBackPressed also comes here.
        if (gameStats.isEmpty() == false) {
            if (isSignedIn()) {
                if (gameStats.biographyAddictUnlocked) {
                    getGamesClient().a(getString(R.string.achievement_biography_addict));
                }

                if (gameStats.historicalExpertUnlocked) {
                    getGamesClient().a(getString(R.string.achievement_historical_expert));
                }
                if (gameStats.seriousNewbieUnlocked) {
                    getGamesClient().a(getString(R.string.achievement_serious_newbie));
                }

                if (gameStats.travelerMasterUnlocked) {
                    getGamesClient().a(getString(R.string.achievement_traveler_master));
                }

                if (gameStats.experiencedPlayerUnlocked) {
                    getGamesClient().a(getString(R.string.achievement_experienced_player));
                }

                if (gameStats.masterOfMasterUnlocked) {
                    getGamesClient().a(getString(R.string.achievement_master_of_master));
                }

                if (gameStats.theWizardUnlocked) {
                    getGamesClient().a(getString(R.string.achievement_the_wizard));
                }
            }

            gameStats.save();
        }
    }

    @Override
    public final void onStartGameRequested() {
        showFragment(gameFragment);
    }

    @Override
    public final void onShowAchievementsRequested() {
        // The flags set here are not saved in this method; they reach storage with the next
        // gameStats.save() in onAnswerChecked or onSignInSucceeded.
        if (isSignedIn()) {
            // Thresholds: totalScore tiers at 2500, 10000 and 25000; the per-type totals need
            // 5000, and knowledgeScore needs 10000.
            if (gameStats.totalScore >= 2500) {
                gameStats.seriousNewbieUnlocked = true;
                showAchievement(R.string.achievement_serious_newbie,
                        getString(R.string.achievement_serious_newbie_text));
            }
            if (gameStats.biographyScore >= 5000) {
                gameStats.biographyAddictUnlocked = true;
                showAchievement(R.string.achievement_biography_addict,
                        getString(R.string.achievement_biography_addict_text));
            }
            if (gameStats.historyScore >= 5000) {
                gameStats.historicalExpertUnlocked = true;
                showAchievement(R.string.achievement_historical_expert,
                        getString(R.string.achievement_historical_expert_text));
            }
            if (gameStats.geographyScore >= 5000) {
                gameStats.travelerMasterUnlocked = true;
                showAchievement(R.string.achievement_traveler_master,
                        getString(R.string.achievement_traveler_master_text));
            }
            // With totalScore 12000, this tier and the 2500 tier apply but the 25000 tier does
            // not.
            if (gameStats.totalScore >= 10000) {
                gameStats.experiencedPlayerUnlocked = true;
                showAchievement(R.string.achievement_experienced_player,
                        getString(R.string.achievement_experienced_player_text));
            }
            if (gameStats.totalScore >= 25000) {
                gameStats.masterOfMasterUnlocked = true;
                showAchievement(R.string.achievement_master_of_master,
                        getString(R.string.achievement_master_of_master_text));
            }
            if (gameStats.knowledgeScore >= 10000) {
                gameStats.theWizardUnlocked = true;
                showAchievement(R.string.achievement_the_wizard,
                        getString(R.string.achievement_the_wizard_text));
            }
            // The achievements screen opens only after the unlock calls above have been made.
            startActivityForResult(getGamesClient().f(), achievementRequestCode);
        } else {
            showAlert(getString(R.string.achievements_not_available));
        }
    }

    private void showAchievement(int achievementId, String achievementName) {
        if (isSignedIn()) {
            getGamesClient().a(getString(achievementId));
        } else {
            Toast.makeText(this,
                    getString(R.string.achievement) + ": " + achievementName,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onShowLeaderboardsRequested() {
        // All five totals are submitted each time, before the leaderboards screen starts.
        if (isSignedIn()) {
            getGamesClient()
                    .a(getString(R.string.total_poin_leaderboard), gameStats.totalScore);
            getGamesClient()
                    .a(getString(R.string.ahli_biografi_leaderboard), gameStats.biographyScore);
            getGamesClient()
                    .a(getString(R.string.ahli_geografi_leaderboard), gameStats.geographyScore);
            getGamesClient()
                    .a(getString(R.string.ahli_sejarah_leaderboard), gameStats.historyScore);
            getGamesClient()
                    .a(getString(R.string.pengetahuan_paling_luas_leaderboard), gameStats.knowledgeScore);
            startActivityForResult(getGamesClient().e(), leaderboardRequestCode);
        } else {
            showAlert(getString(R.string.leaderboards_not_available));
        }
    }

    @Override
    public final void onSignInButtonClicked() {
        beginUserInitiatedSignIn();
    }

    @Override
    public final void onSignOutButtonClicked() {
        signOut();
        menuFragment.setGreeting(getString(R.string.signed_out_greeting));
        menuFragment.setSignedIn(true);
    }

    @Override
    public final void onShowStatisticRequested() {
        showFragment(statisticFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up in the action bar takes the same path as the system back button.
        switch (menuItem.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {

        // With an empty back stack, the activity finishes after the calls below; if be.a().b() is
        // false, it throws IllegalStateException instead.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            if (be.a().b() == false) {
                throw new IllegalStateException("Please call AppBrain.init(context) in the onCreate "
                        + "of your Activity, or " + "AppBrain.initApp() in the onCreate of your "
                        + "Application or Service or as the first thing in a BroadcastReceiver");
            }
            be.a().a(this);
            finish();
        }

        // The base call pops one entry if there is one; an empty stack afterwards means the menu
        // is showing again, so the greeting is refreshed and Up is turned off.
        super.onBackPressed();
        // in case we went back completely, we need to update some views
        if (fragmentManager.getBackStackEntryCount() == 0) {
            if (isSignedIn()) {
                onSignInSucceeded();
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }
    }
}
