package com.elridor.doublemill.util;

import android.content.Context;

import com.elridor.doublemill.R;
import com.elridor.doublemill.model.GameException;

/**
 * Turns exceptions into text shown to the user.
 */
public final class ExceptionUtil {

    private ExceptionUtil() {
    }

    /**
     * An illegal take gets a translated text; other exceptions show their message, or their class
     * name when they have none.
     */
    public static String getMessage(Exception e, Context context) {
        // Only an illegal take is translated; other game reasons show their raw message.
        if (e instanceof GameException
                && ((GameException) e).getReason() == GameException.GameReason.TAKE_STONE_ILLEGAL) {
            return context.getString(R.string.game_exception_take_stone_illegal);
        }
        // The result is never null, because the class name stands in for a missing message.
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }
}
