/*
 * Builds a horizontal row of small square level indicators, one per level from the LevelService,
 * and marks progress on them. populateLevels rebuilds the row: each item is an outer layout tagged
 * with its Level, holding an inner colored view inset by the border, and each item pops in with a
 * staggered scale and fade. setActive later reads those tags to color items before, at and after
 * the active level differently, so it relies on the children built by populateLevels.
 */
package com.elridor.doublemill.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.elridor.doublemill.Level;
import com.elridor.doublemill.LevelService;
import com.elridor.doublemill.R;

import java.util.List;

/**
 * Displays small rectangles according to the number of levels playable.
 */
public class ChallengeProgressView extends LinearLayout {

    public ChallengeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void populateLevels(LevelService levelService) {
        // Clears old items so repeated calls rebuild the row instead of appending to it; items
        // follow the list order, which setActive walks.
        removeAllViews();
        List<Level> levels = levelService.getLevels();
        int colorSize = getResources().getDimensionPixelSize(R.dimen.main_menu_level_size);
        int border = getResources().getDimensionPixelSize(R.dimen.main_menu_level_border);
        // The outer item leaves room for a border on both sides: colorSize 10 and border 2 give a
        // 14 pixel square around a 10 pixel inner view.
        int levelSize = colorSize + 2 * border;

        for (int i = 0; i < levels.size(); i++) {
            Level curLevel = levels.get(i);
            LinearLayout levelLayout = createLevelItem(curLevel, levelSize);
            createLevelColor(levelLayout, curLevel, colorSize, border);

            playAnimation(levelLayout, i);
        }
    }

    private void playAnimation(LinearLayout levelLayout, int i) {
        // Each item starts invisible at zero scale; the animators below only set end values, so
        // they grow and fade from these values up to 1.
        levelLayout.setScaleX(0);
        levelLayout.setScaleY(0);
        levelLayout.setAlpha(0);

        ObjectAnimator scaleXAnimator = new ObjectAnimator();
        scaleXAnimator.setValues(PropertyValuesHolder.ofFloat(View.SCALE_X, 1));

        ObjectAnimator scaleYAnimator = new ObjectAnimator();
        scaleYAnimator.setValues(PropertyValuesHolder.ofFloat(View.SCALE_Y, 1));

        ObjectAnimator alphaAnimator = new ObjectAnimator();
        alphaAnimator.setValues(PropertyValuesHolder.ofFloat(View.ALPHA, 1));

        AnimatorSet animatorSet = new AnimatorSet();
        // Staggers items by index: the first starts after 20 ms, the fourth (i = 3) after 170 ms,
        // so the row appears from left to right.
        animatorSet.setStartDelay(20 + i * 50);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        // The three animators have no target of their own; setting it on the set gives it to all
        // of them.
        animatorSet.setTarget(levelLayout);
        animatorSet.start();
    }

    private LinearLayout createLevelItem(Level level, int levelSize) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        layout.setTag(level);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(levelSize, levelSize);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.main_menu_level_spacing);
        addView(layout, params);
        return layout;
    }

    private void createLevelColor(LinearLayout borderLayout, Level level, int colorSize, int border) {
        View view = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(colorSize, colorSize);
        borderLayout.addView(view, params);
        // Offsetting the inner view by the border on the left and top centres it, leaving a
        // border-wide rim of the outer background on every side.
        params.leftMargin = border;
        params.topMargin = border;
    }

    /**
     * Walks the items in row order with a flag: items before the active level show their own color
     * on a transparent rim, the matching item gets the active indicator rim plus its color, and
     * every item after it shows the locked color. If no tag equals activeLevel, all items show
     * their colors.
     */
    public void setActive(Level activeLevel) {
        boolean activeFound = false;
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup itemView = (ViewGroup) getChildAt(i);
            if (itemView.getTag().equals(activeLevel)) {
                itemView.setBackgroundResource(R.color.main_menu_level_active_indicator);
                Level level = (Level) itemView.getTag();
                itemView.getChildAt(0).setBackgroundColor(level.getPrimaryColor());
                activeFound = true;
            } else {
                if (activeFound) {
                    itemView.setBackgroundResource(android.R.color.transparent);
                    itemView.getChildAt(0).setBackgroundResource(R.color.main_menu_level_locked_indicator);
                } else {
                    itemView.setBackgroundResource(android.R.color.transparent);
                    Level level = (Level) itemView.getTag();
                    itemView.getChildAt(0).setBackgroundColor(level.getPrimaryColor());
                }
            }
        }
    }
}
