/*
 * A runtime exception carrying one GameReason whose enum name becomes the message, so getMessage
 * and getReason always agree.
 */
package com.elridor.doublemill.model;

/**
 * Thrown when an action breaks the rules; the reason tells which rule.
 */
public class GameException extends RuntimeException {

    private static final long serialVersionUID = 2871356098426402514L;

    public enum GameReason {
        FIELD_OCCUPIED,
        TOO_MUCH_STONES_FOR_COLOR,
        INVALID_POSITION,
        MOVE_POSITIONS_NOT_CONNECTED,
        MOVE_SOURCE_FIELD_EMPTY,
        MOVE_DESTINATION_FIELD_NOT_EMPTY,
        REMOVE_FIELD_EMPTY,
        FIELD_EMPTY,
        TAKE_STONE_ILLEGAL,
        WRONG_COLOR,
        WRONG_PHASE
    }

    private final GameReason reason;

    public GameException(GameReason reason) {
        // Calling name on a null reason throws here, so every GameException needs a reason.
        super(reason.name());
        this.reason = reason;
    }

    public GameReason getReason() {
        return reason;
    }
}
