package com.elridor.doublemill.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;

/**
 * Reads values from the activity's theme.
 */
public final class ThemeUtil {

    private ThemeUtil() {
    }

    /**
     * The colour the theme attribute resolves to: either a colour value or a drawable resource that
     * is a ColorDrawable.
     */
    public static int getColor(Activity activity, int attr) {
        TypedValue value = new TypedValue();
        // True follows references, so value holds the final colour or resource.
        activity.getTheme().resolveAttribute(attr, value, true);
        // Any of the colour int types carries the colour directly in data.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        // Any other drawable fails the cast with ClassCastException.
        return ((ColorDrawable) activity.getResources().getDrawable(value.resourceId)).getColor();
    }
}
