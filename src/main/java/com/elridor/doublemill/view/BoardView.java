package com.elridor.doublemill.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elridor.doublemill.GameManager;
import com.elridor.doublemill.PreferencesService;
import com.elridor.doublemill.R;
import com.elridor.doublemill.model.GameException;
import com.elridor.doublemill.model.board.Board;
import com.elridor.doublemill.model.board.BoardListener;
import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.model.board.StoneColor;
import com.elridor.doublemill.model.game.Game;
import com.elridor.doublemill.model.game.GamePhase;
import com.elridor.doublemill.model.game.PlaceStoneAction;
import com.elridor.doublemill.util.ExceptionUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The square board: draws the three rings and the four spokes and holds a {@link StoneView} for
 * every stone, kept in step with the model through {@link BoardListener} events. Inside the padding
 * the board is a grid of 7x7 cells, one stone wide each; ring 1 is the outermost ring, and the points
 * of a ring (y = 1..8) run clockwise from its top-left corner, odd y being the corners.
 */
public class BoardView extends ViewGroup implements BoardListener {

    private static final int CELLS = 7;
    private static final int REMOVE_DURATION = 300;

    /** Column and row offsets from the centre, per point y = 1..8 (index y - 1). */
    private static final int[] OFFSET_X = {-1, 0, 1, 1, 1, 0, -1, -1};
    private static final int[] OFFSET_Y = {-1, -1, -1, 0, 1, 1, 1, 0};

    private final int boardPadding;
    private final Paint markingPaint;
    private final Map<Position, StoneView> stones = new HashMap<Position, StoneView>();

    private GameManager gameManager;
    private PreferencesService prefs;
    private int strokeColor;

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boardPadding = getResources().getDimensionPixelSize(R.dimen.stage_board_padding);
        markingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markingPaint.setColor(getResources().getColor(R.color.board_marking));
        markingPaint.setStyle(Paint.Style.STROKE);
        markingPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // a ViewGroup skips onDraw unless told otherwise
        setWillNotDraw(false);
    }

    /**
     * Must be called before stones are placed; listens to the board of the manager's game from now on.
     */
    public void init(GameManager gameManager, PreferencesService prefs) {
        this.gameManager = gameManager;
        this.prefs = prefs;
        gameManager.getGame().getBoard().addBoardListener(this);
    }

    public void setStoneStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void placeStone(Position position, StoneColor color) {
        int displayColor = StoneDisplayColorUtil.getDisplayColor(getContext(), gameManager, prefs, color);
        StoneView stone = new StoneView(getContext(), color, displayColor, strokeColor, position, gameManager, this);
        stones.put(position, stone);
        addView(stone);
        // Before the first layout the coordinates are unknown; onSizeChanged places the stone then.
        if (getWidth() > 0) {
            translateToPosition(stone, position);
        }
    }

    public StoneView getStoneAtPosition(Position position) {
        return stones.get(position);
    }

    /**
     * Returns the centre of the given point in this view's coordinates.
     */
    public Point getCoordinates(Position position) {
        // Ring 1 lies three cells from the centre and ring 3 one cell: Position(1, 1) gives column
        // 0, row 0, and Position(3, 5) gives column 4, row 4. x must be 1..3 and y 1..8, or the
        // offset lookup fails.
        int distance = 4 - position.getX();
        int column = 3 + OFFSET_X[position.getY() - 1] * distance;
        int row = 3 + OFFSET_Y[position.getY() - 1] * distance;
        return new Point(Math.round(cellCentre(column)), Math.round(cellCentre(row)));
    }

    /**
     * Returns the point within half a cell of (x, y) or null if there is none.
     */
    public Position getPosition(float x, float y) {
        // Neighbouring points are at least one cell apart, so two points can match only at the
        // exact midpoint, and then the first found wins. Before the first layout the width is 0,
        // which makes this negative whenever there is padding, so nothing matches.
        float maxDistance = getCellSize() / 2;
        for (int ring = 1; ring <= 3; ring++) {
            for (int point = 1; point <= 8; point++) {
                Position position = new Position(ring, point);
                Point centre = getCoordinates(position);
                if (Math.hypot(x - centre.x, y - centre.y) <= maxDistance) {
                    return position;
                }
            }
        }
        return null;
    }

    private float getCellSize() {
        // This is a float so that cell centres don't drift. The stone size below is truncated
        // instead: a width of 703 with no padding gives 100.43 here but 100 there.
        return (getWidth() - 2f * boardPadding) / CELLS;
    }

    private float cellCentre(int index) {
        return boardPadding + (index + 0.5f) * getCellSize();
    }

    private void translateToPosition(StoneView stone, Position position) {
        Point point = getCoordinates(position);
        int stoneSize = getStoneSize(getWidth());
        // Translation sets the stone's top-left corner, so half a stone is taken off the centre.
        stone.setTranslationX(point.x - stoneSize / 2);
        stone.setTranslationY(point.y - stoneSize / 2);
    }

    private int getStoneSize(int boardSize) {
        return (boardSize - 2 * boardPadding) / CELLS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With no height limit the board takes the full width, so it stays square.
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        setMeasuredDimension(size, size);

        // Padding wider than half the view would give a negative size, which a measure spec can't
        // hold.
        int stoneSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getStoneSize(size)), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(stoneSpec, stoneSpec);
        }
    }

    /**
     * Every stone sits at the origin and is moved to its point by translation.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View stone = getChildAt(i);
            // Every stone is laid out at the origin so that its translation alone decides where it
            // shows.
            stone.layout(0, 0, stone.getMeasuredWidth(), stone.getMeasuredHeight());
        }
    }

    /**
     * The points move only when the size changes, so only then are the stones put on them again;
     * a later layout leaves running drags and animations alone.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (StoneView stone : stones.values()) {
            // This relies on each StoneView already holding its current point, which moveStoneView
            // updates.
            translateToPosition(stone, stone.getPosition());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Point 1 and point 5 are a ring's opposite corners, so one rectangle draws the whole
        // ring.
        for (int ring = 1; ring <= 3; ring++) {
            Point topLeft = getCoordinates(new Position(ring, 1));
            Point bottomRight = getCoordinates(new Position(ring, 5));
            canvas.drawRect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, markingPaint);
        }
        // Only the even points, the middles of the sides, are joined across the rings.
        for (int point = 2; point <= 8; point += 2) {
            Point outer = getCoordinates(new Position(1, point));
            Point inner = getCoordinates(new Position(3, point));
            canvas.drawLine(outer.x, outer.y, inner.x, inner.y, markingPaint);
        }
    }

    /**
     * A tap on an empty point places a stone of the active colour while a human may place one.
     * Moving, hopping and removing are handled by the stones themselves.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP counts, so a drag that ends away from where it started places at the
        // release point. The check in placeAllowed also keeps touches harmless until init has run.
        if (event.getAction() == MotionEvent.ACTION_UP && placeAllowed()) {
            Position position = getPosition(event.getX(), event.getY());
            Game game = gameManager.getGame();
            if (position != null && game.getBoard().isPositionEmpty(position)) {
                try {
                    // When the action succeeds the board fires stonePlaced, and that callback adds
                    // the StoneView, not this method.
                    gameManager.executeAction(new PlaceStoneAction(position, game.getActiveColor()));
                } catch (GameException e) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                            .setNeutralButton(android.R.string.ok, null)
                            .create();
                    alertDialog.setMessage(ExceptionUtil.getMessage(e, getContext()));
                    alertDialog.show();
                }
            }
        }
        // consuming the whole gesture, starting with ACTION_DOWN, is what delivers the ACTION_UP
        return true;
    }

    private boolean placeAllowed() {
        return gameManager != null
                && GamePhase.PLACE_STONE.equals(gameManager.getGame().getGamePhase())
                && gameManager.humanPlayerActive();
    }

    /*
     * BoardListener: the model has already changed when these are called.
     */

    @Override
    public void stonePlaced(Board board, Position position, StoneColor color) {
        placeStone(position, color);
    }

    @Override
    public void stoneMoved(Board board, Position source, Position destination) {
        moveStoneView(source, destination);
    }

    @Override
    public void stoneHopped(Board board, Position source, Position destination) {
        moveStoneView(source, destination);
    }

    private void moveStoneView(Position source, Position destination) {
        // A stone must sit at source; if none does, stone is null and updatePosition throws.
        StoneView stone = stones.remove(source);
        stones.put(destination, stone);
        // A human drag already left the stone there; the AI's and the replay's moves are animated.
        stone.updatePosition(destination);
    }

    @Override
    public void stoneRemoved(Board board, Position position, StoneColor color) {
        // Out of the map at once, so the point is free for a new stone while this one fades out.
        final StoneView stone = stones.remove(position);
        // The view stays a child while it fades and leaves the layout only when the animation
        // ends.
        stone.animate().alpha(0).setDuration(REMOVE_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(stone);
            }
        });
    }
}
