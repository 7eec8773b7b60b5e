/*
 * Decides from the action history whether the game is drawn: either the latest 50 actions contain
 * no place or remove action, or the last ten actions repeat with period four.
 */
package com.elridor.doublemill.model.game;

import java.util.List;

public class DrawCalculator {

    public boolean isDraw(List<GameAction> actions) {
        return checkTurnsWithoutMill(actions) ? true : checkThreeTimesSamePosition(actions);
    }

    private boolean checkThreeTimesSamePosition(List<GameAction> actions) {
        boolean result = false;
        // With fewer than ten actions this is never true; the checks demand that actions four
        // apart match across the last ten, e.g. A B C D A B C D A B, using GameAction.equals.
        if (actions.size() >= 10) {
            int last = actions.size() - 1;
            result = actions.get(last).equals(actions.get(last - 4))
                    && actions.get(last - 4).equals(actions.get(last - 8))
                    && actions.get(last - 1).equals(actions.get(last - 5))
                    && actions.get(last - 5).equals(actions.get(last - 9))
                    && actions.get(last - 2).equals(actions.get(last - 6))
                    && actions.get(last - 3).equals(actions.get(last - 7));
        }
        return result;
    }

    private boolean checkTurnsWithoutMill(List<GameAction> actions) {
        boolean result = false;
        int numberOfActions = 0;
        // Counting backwards stops at the latest place or remove action; only 50 other actions in
        // a row give true.
        for (int i = actions.size() - 1; i > -1; i--) {
            GameAction gameAction = actions.get(i);
            if (RemoveStoneAction.ACTION_TYPE.equals(gameAction.actionType())) {
                break;
            } else if (PlaceStoneAction.ACTION_TYPE.equals(gameAction.actionType())) {
                break;
            } else if (++numberOfActions == 50) {
                result = true;
                break;
            }
        }
        return result;
    }

}
