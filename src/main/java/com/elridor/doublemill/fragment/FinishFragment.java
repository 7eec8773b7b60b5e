/*
 * Builds the end-of-game screen from a stored game. onCreate loads the session by the id in the
 * arguments. onViewCreated fills in duration and action count, wires a replay and adds buttons
 * chosen by the game mode. The replay runs on a separate Game driven through a GamePlayer, which
 * onPause and onDestroyView pause. A Handler created with the view posts the promo and the
 * interstitial only on first creation, and onPause drops whatever is still pending.
 */
package com.elridor.doublemill.fragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elridor.doublemill.DoublemillBus;
import com.elridor.doublemill.GameManager;
import com.elridor.doublemill.GameMode;
import com.elridor.doublemill.GamePlayer;
import com.elridor.doublemill.LevelService;
import com.elridor.doublemill.PreferencesService;
import com.elridor.doublemill.R;
import com.elridor.doublemill.ads.AdsController;
import com.elridor.doublemill.db.GameSession;
import com.elridor.doublemill.db.PersistenceService;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.util.DateUtil;
import com.elridor.doublemill.util.ThemeUtil;
import com.elridor.doublemill.view.BoardView;
import com.elridor.doublemill.view.GamePlayerControllerView;
import com.google.android.gms.ads.AdListener;

import java.util.Locale;

import javax.inject.Inject;

/**
 * Shows the result of the finished game given by the ARG_GAME_ID argument: title, time and turns, a
 * replay of the game on a board and buttons for what to do next.
 */
public class FinishFragment extends DoublemillFragment {

    /**
     * onCreate reads this with getLong, so a missing value reads as 0.
     */
    public static final String ARG_GAME_ID = "gameId";

    private static final String TRACKING_NAME = "Finish";

    @Inject
    PersistenceService persistenceService;

    @Inject
    LevelService levelService;

    @Inject
    DoublemillBus bus;

    @Inject
    AdsController adsController;

    @Inject
    PreferencesService prefs;

    /**
     * Kept besides gameSession because the action count and the action list are looked up by this
     * id.
     */
    private long gameId;
    private GameSession gameSession;
    /**
     * Set in initReplay during onViewCreated; onPause and onDestroyView use it, so they depend on
     * the view having been created.
     */
    private GamePlayer gamePlayer;
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameId = getArguments().getLong(ARG_GAME_ID);
        // Loaded before the view exists, since getTitle, also called from the base onResume, reads
        // the winner from it.
        gameSession = persistenceService.loadGame(gameId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = new Handler();
        return inflater.inflate(R.layout.finish, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.about_title)).setText(getTitle());
        ((TextView) view.findViewById(R.id.finish_time))
                .setText(DateUtil.createDurationString(getActivity(), gameSession.getElapsedTime()));
        ((TextView) view.findViewById(R.id.finish_turns))
                .setText(String.valueOf(persistenceService.getNumberOfActions(gameId)));

        initReplay(view);
        initButtons((ViewGroup) view.findViewById(R.id.finish_button_bar));

        // Null only on a fresh creation, so a rotation or restore does not show the promo and the
        // ad again.
        if (savedInstanceState == null) {
            // Posted, so the bus events are sent once this screen is up; the promotion goes first,
            // because the interstitial pauses the activity and FragmentController then stops listening.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The promo is requested as long as checkersPromoNoticed is false or unset.
                    if (!prefs.getBoolean("checkersPromoNoticed", false)) {
                        bus.showCheckersPromo();
                    }
                    // The empty listener ignores every ad callback; the ad is requested whether or
                    // not the promo was shown.
                    adsController.showInterstitialAd(new AdListener() {
                    });
                }
            });
        }
    }

    /**
     * Replays the recorded actions on a new game shown on the board. The replay's manager has no
     * recorder, so nothing of the replay is stored.
     */
    private void initReplay(View view) {
        // A new Game, so the replay starts from an empty board and never changes the finished game
        // held by gameSession.
        Game replayGame = new Game();
        GameSession replaySession = new GameSession(replayGame, gameSession.getGameMode(),
                gameSession.getHumanPlayerColor(), gameSession.getLevelNumber());
        GameManager replayManager = new GameManager(replaySession, levelService.getLevel(gameSession.getLevelNumber()));

        BoardView boardView = (BoardView) view.findViewById(R.id.board);
        boardView.setStoneStrokeColor(ThemeUtil.getColor(getActivity(), android.R.attr.windowBackground));
        boardView.init(replayManager, prefs);

        // replayGame is the same Game the board's manager was built on, which ties the
        // controller's playback of the stored actions to what the board shows.
        gamePlayer = new GamePlayer(replayGame, persistenceService.getGameActions(gameId));
        final GamePlayerControllerView controller =
                (GamePlayerControllerView) view.findViewById(R.id.finish_player_controller);
        controller.setGamePlayer(gamePlayer);
        view.findViewById(R.id.finish_player_touch_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.showController();
            }
        });
    }

    private void initButtons(ViewGroup buttonBar) {
        // Adds at most one button for the mode, then the menu button, which every mode gets; a
        // mode not listed in the switch gets only the menu button.
        switch (gameSession.getGameMode()) {
            case CHALLENGE:
                // Only the label depends on the result; for example, with the human WHITE and
                // winner BLACK it reads try again, yet both labels open the challenge stage.
                int textId = isHumanWinner() ? R.string.finish_button_next_level : R.string.finish_button_try_again;
                addButton(buttonBar, textId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // challenge_level already holds the level to play next
                        bus.showStage(GameMode.CHALLENGE);
                    }
                });
                break;
            case FREEPLAY:
                addButton(buttonBar, R.string.finish_button_play_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Freeplay goes through the level dialog again instead of opening the
                        // stage directly.
                        bus.showFreeplayDialog();
                    }
                });
                break;
            case HEADS_UP:
                addButton(buttonBar, R.string.finish_button_play_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bus.showStage(GameMode.HEADS_UP);
                    }
                });
                break;
        }
        addButton(buttonBar, R.string.finish_button_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the main menu is the root screen, below everything on the back stack
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
    }

    private void addButton(ViewGroup buttonBar, int textId, View.OnClickListener listener) {
        // Inflated with buttonBar as parent but not attached, so the layout params fit the bar;
        // addView attaches it once text and listener are set.
        Button button = (Button) getActivity().getLayoutInflater().inflate(R.layout.finish_button, buttonBar, false);
        button.setText(textId);
        button.setOnClickListener(listener);
        buttonBar.addView(button);
    }

    private boolean isHumanWinner() {
        // The human colour is the receiver, so a draw's null winner simply gives false.
        return gameSession.getHumanPlayerColor().equals(gameSession.getGame().getWinningColor());
    }

    @Override
    public String getTitle() {
        StoneColor winningColor = gameSession.getGame().getWinningColor();
        String title;
        // A null winning colour counts as a draw.
        if (winningColor == null) {
            title = getString(R.string.finish_title_draw);
        } else if (gameSession.getGameMode().hasAi()) {
            // With an AI the title addresses the human player.
            title = getString(isHumanWinner() ? R.string.finish_title_you_win : R.string.finish_title_you_lose);
        } else {
            // In a two-player game the winner is named: WHITE is player 1 and any other colour is
            // player 2.
            String player = getString(StoneColor.WHITE.equals(winningColor)
                    ? R.string.stage_state_player_1 : R.string.stage_state_player_2);
            title = String.format(Locale.getDefault(), getString(R.string.finish_title_player_wins), player);
        }
        return title;
    }

    @Override
    public String getTrackingName() {
        return TRACKING_NAME;
    }

    @Override
    public void onPause() {
        super.onPause();
        gamePlayer.pause();
        // Passing null removes every pending callback, so a promo and ad posted but not yet run
        // are dropped.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paused here too, since the board and controller the player drives go away with the view.
        gamePlayer.pause();
    }
}
