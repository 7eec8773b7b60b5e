/*
 * Holds one level's two colours, optional full and narrow titles, and an AI strength that is set
 * after construction. The two-argument constructor leaves both titles null.
 */
package com.elridor.doublemill;

import com.elridor.doublemill.util.ParamCheck;

public class Level {

    private final int primaryColor;
    private final int secondaryColor;
    /**
     * Not final and set by neither constructor, so it is 0 until setAiStrength is called;
     * LevelService assigns values from 0.2 to 1.0.
     */
    private float aiStrength;
    private final String title;
    private final String titleNarrow;

    public Level(int primaryColor, int secondaryColor) {
        this(primaryColor, secondaryColor, null, null);
    }

    public Level(int primaryColor, int secondaryColor, String title, String titleNarrow) {
        this.titleNarrow = titleNarrow;
        ParamCheck.notNull(primaryColor, "primaryColor");
        ParamCheck.notNull(secondaryColor, "secondaryColor");
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.title = title;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public float getAiStrength() {
        return aiStrength;
    }

    public void setAiStrength(float aiStrength) {
        this.aiStrength = aiStrength;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleNarrow() {
        return titleNarrow;
    }
}
