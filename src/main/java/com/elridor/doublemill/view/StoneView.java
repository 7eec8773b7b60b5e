package com.elridor.doublemill.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.elridor.doublemill.GameManager;
import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GamePhase;
import com.elridor.doublemill.model.game.HopStoneAction;
import com.elridor.doublemill.model.game.MoveStoneAction;
import com.elridor.doublemill.model.game.RemoveStoneAction;
import com.elridor.doublemill.util.ExceptionUtil;

/**
 * A view representing a stone of the game.
 */
@SuppressLint("ViewConstructor")
public class StoneView extends View {

	private final int displayColor;
	private final int strokeColor;
	private final StoneColor stoneColor;
	private final GameManager gameManager;
	private final BoardView boardView;

	private Game game;
	private Position position;

	private Paint paint;
	private float prevTouchX;
	private float prevTouchY;
	private boolean canBeTouched;

	public static final int STONE_TOUCH_SCALE_DOWN_DELAY = 100;  // in milliseconds
	public static final int STONE_TOUCH_SCALE_UP_DELAY = 300;  // in milliseconds
	public static final int STONE_MOVE_DURATION = 300;  // in milliseconds

	private boolean touchEventRemovedStone;

	/**
	 * Creates a new stone view without a position on the board.
	 * <p/>
	 * Note: This stone is not touchable.
	 *
	 * @param context      the current context
	 * @param stoneColor   the color of the stone
	 * @param displayColor the display color of the stone
	 * @param strokeColor  the color of the stone's stroke border
	 */
	public StoneView(final Context context, final StoneColor stoneColor, final int displayColor,
			final int strokeColor) {

		this(context, stoneColor, displayColor, strokeColor, null, null, null);
		// Overrides the true set by the delegated constructor; this stone has no game manager,
		// game or board view, and the touch handlers would dereference them.
		canBeTouched = false;
	}

	/**
	 * Creates a new stone view.
	 *
	 * @param context      the current context
	 * @param stoneColor   the color of the stone
	 * @param displayColor the display color of the stone
	 * @param strokeColor  the color of the stone's stroke border
	 * @param position     the position of the stone
	 * @param gameManager  the game manager
	 * @param boardView    the board view the stone is placed on
	 */
	public StoneView(final Context context, final StoneColor stoneColor, final int displayColor, final int strokeColor,
			final Position position, final GameManager gameManager, final BoardView boardView) {

		super(context);
		this.stoneColor = stoneColor;
		this.displayColor = displayColor;
		this.strokeColor = strokeColor;
		this.position = position;
		this.gameManager = gameManager;
		this.boardView = boardView;
		if (gameManager != null) {
			game = gameManager.getGame();
		}
		createStonePaint();
		canBeTouched = true;
		// A hardware layer lets the scale, alpha and translation animations run without redrawing
		// the circles each frame.
		setLayerType(LAYER_TYPE_HARDWARE, null);
	}

	/**
	 * Creates a new paint to draw a stone.
	 */
	private void createStonePaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
	};

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

		// get the desired maximum size from the parent layout
		final int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

		// calculate the extent allowing for the desired aspect ratio (=1f)
		final int size = desiredWidth <= desiredHeight ? desiredWidth : desiredHeight;

		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(final Canvas canvas) {

		// configure the stone paint
		paint.setStrokeWidth(getStrokeWidth());

		// calculate position and radius of the stone
		final int center = getWidth() / 2;

		// draw a filled circle
		paint.setColor(displayColor);
		paint.setStyle(Paint.Style.FILL);
		// With width 100 the stroke is 15, so the fill has radius 35 and the stroke ring radius
		// 42.5 covers 35 to 50, reaching the view's edge without clipping.
		canvas.drawCircle(center, center, center - getStrokeWidth(), paint);

		// draw a surrounding stroke
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(strokeColor);
		canvas.drawCircle(center, center, center - getStrokeWidth() / 2, paint);
	};

	/**
	 * Returns the stroke width of the displayed stone.
	 * 
	 * @return the width
	 */
	private float getStrokeWidth() {
		return getWidth() * 0.15f;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		if (canBeTouched) {
			try {
				handleTouchEvent(event);
			} catch (final Exception e) {
				// Any failure while handling a touch, for example a rejected game action, is shown
				// to the user in a dialog instead of propagating up to the view system.
				final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
						.setNeutralButton(android.R.string.ok, null)
						.create();

				alertDialog.setMessage(ExceptionUtil.getMessage(e, getContext()));
				alertDialog.show();
			}
		}
		// Every touch is consumed, including on untouchable stones, so later events of the same
		// gesture keep arriving here and do not fall through to the board.
		return true;
	}

	/**
	 * Handles a touch event on the stone.
	 * 
	 * @param event
	 *            the event to be handled as received from {@link #onTouchEvent(MotionEvent)}
	 */
	private void handleTouchEvent(final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchUp(event);
			break;
		case MotionEvent.ACTION_MOVE:
			touchMove(event);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles a touch down event.
	 * 
	 * @param event
	 *            the event to be handled
	 */
	private void touchDown(final MotionEvent event) {
		if (removeAllowed()) {
			// The remove action is sent on touch down, so a single tap removes an opponent's stone
			// without any drag.
			gameManager.executeAction(new RemoveStoneAction(getPositionForCurrentCoordinates()));
			touchEventRemovedStone = true;
		} else if (canMoveStone()) {
			prevTouchX = event.getRawX();
			prevTouchY = event.getRawY();
			// Bringing the stone to the front keeps it drawn above other stones while it is
			// dragged and enlarged.
			bringToFront();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// On Jelly Bean and later the re-ordered child is only drawn on top after a layout
				// pass, so one is requested here.
				requestLayout();
			}
			animate()
					.scaleX(3)
					.scaleY(3)
					.alpha(0.5f)
					.setDuration(STONE_TOUCH_SCALE_UP_DELAY)
					.setInterpolator(new DecelerateInterpolator(3));
		}
	}

	private boolean removeAllowed() {
		return gameManager.humanPlayerActive()
				&& game.getGamePhase().equals(GamePhase.REMOVE_STONE)
				&& stoneColor.equals(StoneColor.otherColor(game.getActiveColor()));
	}

	/**
	 * Handles a touch move event.
	 * 
	 * @param event
	 *            the event to be handled
	 */
	private void touchMove(final MotionEvent event) {

		if (canMoveStone()) {

			// Raw screen coordinates are used for the delta because the view itself moves under
			// the finger, so view-local coordinates would shift with each translation.
			setTranslationX(getTranslationX() + (event.getRawX() - prevTouchX));
			setTranslationY(getTranslationY() + (event.getRawY() - prevTouchY));
			prevTouchX = event.getRawX();
			prevTouchY = event.getRawY();
		}
	}

	private boolean canMoveStone() {
		return (game.getGamePhase().equals(GamePhase.MOVE_STONE) || game.getGamePhase().equals(GamePhase.HOP_STONE))
				&& game.getActiveColor().equals(stoneColor)
				&& gameManager.humanPlayerActive();
	}

	/**
	 * Handles a touch up or cancel event.
	 * 
	 * @param event
	 *            the event to be handled
	 */
	private void touchUp(final MotionEvent event) {

		if (canMoveStone()) {

			final Position target = getPositionForCurrentCoordinates();

			if (!handleStoneMovement(target)) {
				// A drop that is not a legal move or hop animates the stone back to the centre of
				// the position it still holds; the model is left unchanged.
				translateTo(boardView.getCoordinates(position));
			}
			// Once a touch has removed a stone, this flag is never reset, so later drags by this
			// view skip the scale-down and the stone stays enlarged and half transparent.
			if (!touchEventRemovedStone) {
				animate()
						.scaleX(1)
						.scaleY(1)
						.alpha(1)
						.setDuration(STONE_TOUCH_SCALE_DOWN_DELAY)
						.setInterpolator(new AccelerateInterpolator());
			}
		}
	}

	/**
	 * Returns the position of the current stone coordinates.
	 * 
	 * @return the position
	 */
	private Position getPositionForCurrentCoordinates() {
		// The stone's centre in parent coordinates (current x/y including translation, plus half
		// the size) is what decides the board position, so a drag is judged by where the stone
		// sits, not where the finger is.
		return boardView.getPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
	}

	/**
	 * Handles a movement of the stone and returns true, if the stone has been moved on the board.
	 * 
	 * @param target
	 *            the target position of the movement
	 * @return true if the stone has been moved, false otherwise
	 */
	private boolean handleStoneMovement(final Position target) {

		// Phases other than move and hop never move the stone, so the caller snaps it back.
		boolean moved = false;

		switch (game.getGamePhase()) {
		case MOVE_STONE:
			if (moveAllowed(target)) {
				gameManager.executeAction(new MoveStoneAction(position, target));
				moved = true;
			}
			break;
		case HOP_STONE:
			if (hopAllowed(target)) {
				gameManager.executeAction(new HopStoneAction(position, target));
				moved = true;
			}
			break;
		default:
			break;
		}
		return moved;
	}

	/**
	 * Checks whether hopping the stone from its current position to the given position is allowed and returns the
	 * according result.
	 * 
	 * @param target
	 *            the target position
	 * @return true if hopping is allowed, false otherwise
	 */
	private boolean hopAllowed(final Position target) {
		return gameManager.humanPlayerActive() && game.checkHopStone(position, target);
	}

	/**
	 * Checks whether moving the stone from its current position to the given position is allowed and returns the
	 * according result.
	 * 
	 * @param target
	 *            the target position
	 * @return true if moving is allowed, false otherwise
	 */
	private boolean moveAllowed(final Position target) {
		return gameManager.humanPlayerActive() && game.checkMoveStone(position, target);
	}

	/**
	 * Returns the position of this stone.
	 * 
	 * @return the position
	 */
	public Position getPosition() {
		return position;
	}

	/**
	 * Updates the stone position and animates the stone to move to the coordinates of the new position.
	 * 
	 * @param position
	 *            the new position
	 */
	public void updatePosition(final Position position) {
		// The model position is updated right away; only the on-screen movement is animated.
		this.position = position;
		translateTo(boardView.getCoordinates(position));
	}

	public void translateTo(Point p) {
		animate()
				.translationX(p.x - getWidth() / 2)
				.translationY(p.y - getHeight() / 2)
				.setDuration(STONE_MOVE_DURATION);
	}

}
