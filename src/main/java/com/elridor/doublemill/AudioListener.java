/*
 * Turns board, game phase and mill events into sound effects by calling AudioService. Placement,
 * removal and end-of-game sounds play at once. Move and hop sounds are posted to a Handler after
 * 100 or 300 ms, and mill sounds after 500 ms. The GameSession supplies the game mode and the
 * human player's color, which decide both the move delay and whether a finished game sounds as
 * won, lost or drawn.
 */
package com.elridor.doublemill;

import android.os.Handler;

import com.elridor.doublemill.db.GameSession;
import com.elridor.doublemill.model.board.Board;
import com.elridor.doublemill.model.board.BoardListener;
import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GamePhase;
import com.elridor.doublemill.model.game.GamePhaseListener;
import com.elridor.doublemill.model.game.MillListener;

import java.util.List;

public class AudioListener implements BoardListener, GamePhaseListener, MillListener {

	private final Handler handler;
	private final GameSession gameSession;
	private final AudioService audioService;

	public AudioListener(AudioService audioService, GameSession gameSession) {
		this.audioService = audioService;
		this.gameSession = gameSession;
		// Handler() binds to the looper of the constructing thread, so the delayed sounds run on
		// that thread, and this object must be built on a thread that has a looper.
		handler = new Handler();
	}

	@Override
	public void stonePlaced(Board board, Position position, StoneColor stoneColor) {
		audioService.playAudio(AudioService.STONE_PLACED);
	}

	@Override
	public void stoneMoved(Board board, Position sourcePosition, Position destinationPosition) {
		playStoneMovedAudio(board, destinationPosition);
	}

	@Override
	public void stoneHopped(Board board, Position sourcePosition, Position destinationPosition) {
		playStoneMovedAudio(board, destinationPosition);
	}

	private void playStoneMovedAudio(final Board board, final Position destinationPosition) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				audioService.playAudio(AudioService.STONE_MOVED);
			}
		}, getStoneMoveAudioDelay(board, destinationPosition));
	}

	private long getStoneMoveAudioDelay(Board board, Position position) {
		long delay;
		// In modes with AI, a destination stone that is not the human's color counts as an AI move
		// and gets 300 ms. A human's move, or any move in a mode without AI, gets 100 ms.
		if (gameSession.getGameMode().hasAi()
				&& !board.isStoneAtPositionOfColor(position, gameSession.getHumanPlayerColor())) {
			// moves of the AI player get a longer delay
			delay = 300;
		} else {
			delay = 100;
		}
		return delay;
	}

	@Override
	public void stoneRemoved(Board board, Position position, StoneColor oldStoneColor) {
		audioService.playAudio(AudioService.STONE_REMOVED);
	}

	@Override
	public void phaseChanged(Game game, GamePhase phase, StoneColor color) {
		StoneColor humanColor = gameSession.getHumanPlayerColor();
		StoneColor gameWonColor = game.getWinningColor();
		// With a human color set, only the human's GAME_FINISHED event makes a sound: won if the
		// human won, draw if there is no winner, and lost otherwise. Without a human color, only
		// the winner's finish event plays the win sound.
		if (humanColor != null) {
			if (humanColor.equals(color) && phase.equals(GamePhase.GAME_FINISHED)) {
				if (color.equals(gameWonColor)) {
					audioService.playAudio(AudioService.GAME_WON);
				} else {
					if (gameWonColor == null) {
						audioService.playAudio(AudioService.GAME_DRAW);
					} else {
						audioService.playAudio(AudioService.GAME_LOST);
					}
				}
			}
		} else {
			if (phase.equals(GamePhase.GAME_FINISHED) && gameWonColor != null && gameWonColor.equals(color)) {
				audioService.playAudio(AudioService.GAME_WON);
			}
		}
	}

	@Override
	public void millClosed(final List<Position> mill, final StoneColor stoneColor) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				audioService.playAudio(AudioService.MILL_CLOSED);
			}
		}, 500);
	}

}
