/*
 * Static checks that throw IllegalArgumentException for a null argument, named by its type or a
 * given name, and IllegalStateException for a false condition.
 */
package com.elridor.doublemill.util;

/**
 * Argument and state checks that fail fast with an exception.
 */
public final class ParamCheck {

    private ParamCheck() {
    }

    public static void notNull(Object param, Class<?> type) {
        if (param == null) {
            // Uses the simple class name, so a null String gives "String must not be null".
            throw new IllegalArgumentException(type.getSimpleName() + " must not be null");
        }
    }

    public static void notNull(Object param, String name) {
        if (param == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    public static void ensureState(boolean state, String message) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }
}
