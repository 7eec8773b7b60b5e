/*
 * Chooses the color int used to draw a stone of a given color. The color-blind preference is
 * checked first and gives fixed white and black resources; otherwise a current level gives its
 * primary color to the human player's color and its secondary to the other, and without a level
 * default stone resources are used. In both resource branches any color other than WHITE gets the
 * black resource.
 */
package com.elridor.doublemill.view;

import android.content.Context;

import com.elridor.doublemill.GameManager;
import com.elridor.doublemill.Level;
import com.elridor.doublemill.PreferencesService;
import com.elridor.doublemill.R;
import com.elridor.doublemill.model.board.StoneColor;

/**
 * Utility class to get the correct display color for the {@link StoneView}.
 */
public class StoneDisplayColorUtil {

    public static int getDisplayColor(Context context, GameManager gameManager, PreferencesService prefs,
            StoneColor color) {
        int displayColor;
        if (prefs.getBoolean("colorBlind", false)) {
            int colorId;
            if (color.equals(StoneColor.WHITE)) {
                colorId = R.color.color_blind_white;
            } else {
                colorId = R.color.color_blind_black;
            }
            displayColor = context.getResources().getColor(colorId);
        } else {
            Level level = gameManager.getLevel();
            if (level != null) {
                StoneColor humanColor = gameManager.getGameSession().getHumanPlayerColor();
                // Keyed to the human's color rather than to white or black: if the human plays
                // black, black stones get the primary color.
                displayColor = color.equals(humanColor) ? level.getPrimaryColor() : level.getSecondaryColor();
            } else {
                int colorId;
                if (color.equals(StoneColor.WHITE)) {
                    colorId = R.color.stone_white;
                } else {
                    colorId = R.color.stone_black;
                }
                displayColor = context.getResources().getColor(colorId);
            }
        }
        return displayColor;
    }
}
