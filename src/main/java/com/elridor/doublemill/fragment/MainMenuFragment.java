/*
 * Lists the game modes with each row rebuilt from the stored preferences whenever the list asks
 * for it, and routes a tap through the bus. Freeplay opens the level dialog unless a freeplay game
 * is running, while the other modes open their stage. While resumed the screen listens for a sync
 * change of the challenge level and refreshes its rows. The options menu shows sign-in or sign-out
 * and the Play Games entry according to the current sign-in state.
 */
package com.elridor.doublemill.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elridor.doublemill.DoublemillBus;
import com.elridor.doublemill.GameMode;
import com.elridor.doublemill.Level;
import com.elridor.doublemill.LevelService;
import com.elridor.doublemill.PreferencesService;
import com.elridor.doublemill.R;
import com.elridor.doublemill.event.ChallengeLevelChangedViaSyncEvent;
import com.elridor.doublemill.playgames.PlayGamesService;
import com.elridor.doublemill.view.ChallengeProgressView;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * Start screen listing the three game modes: challenge, freeplay and two players.
 */
public class MainMenuFragment extends DoublemillFragment {

    private static final String TRACKING_NAME = "MainMenu";

    @Inject
    DoublemillBus bus;

    @Inject
    LevelService levelService;

    @Inject
    PreferencesService prefs;

    @Inject
    PlayGamesService playGamesService;

    /**
     * Created in onViewCreated; the sync handler that uses it only runs between onResume and
     * onPause, after the view exists.
     */
    private MainMenuAdapter adapter;

    @Override
    public String getTrackingName() {
        return TRACKING_NAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, the framework never calls this fragment's onCreateOptionsMenu or
        // onPrepareOptionsMenu.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.main_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        adapter = new MainMenuAdapter();
        ListView listView = (ListView) view.findViewById(R.id.main_menu_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startGameMode(adapter.getItem(position));
            }
        });
    }

    private void startGameMode(GameMode gameMode) {
        // Freeplay asks for a level first, unless a freeplay game is still running.
        if (gameMode == GameMode.FREEPLAY && !isFreeplayRunning()) {
            bus.showFreeplayDialog();
        } else {
            bus.showStage(gameMode);
        }
    }

    private boolean isFreeplayRunning() {
        // Any stored freeplay id other than -1 counts as running; a missing key reads as -1 and so
        // counts as none.
        return prefs.getLong(GameMode.FREEPLAY.getPreferenceKey(), -1) != -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so bus events never reach a paused screen; onPause
        // unregisters to keep the pair balanced.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Subscribe
    public void onChallengeLevelChanged(ChallengeLevelChangedViaSyncEvent event) {
        // getView reads the stored level again.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        // The general menu's items are added to this screen's own items.
        inflater.inflate(R.menu.general, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The framework calls this before the menu is shown, so reading isSignedIn here keeps the
        // three items in step with the sign-in state.
        boolean signedIn = playGamesService.isSignedIn();
        menu.findItem(R.id.action_sign_in).setVisible(!signedIn);
        menu.findItem(R.id.action_sign_out).setVisible(signedIn);
        menu.findItem(R.id.action_show_google_play_games).setVisible(signedIn);
    }

    /**
     * One row per game mode; each row is bound from the current preferences.
     */
    private class MainMenuAdapter extends ArrayAdapter<GameMode> {

        MainMenuAdapter() {
            // Fixes the row order: challenge, freeplay, heads up.
            super(getActivity(), 0, new GameMode[]{GameMode.CHALLENGE, GameMode.FREEPLAY, GameMode.HEADS_UP});
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getActivity().getLayoutInflater().inflate(R.layout.main_menu_item, parent, false);
            ChallengeProgressView progressView = (ChallengeProgressView) view.findViewById(R.id.main_menu_item_progress);
            // Hidden first because a recycled row may come from any mode; only the challenge case
            // shows it again.
            progressView.setVisibility(View.GONE);

            switch (getItem(position)) {
                case CHALLENGE:
                    // Level 1 when nothing is stored. The icon shows getBoundedLevelNumber of this
                    // value, while the description and progress use the raw value.
                    int level = prefs.getInt("challenge_level", 1);
                    bind(view, R.color.game_mode_challenge, String.valueOf(levelService.getBoundedLevelNumber(level)), R.string.main_menu_challenge_title,
                            levelService.isLastLevelCompleted(level) ? R.string.main_menu_challenge_completed
                                    : R.string.main_menu_challenge_details);
                    progressView.setVisibility(View.VISIBLE);
                    progressView.populateLevels(levelService);
                    progressView.setActive(levelService.getLevel(level));
                    break;
                case FREEPLAY:
                    // The icon shows the narrow title of the level getFreeplayLevel picks.
                    bind(view, R.color.game_mode_freeplay, getFreeplayLevel().getTitleNarrow(),
                            R.string.main_menu_freeplay_title, R.string.main_menu_freeplay_details);
                    break;
                case HEADS_UP:
                    // Heads-up has no level, so its icon is a fixed string.
                    bind(view, R.color.game_mode_heads_up, getString(R.string.main_menu_heads_up_infinity),
                            R.string.main_menu_heads_up_title, R.string.main_menu_heads_up_details);
                    break;
            }
            return view;
        }

        private void bind(View view, int colorResId, String iconText, int titleResId, int descriptionResId) {
            TextView icon = (TextView) view.findViewById(R.id.main_menu_item_icon);
            // Takes a colour resource, unlike the freeplay dialog's rows, which set a colour value
            // taken from the level.
            icon.setBackgroundResource(colorResId);
            icon.setText(iconText);
            ((TextView) view.findViewById(R.id.main_menu_item_title)).setText(titleResId);
            ((TextView) view.findViewById(R.id.main_menu_item_description)).setText(descriptionResId);
        }

        /**
         * The level of the running freeplay game, otherwise the first level that has a title.
         */
        private Level getFreeplayLevel() {
            if (isFreeplayRunning()) {
                // The stored freeplay_level, 0 when missing, is bounded before the lookup.
                return levelService.getLevel(levelService.getBoundedLevelNumber(prefs.getInt("freeplay_level", 0)));
            }
            // Same title filter as the freeplay dialog, so this is the level listed first there.
            for (Level level : levelService.getLevels()) {
                if (level.getTitle() != null) {
                    return level;
                }
            }
            // Reached only when no level has a title.
            return levelService.getLevel(1);
        }
    }
}
