/*
 * Runs one game of mill on screen, resumed from storage by the game id passed in the fragment
 * arguments. onViewCreated loads the GameSession, builds a GameManager and an optional
 * AIController, then wires the board and state views and an audio listener to the session's Game.
 * The fragment itself listens for phase changes. When a game ends, it records analytics, saves the
 * elapsed time, clears the stored active-game id for the mode and updates the challenge or
 * freeplay level preference. It then runs a delayed stone animation and asks the bus to show the
 * finish screen. Those delayed steps sit on one Handler: onPause removes them, and onResume
 * schedules them again for a finished game.
 */
package com.elridor.doublemill.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;

import com.elridor.doublemill.AudioListener;
import com.elridor.doublemill.AudioService;
import com.elridor.doublemill.DoublemillBus;
import com.elridor.doublemill.GameManager;
import com.elridor.doublemill.GameMode;
import com.elridor.doublemill.Level;
import com.elridor.doublemill.LevelService;
import com.elridor.doublemill.PreferencesService;
import com.elridor.doublemill.R;
import com.elridor.doublemill.ads.AdsController;
import com.elridor.doublemill.ai.AIController;
import com.elridor.doublemill.analytics.TrackerService;
import com.elridor.doublemill.db.GameRecorder;
import com.elridor.doublemill.db.GameSession;
import com.elridor.doublemill.db.PersistenceService;
import com.elridor.doublemill.model.board.Board;
import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GamePhase;
import com.elridor.doublemill.model.game.GamePhaseListener;
import com.elridor.doublemill.playgames.ChallengeSnapshotData;
import com.elridor.doublemill.playgames.PlayGamesService;
import com.elridor.doublemill.util.ParamCheck;
import com.elridor.doublemill.util.ThemeUtil;
import com.elridor.doublemill.view.BoardView;
import com.elridor.doublemill.view.StateView;
import com.elridor.doublemill.view.StoneView;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class StageFragment extends DoublemillFragment implements GamePhaseListener {

    /**
     * Argument key for the id of the stored game to open; a fragment started without it fails in
     * getGameIdFromArgs.
     */
    public static final String ARG_GAME_ID = "gameId";

    /**
     * Level number 0 means "no level": initAI creates no AI for it, and a finished freeplay game
     * writes it back as the freeplay level.
     */
    private static final int ARG_LEVEL_DEFAULT = 0;
    /**
     * Sentinel returned by getLong when the argument is absent; ensureState rejects it.
     */
    private static final int ARG_GAME_ID_DEFAULT = -1;

    private static final String TRACKING_NAME = "Stage";

    @Inject
    DoublemillBus bus;

    @Inject
    LevelService levelService;

    @Inject
    PersistenceService persistenceService;

    @Inject
    AudioService audioService;

    @Inject
    TrackerService trackerService;

    @Inject
    PreferencesService prefs;

    @Inject
    PlayGamesService playGamesService;

    @Inject
    AdsController adsController;

    /**
     * Set in initViews; the animation and snapshot code read it after the view exists.
     */
    private BoardView boardView;

    private GameManager gameManager;
    /**
     * Stays null in heads-up mode or for level 0, so onDestroyView checks for null before
     * cancelling.
     */
    private AIController aiController;

    private GameSession gameSession;

    private Handler handler;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adsController.loadInterstitialAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // A Handler made with no arguments binds to the calling thread's looper; here that is the
        // UI thread, so the delayed animation runnables may touch views.
        handler = new Handler();
        return inflater.inflate(R.layout.stage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: loadGame sets gameSession and gameManager, which initAI, initViews
        // and initAudio all read.
        loadGame();
        initAI();
        initViews(view);
        initAudio();

        // needs the board view created in initViews
        placeInitialStones();

        gameSession.getGame().addGamePhaseListener(this);
        gameSession.getGame().notifyGameStatus();

        // Achievements and leaderboards are tracked only for modes that have an AI opponent.
        if (gameSession.getGameMode().hasAi()) {
            playGamesService.trackAchievements(getActivity(), gameSession);
            playGamesService.trackLeaderboards(getActivity(), gameSession);
        }

        playStartNewGameAudio();
    }

    private void initAudio() {
        // One listener receives phase, mill and board events, so each game event can play its
        // sound.
        AudioListener audioListener = new AudioListener(audioService, gameSession);
        gameSession.getGame().addGamePhaseListener(audioListener);
        gameSession.getGame().addMillListener(audioListener);
        gameSession.getGame().getBoard().addBoardListener(audioListener);
    }

    private void loadGame() {
        long gameId = getGameIdFromArgs();
        // The same gameId is passed to the GameRecorder, so recorded changes are written back to
        // the game that was loaded.
        gameSession = persistenceService.loadGame(gameId);

        GameRecorder gameRecorder = new GameRecorder(gameId, persistenceService, gameSession);

        Level level = levelService.getLevel(gameSession.getLevelNumber());
        gameManager = new GameManager(gameSession, level, gameRecorder);
    }

    private void initViews(View view) {
        boardView = (BoardView) view.findViewById(R.id.board);
        // The stone outline takes the theme's window background colour, so outlines blend with the
        // screen behind the board.
        int windowBackgound = ThemeUtil.getColor(getActivity(), android.R.attr.windowBackground);
        boardView.setStoneStrokeColor(windowBackgound);
        boardView.init(gameManager, prefs);

        StateView stateView = (StateView) view.findViewById(R.id.state);
        stateView.init(gameManager, prefs);
    }

    private void initAI() {
        // The AI is created only when the mode is not heads-up and the session has a real level,
        // so both conditions must hold.
        if (!GameMode.HEADS_UP.equals(gameSession.getGameMode())) {
            int levelNumber = gameSession.getLevelNumber();
            if (levelNumber != ARG_LEVEL_DEFAULT) {
                aiController = new AIController(gameManager, levelService.getLevel(levelNumber));
            }
        }
    }

    private void placeInitialStones() {
        placeStonesOnBoard(StoneColor.WHITE);
        placeStonesOnBoard(StoneColor.BLACK);
    }

    /**
     * Draws the stones already on a restored board, one StoneView per position for the given
     * colour.
     */
    private void placeStonesOnBoard(StoneColor stoneColor) {
        List<Position> stones = gameSession.getGame().getBoard().getAllStonesForColor(stoneColor);
        for (int i = 0; i < stones.size(); i++) {
            boardView.placeStone(stones.get(i), stoneColor);
        }
    }

    private void playStartNewGameAudio() {
        // An elapsed time of 0 means play has not started yet, so a resumed game does not replay
        // the start sound.
        if (gameSession.getElapsedTime() == 0) {
            audioService.playAudio(AudioService.START_NEW_GAME);
        }
    }

    private long getGameIdFromArgs() {
        long gameId = getArguments().getLong(ARG_GAME_ID, ARG_GAME_ID_DEFAULT);
        ParamCheck.ensureState(gameId != ARG_GAME_ID_DEFAULT, "Stage has to be started with a gameId argument");
        return gameId;
    }

    /*
    * *********************************************************************************************
    *                                       Options Menu
    * *********************************************************************************************
    */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Both menus are inflated into the same Menu: the stage's own items first, then the
        // general ones.
        inflater.inflate(R.menu.stage_menu, menu);
        inflater.inflate(R.menu.general, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the restart item is handled here; any other id returns false, so the menu event
        // goes on to other handlers.
        boolean optionSelected = true;
        switch (item.getItemId()) {
            case R.id.action_restart_game:
                showRestartConfirmationDialog();
                break;
            default:
                optionSelected = false;
                break;
        }
        return optionSelected;
    }

    private void showRestartConfirmationDialog() {
        bus.showRestartDialog(gameSession.getGameMode());
    }

    /*
   * *********************************************************************************************
   *                                       Game Events
   * *********************************************************************************************
   */

    @Override
    public void phaseChanged(final Game game, GamePhase phase, StoneColor colorChanged) {
        GameMode gameMode = gameSession.getGameMode();
        // The preference under the mode's key holds the id of the running game; -1 means none.
        long currentGameId = prefs.getLong(gameMode.getPreferenceKey(), -1);
        // Writing -1 below means a later finished-phase event for the same game skips this block,
        // so tracking and level updates happen once per game.
        if (isGameFinished(phase) && currentGameId != -1) {
            trackResult();
            gameSession.playerStoppedPlaying();
            // Stored now, so the finish screen reads the whole time.
            gameManager.updateElapsedTime();
            prefs.putLong(gameMode.getPreferenceKey(), -1);
            if (gameMode.equals(GameMode.CHALLENGE)) {
                handleChallengeGameFinished(game);
            }
            else if (gameMode.equals(GameMode.FREEPLAY)) {
                handleFreeplayGameFinished();
            }
            scheduleFinishAnimation(game);
        }
    }

    private boolean isGameFinished(GamePhase phase) {
        // A normal finish and a give-up are both treated as the end of the game.
        return phase.equals(GamePhase.GAME_FINISHED) || phase.equals(GamePhase.GAME_FINISHED_GIVE_UP);
    }

    private void trackResult() {
        GameMode gameMode = gameSession.getGameMode();
        // The finish event is tracked for every mode, but win, draw and loss only for modes with
        // an AI; a null winning colour counts as a draw.
        trackerService.trackEventFinishGame(gameMode, gameSession.getLevelNumber());
        if (gameSession.getGameMode().hasAi()) {
            if (gameSession.getGame().getWinningColor() == null) {
                trackerService.trackEventDrawGame(gameMode, gameSession.getLevelNumber());
            } else if (gameSession.getGame().getWinningColor().equals(gameSession.getHumanPlayerColor())) {
                trackerService.trackEventWinGame(gameMode, gameSession.getLevelNumber());
            } else {
                trackerService.trackEventLoseGame(gameMode, gameSession.getLevelNumber());
            }
        }
    }

    private void handleChallengeGameFinished(Game game) {
        // equals is called on the human colour, so a draw (null winner) is false; only a human win
        // advances the challenge level.
        if (gameSession.getHumanPlayerColor().equals(game.getWinningColor())) {
            int nextLevel = levelService.getNextLevelNumber(gameSession.getLevelNumber());
            prefs.putInt("challenge_level", nextLevel);

            syncChallengeProgressWithPlayGamesService(nextLevel);
        }
    }

    private void syncChallengeProgressWithPlayGamesService(int challengeLevel) {
        // The retry count is read with a default of 0 and sent together with the new level, a
        // board image and the elapsed time.
        int challengeRetry = prefs.getInt("challenge_retry_count", 0);

        ChallengeSnapshotData snapshotData = new ChallengeSnapshotData();
        snapshotData.setChallengeLevel(challengeLevel);
        snapshotData.setChallengeRetryCount(challengeRetry);

        long elapsedTime = gameSession.getElapsedTime();
        playGamesService.updateChallengeSnapshot(snapshotData, createBitmapFromView(boardView), elapsedTime);
    }

    private Bitmap createBitmapFromView(View v) {
        // Builds an ARGB_8888 bitmap the size of the view and paints the window background colour
        // first, so parts the view leaves transparent come out in that colour.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int color = getResources().getColor(R.color.window_background);
        paint.setColor(color);

        canvas.drawRect(0, 0, v.getRight(), v.getBottom(), paint);
        v.draw(canvas);
        return bitmap;
    }

    private void handleFreeplayGameFinished() {
        // After any freeplay finish, the stored freeplay level is reset to 0, the no-level value.
        prefs.putInt("freeplay_level", ARG_LEVEL_DEFAULT);
    }

    private void scheduleFinishAnimation(final Game game) {
        // The finish animation starts 600 ms after it is scheduled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (game.getWinningColor() == null) {
                    animateDraw(game.getBoard());
                } else {
                    animateWin(game.getBoard(), game.getWinningColor());
                }
            }

            private void animateDraw(Board board) {
                animateLoosingStones(board.getAllStonesForColor(StoneColor.WHITE));
                animateLoosingStones(board.getAllStonesForColor(StoneColor.BLACK));
                // A draw fades every stone and schedules the finish screen as for 9 stones: (9 -
                // 1) * 100 + 1500 = 2300 ms.
                scheduleShowFinishFragment(9);
            }

            private void animateWin(Board board, StoneColor winningColor) {
                animateWinningStones(board.getAllStonesForColor(winningColor));
                animateLoosingStones(board.getAllStonesForColor(winningColor.otherColor()));
                // A win schedules by the number of winning stones: with 5 stones the last one
                // starts at 400 ms and ends at 1400 ms, and the finish screen follows at 400 +
                // 1500 = 1900 ms.
                scheduleShowFinishFragment(board.getAllStonesForColor(winningColor).size());
            }
        }, 600);
    }

    /**
     * The delay is (n - 1) * 100 + 1500 ms: the last staggered stone starts at (n - 1) * 100,
     * plays for 1000 ms, then 500 ms more pass before the finish screen.
     */
    private void scheduleShowFinishFragment(int numberOfAnimatedStones) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The game id is read again from the arguments, so it is the same game that was
                // loaded.
                bus.showFinish(getGameIdFromArgs());
            }
        }, (numberOfAnimatedStones - 1) * 100 + 1000 + 500);
    }

    private void animateLoosingStones(List<Position> loosingPositions) {
        for (int i = 0; i < loosingPositions.size(); i++) {
            Position p = loosingPositions.get(i);
            StoneView stone = boardView.getStoneAtPosition(p);
            if (stone != null) {
                // Losing stones all fade out together over 1000 ms; a position without a StoneView
                // is skipped.
                stone.animate().alpha(0).setDuration(1000);
            }
        }
    }

    private void animateWinningStones(List<Position> winningPositions) {
        for (int i = 0; i < winningPositions.size(); i++) {
            Position p = winningPositions.get(i);
            StoneView stone = boardView.getStoneAtPosition(p);
            if (stone != null) {
                // Each winning stone shifts by half the board size minus half its own size, fades
                // and overshoots; the start is staggered by i * 100 ms, for example 300 ms for the
                // fourth stone. The sizes use integer division.
                stone.animate().translationX(boardView.getWidth() / 2 - stone.getWidth() / 2)
                                .translationY(boardView.getHeight() / 2 - stone.getHeight() / 2)
                                .alpha(0)
                                .setInterpolator(new AnticipateOvershootInterpolator(3, 1))
                                .setDuration(1000)
                                .setStartDelay(i * 100);
            }
        }
    }

    /*
   * *********************************************************************************************
   *                                       Title
   * *********************************************************************************************
   */

    @Override
    public String getTitle() {
        String title;
        // Challenge titles show the level number, freeplay titles the level's title, heads-up a
        // fixed string, and any other mode the parent's title.
        switch (gameSession.getGameMode()) {
            case CHALLENGE:
                title = createLevelTitleChallenge(R.string.fragment_challenge_title);
                break;
            case FREEPLAY:
                title = createLevelTitleFreeplay(R.string.fragment_freeplay_title);
                break;
            case HEADS_UP:
                title = getString(R.string.fragment_heads_up_title);
                break;
            default:
                title = super.getTitle();
                break;
        }
        return title;
    }

    private String createLevelTitleChallenge(int modeId) {
        // The format string gets the mode name and the level number, in the device's default
        // locale.
        return String.format(Locale.getDefault(), getString(R.string.stage_title_challenge),
                getString(modeId), gameSession.getLevelNumber());
    }

    private String createLevelTitleFreeplay(int modeId) {
        // Freeplay looks the level up again to show its title rather than its number.
        Level level = levelService.getLevel(gameSession.getLevelNumber());

        return String.format(Locale.getDefault(), getString(R.string.stage_title_freeplay),
                getString(modeId), level.getTitle());
    }

    /*
   * *********************************************************************************************
   *                                       Tracking
   * *********************************************************************************************
   */

    @Override
    public String getTrackingName() {
        return TRACKING_NAME;
    }

    /*
    * *********************************************************************************************
    *                                       Fragment events
    * *********************************************************************************************
    */

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the session's play timer each time the screen becomes visible.
        gameSession.playerStartedPlaying();
        // A finish whose animation a pause dropped is shown again.
        if (gameSession.getGame().isGameFinished()) {
            scheduleFinishAnimation(gameSession.getGame());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer first, so the elapsed time saved next includes the time just played.
        gameSession.playerStoppedPlaying();
        gameManager.updateElapsedTime();
        // Drops the pending finish animation and the showFinish call; onResume schedules them
        // again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getActionBarColor() {
        // Modes with an AI take the action bar colour from the level's primary colour; heads-up
        // uses the parent's colour.
        return gameSession.getGameMode().hasAi() ?
                levelService.getLevel(gameSession.getLevelNumber()).getPrimaryColor() :
                super.getActionBarColor();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels a running AI search when the view is destroyed; aiController is null when no AI
        // was created.
        if (aiController != null) {
            aiController.cancelSearch();
        }

    }
}
