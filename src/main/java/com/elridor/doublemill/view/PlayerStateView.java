/*
 * Shows one player's stones still to place as a count label and a stack of bars, and swaps both
 * for a single stone view once the stack is empty. assignPlayerColor must set the player and
 * display colors before the stack is populated or phase changes arrive. Each phase change for this
 * player updates the count and removes at most one bar; after the swap the fields are nulled, so
 * later phase changes leave the view alone.
 */
package com.elridor.doublemill.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elridor.doublemill.R;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GamePhase;
import com.elridor.doublemill.model.game.GamePhaseListener;

/**
 * Displays the player state.
 */
public class PlayerStateView extends LinearLayout implements GamePhaseListener {

    private StoneColor playerColor;
    private int displayColor;
    private TextView stoneCountTextView;
    private LinearLayout stoneStack;

    public PlayerStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        stoneCountTextView = (TextView) findViewById(R.id.player_state_stone_count);
        stoneStack = (LinearLayout) findViewById(R.id.player_state_stone_stack);
    }

    @Override
    public void phaseChanged(Game game, GamePhase phase, StoneColor activeColor) {
        // Phase changes for the opponent are ignored; the null check skips updates once the stack
        // was replaced.
        if (playerColor.equals(activeColor)) {
            if (stoneCountTextView != null && stoneStack != null) {
                stoneCountTextView.setText(game.getStonesToPlace(activeColor) + "x");
                removeStoneFromStack(game);
                if (stoneStack.getChildCount() == 0) {
                    replaceStackWithStone();
                }
            }
        }
    }

    private void removeStoneFromStack(Game game) {
        // Drops a bar only when fewer stones remain than bars shown: 8 left with 9 bars removes
        // one, while equal counts leave the stack as it is.
        if (game.getStonesToPlace(playerColor) < stoneStack.getChildCount()) {
            stoneStack.removeViewAt(stoneStack.getChildCount() - 1);
        }
    }

    public void replaceStackWithStone() {
        // Nulled fields tell phaseChanged that the replacement has happened.
        removeView(stoneCountTextView);
        removeView(stoneStack);
        stoneCountTextView = null;
        stoneStack = null;

        int strokeColor = getContext().getResources().getColor(android.R.color.transparent);
        StoneView stoneView = new StoneView(getContext(), playerColor, displayColor, strokeColor);
        int stoneSize = getResources().getDimensionPixelSize(R.dimen.stage_state_stone_size);
        addView(stoneView, stoneSize, stoneSize);
    }

    public void populateStoneStack(int numberOfStones) {
        int width = getResources().getDimensionPixelSize(R.dimen.player_state_stone_width);
        int height = getResources().getDimensionPixelSize(R.dimen.player_state_stone_height);
        int topMargin = getResources().getDimensionPixelSize(R.dimen.player_state_stone_top_margin);
        // Adds one bar per stone, each with its top margin; zero or a negative count adds nothing.
        for (int i = 0; i < numberOfStones; i++) {
            View stone = new View(getContext());
            stone.setBackgroundColor(displayColor);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.topMargin = topMargin;
            stoneStack.addView(stone, params);
        }
    }

    public void assignPlayerColor(StoneColor playerColor, int displayColor) {
        this.playerColor = playerColor;
        this.displayColor = displayColor;
    }
}
