/*
 * Status header that names the player to move and the current action, highlights the active side
 * with a sliding background behind one of two PlayerStateViews, and shows the result when the game
 * ends. init registers this view and both player views as phase listeners and sets up their stone
 * stacks, so it must run after inflation. Until the active color first changes, onLayout keeps
 * reapplying the starting position and dimming; after that, phase changes move the background and
 * fade the players by animation. On a finish everything fades out and the texts return with a win
 * or draw message.
 */
package com.elridor.doublemill.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elridor.doublemill.AssetResource;
import com.elridor.doublemill.GameManager;
import com.elridor.doublemill.PreferencesService;
import com.elridor.doublemill.R;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GamePhase;
import com.elridor.doublemill.model.game.GamePhaseListener;

import java.util.Locale;

/**
 * Display the player's state by drawing the player token as well as displaying the number of stones.
 */
public class StateView extends FrameLayout implements GamePhaseListener {
    /**
     * Opacities for the player to move and for the waiting player.
     */
    private static final float ALPHA_FULL = 1f;
    private static final float ALPHA_REDUCED = 0.3f;

    /**
     * Gap between the two player areas, added to the white area's width whenever the background
     * shifts to the black side.
     */
    private final int boardPadding;

    private GameManager gameManager;
    private PreferencesService prefs;
    private TextView actionTextView;
    private TextView activeTextView;

    private PlayerStateView stateViewWhite;
    private PlayerStateView stateViewBlack;
    private View stateBackground;
    private StoneColor activeColor;
    /**
     * Set on the first change of active color; from then on onLayout stops resetting the starting
     * state, which would undo the animated positions.
     */
    private boolean phaseChangedFirstTime;
    private View stateContainer;

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boardPadding = getResources().getDimensionPixelSize(R.dimen.stage_board_padding);
    }

    public void init(GameManager gameManager, PreferencesService prefs) {
        this.gameManager = gameManager;
        this.prefs = prefs;
        Game game = gameManager.getGame();
        game.addGamePhaseListener(this);
        game.addGamePhaseListener(stateViewBlack);
        game.addGamePhaseListener(stateViewWhite);

        // Remembers the starting color so setInitialStates and updateState can tell when it
        // changes.
        activeColor = game.getActiveColor();
        initPlayerStateView(stateViewWhite, StoneColor.WHITE);
        initPlayerStateView(stateViewBlack, StoneColor.BLACK);
    }

    @Override
    protected void onFinishInflate() {
        //use typefaces
        Typeface robotoThin = Typeface.createFromAsset(getContext().getAssets(), AssetResource.FONT_ROBOTO_THIN);

        activeTextView = (TextView) findViewById(R.id.state_active);
        activeTextView.setTypeface(robotoThin);
        actionTextView = (TextView) findViewById(R.id.state_action);

        stateViewBlack = (PlayerStateView) findViewById(R.id.player_state_black);
        stateViewWhite = (PlayerStateView) findViewById(R.id.player_state_white);
        stateBackground = findViewById(R.id.state_background);
        stateContainer = findViewById(R.id.state_container);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!phaseChangedFirstTime) {
            setInitialStates();
        }
        // Runs on every layout, since the background's right edge depends on sizes known only
        // after layout.
        layoutBackground();
    }

    private void setInitialStates() {
        // White to move leaves the background untranslated; black moves it right by the white area
        // plus the gap. Only the waiting side is dimmed.
        if (activeColor.equals(StoneColor.BLACK)) {
            stateBackground.setTranslationX(stateViewWhite.getWidth() + boardPadding);
            stateViewWhite.setAlpha(ALPHA_REDUCED);
        } else {
            stateViewBlack.setAlpha(ALPHA_REDUCED);
        }
    }

    private void layoutBackground() {
        int width = stateContainer.getWidth();
        int height = stateContainer.getHeight();
        // Bounds are set directly after the layout pass: with a 1000 pixel container, a 400 pixel
        // white area and a 20 pixel gap, the right edge lands at 580, and the black position
        // translates it by 420.
        stateBackground.setRight(width - stateViewWhite.getWidth() - boardPadding);
        stateBackground.setBottom(height);
    }

    private void initPlayerStateView(PlayerStateView stateView, StoneColor stoneColor) {
        int displayColor = StoneDisplayColorUtil.getDisplayColor(getContext(), gameManager, prefs, stoneColor);
        stateView.assignPlayerColor(stoneColor, displayColor);
        Game game = gameManager.getGame();
        // A player with stones left gets a stack of that many bars; one with none shows a single
        // stone instead.
        if (game.getStonesToPlace(stoneColor) > 0) {
            stateView.populateStoneStack(game.getStonesToPlace(stoneColor));
        } else {
            stateView.replaceStackWithStone();
        }
    }

    @Override
    public void phaseChanged(Game game, GamePhase phase, StoneColor activeColor) {
        // With the game finished, only the call for the winner, or any call when the winning color
        // is null as in a draw, shows the result; otherwise updates run only when the passed color
        // matches the game's active color.
        if (GamePhase.isGameFinished(phase) && (activeColor.equals(game.getWinningColor()) || game.getWinningColor() == null)) {
            setStateFinished(game, phase, activeColor);
        } else if (game.getActiveColor().equals(activeColor)) {
            updateState(game, phase, activeColor);
        }
    }

    private void setStateFinished(final Game game, final GamePhase phase, StoneColor activeColor) {
        // The background widens to twice its width while texts and both player views fade out over
        // 300 ms; the result is written once the white player's fade ends.
        stateBackground.animate().scaleX(2f).setDuration(500);
        actionTextView.animate().alpha(0f).setDuration(300);
        activeTextView.animate().alpha(0f).setDuration(300);
        stateViewBlack.animate().alpha(0f).setDuration(300);
        stateViewWhite.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE hides both player views and also removes them from layout before the texts
                // fade back in.
                stateViewBlack.setVisibility(GONE);
                stateViewWhite.setVisibility(GONE);

                if (game.getWinningColor() == null) {
                    activeTextView.setText(getString(R.string.stage_result_finished_draw));
                } else {
                    setWinningPlayer(game);
                }
                actionTextView.setText(getPhaseString(phase));
                actionTextView.animate().alpha(1f).setDuration(200);
                activeTextView.animate().alpha(1f).setDuration(200);
            }

            private void setWinningPlayer(Game game) {
                String player = getPlayerDisplayName(game.getWinningColor());
                String message = getString(R.string.stage_result_finished_win);
                StoneColor humanColor = gameManager.getGameSession().getHumanPlayerColor();
                // The personal win message is used only in a game against the AI when the human's
                // color won; either string is a format pattern filled with the winner's name.
                if (gameManager.getGameSession().getGameMode().hasAi() && humanColor.equals(game.getWinningColor())) {
                    message = getString(R.string.stage_result_finished_you_win);
                }
                activeTextView.setText(String.format(Locale.getDefault(), message, player));
            }
        });
    }

    private void updateState(Game game, GamePhase phase, StoneColor activeColor) {
        updateStateTexts(game, phase, activeColor);
        // Texts change on every update, but the background moves only when the active color really
        // changes.
        if (!activeColor.equals(this.activeColor)) {
            this.activeColor = activeColor;
            phaseChangedFirstTime = true;
            updateBackgroundPosition();
        }
    }

    private void updateStateTexts(Game game, GamePhase phase, StoneColor activeColor) {
        activeTextView.setText(getPlayerDisplayName(activeColor));
        actionTextView.setText(getPhaseString(phase));
        actionTextView.setTextColor(StoneDisplayColorUtil.getDisplayColor(getContext(), gameManager, prefs, activeColor));
    }

    private String getPhaseString(GamePhase phase) {
        String string;
        switch (phase) {
            case GAME_FINISHED:
                string = getString(R.string.stage_phase_game_finished);
                break;
            case MOVE_STONE:
                string = getString(R.string.stage_phase_move_stone);
                break;
            case HOP_STONE:
                string = getString(R.string.stage_phase_hop_stone);
                break;
            case REMOVE_STONE:
                string = getString(R.string.stage_phase_remove_stone);
                break;
            case PLACE_STONE:
                string = getString(R.string.stage_phase_place_stone);
                break;
            default:
                // Phases without a string resource fall back to the enum constant's name.
                string = phase.toString();
                break;
        }
        return string;
    }

    private String getPlayerDisplayName(StoneColor color) {
        String string;
        //AI Game
        if (gameManager.getGameSession().getGameMode().hasAi()) {
            // The human side shows the stored user name, or a default label when none is stored;
            // the other side shows the AI label.
            if (color.equals(gameManager.getGameSession().getHumanPlayerColor())) {
                string = prefs.getString("userName", "");
                //If no user name set in the preferences
                if (string.equals("")) {
                    string = getString(R.string.stage_state_player);
                }
            } else {
                string = getString(R.string.stage_state_ai);
            }
            //2 Player Game
        } else {
            // In a two-player game white is player 1 and any other color player 2.
            if (color.equals(StoneColor.WHITE)) {
                string = getString(R.string.stage_state_player_1);
            } else {
                string = getString(R.string.stage_state_player_2);
            }
        }

        return string;
    }

    private String getString(int id) {
        return getContext().getString(id);
    }

    private void updateBackgroundPosition() {
        if (activeColor.equals(StoneColor.WHITE)) {
            animateTranslationX(stateBackground, 0);
            fadeIn(stateViewWhite);
            fadeOut(stateViewBlack);
        } else {
            // Moving to black shifts the background by the white area plus the gap, the same
            // offset setInitialStates uses.
            animateTranslationX(stateBackground, stateViewWhite.getWidth() + boardPadding);
            fadeIn(stateViewBlack);
            fadeOut(stateViewWhite);
        }
    }

    private void fadeIn(View view) {
        view.animate().alpha(ALPHA_FULL).setDuration(200);
    }

    private void fadeOut(View view) {
        view.animate().alpha(ALPHA_REDUCED).setDuration(200);
    }

    private void animateTranslationX(View view, float translationX) {
        // Slides over 500 ms with a deceleration factor of 3, so it starts fast and eases into
        // place.
        view.animate().translationX(translationX).setDuration(500).setInterpolator(new DecelerateInterpolator(3f));
    }

}
