/*
 * Starts the launcher activity with setup(), which creates, starts and resumes it, and drains the
 * main looper. It prints the action bar title, the title and description of each laid-out main
 * menu row and every visible options item, then asserts that three rows are shown.
 */
package com.elridor.doublemill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as a user does (application from the manifest, launcher activity created, started and
 * resumed) and prints what the screen shows. The README's start command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsMainMenuWithThreeModes() {
        ActivityController<DoublemillActivity> controller = Robolectric.buildActivity(DoublemillActivity.class).setup();
        DoublemillActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.main_menu_list);
        StringBuilder screen = new StringBuilder("Action bar: " + activity.getActionBar().getTitle() + "\n");
        // getChildCount counts the rows the list has laid out as views, not the adapter's items.
        for (int i = 0; i < list.getChildCount(); i++) {
            screen.append("Menu item: ")
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.main_menu_item_title)).getText()).append(" - ")
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.main_menu_item_description)).getText()).append('\n');
        }
        ShadowActivity shadowActivity = shadowOf(activity);
        Menu menu = shadowActivity.getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Hidden items are skipped, so the printed options match those a user can see.
            if (menu.getItem(i).isVisible()) {
                screen.append("Options: ").append(menu.getItem(i).getTitle()).append('\n');
            }
        }
        System.out.print(screen);
        assertEquals(3, list.getChildCount());
    }
}
