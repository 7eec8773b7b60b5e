/*
 * Two stone colors; the static otherColor returns BLACK for null as well as for WHITE, and
 * getRandom picks either color with equal chance.
 */
package com.elridor.doublemill.model.board;

import java.util.Random;

public enum StoneColor {
    WHITE, BLACK;
    
    public StoneColor otherColor() {
        return this == BLACK ? WHITE : BLACK;
    }

    public static StoneColor otherColor(StoneColor color) {
        return color == BLACK ? WHITE : BLACK;
    }

    public static StoneColor getRandom() {
        Random random = new Random();
        return random.nextBoolean() ? WHITE : BLACK;
    }
}
