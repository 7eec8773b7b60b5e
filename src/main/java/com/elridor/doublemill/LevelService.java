/*
 * Builds the ten levels once, in a fixed order, and gives each an AI strength that rises evenly
 * with its position; the other methods map 1-based level numbers onto that list. Only every second
 * level has titles, read from string resources through the context.
 */
package com.elridor.doublemill;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LevelService {

    private ArrayList<Level> levels;

    public LevelService(Context context) {
        createLevels(context);
        assignAiStrength();
    }

    private void createLevels(Context context) {
        levels = new ArrayList<>();
        addLevel(0xff33b5e5, 0xff99cc00);
        addLevel(context, 0xff0099cc, 0xff669900, R.string.main_menu_freeplay_level_1, R.string.main_menu_freeplay_level_1_narrow);
        addLevel(0xff669900, 0xff0099cc);
        addLevel(context, 0xff99cc00, 0xff33b5e5, R.string.main_menu_freeplay_level_2, R.string.main_menu_freeplay_level_2_narrow);
        addLevel(0xffffbb33, 0xff33b5e5);
        addLevel(context, 0xffff8800, 0xff0099cc, R.string.main_menu_freeplay_level_3, R.string.main_menu_freeplay_level_3_narrow);
        addLevel(0xffff4444, 0xff99cc00);
        addLevel(context, 0xffcc0000, 0xff669900, R.string.main_menu_freeplay_level_4, R.string.main_menu_freeplay_level_4_narrow);
        addLevel(0xff9933cc, 0xffff8800);
        addLevel(context, 0xff333333, 0xff0099cc, R.string.main_menu_freeplay_level_5, R.string.main_menu_freeplay_level_5_narrow);
    }

    private void addLevel(int primaryColor, int secondaryColor) {
        levels.add(new Level(primaryColor, secondaryColor));
    }

    private void addLevel(Context context, int primaryColor, int secondaryColor, int titleResId, int titleNarrowResId) {
        levels.add(new Level(primaryColor, secondaryColor, context.getString(titleResId), context.getString(titleNarrowResId)));
    }

    private void assignAiStrength() {
        int levelCount = levels.size();
        // With ten levels oneStep is 0.8 / 9 ≈ 0.0889, so level 1 gets 0.2, level 5 about 0.556
        // and level 10 gets 0.2 + 9 × 0.0889 = 1.0.
        float oneStep = 0.8f / (levelCount - 1);  // to reach 1.0f in the last level

        for (int i = 0; i < levelCount; i++) {
            levels.get(i).setAiStrength(0.2f + (i * oneStep));
        }
    }

    /**
     * @return list of all levels
     */
    public List<Level> getLevels() {
        // Returns the list itself, so changes made by callers affect this service.
        return levels;
    }

    /**
     * @param number the level number (1-based)
     * @return the corresponding level, the last level if the number is one past the last level,
     *         otherwise <code>null</code>
     */
    public Level getLevel(int number) {
        if (number > 0 && number <= levels.size()) {
            return levels.get(number - 1);
        } else if (number == levels.size() + 1) {
            return levels.get(number - 2);
        }
        return null;
    }

    public boolean isLastLevelCompleted(int number) {
        return number > levels.size();
    }

    public int getNextLevelNumber(int number) {
        // Numbers 0 to 10 go up by one, so 10 becomes 11, which isLastLevelCompleted reports as
        // true; numbers below 0 or above 10 come back unchanged.
        return number > -1 && number <= levels.size() ? ++number : number;
    }

    public int getNumber(Level level) {
        // Returns 0 for a level that is not in the list, since indexOf gives -1.
        return levels.indexOf(level) + 1;
    }

    public int getBoundedLevelNumber(int levelNumber) {
        // Caps only the upper end: 15 becomes 10, while 0 or negative numbers pass through
        // unchanged.
        return Math.min(levels.size(), levelNumber);
    }
}
