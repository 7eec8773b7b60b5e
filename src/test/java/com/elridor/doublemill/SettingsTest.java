/*
 * Checks through the settings screen that turning sound off silences a game, that colour-blind
 * mode recolours the stones, and that resetting the challenge returns it to level one. The reset
 * is checked in the preferences, in the saved snapshot and on the main menu. The settings list is
 * clicked by row index: 0 toggles sound, 1 colour-blind stones, and 2 opens the reset
 * confirmation. Sounds are counted by reflection on the private soundPool field of AudioService
 * and on Robolectric's ShadowSoundPool, so renaming either field breaks soundsPlayed.
 */
package com.elridor.doublemill;

import static com.elridor.doublemill.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elridor.doublemill.fragment.SettingsFragment;
import com.elridor.doublemill.model.board.Position;
import com.elridor.doublemill.playgames.ChallengeSnapshotData;
import com.google.android.gms.games.Games;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The settings screen: sound, colour-blind stones and resetting the challenge.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void soundOffSilencesTheGameAndColourBlindRecoloursTheStones() throws Exception {
        DoublemillActivity activity = start().get();
        tapMainMenu(activity, 2);
        tapPoint(board(activity), Position.POS_1_1);
        // Placing one stone in a two-player game must play at least one sound; the count is kept
        // to compare with after sound is off.
        int played = soundsPlayed(activity);
        assertTrue(played > 0);
        // With the default setting, black's stones still to place are drawn in stone_black.
        assertEquals(activity.getResources().getColor(R.color.stone_black), stackColour(activity));
        back(activity);

        SettingsFragment settings = openSettings(activity);
        assertEquals("Settings", activity.getActionBar().getTitle());
        clickSetting(settings, 0);
        clickSetting(settings, 1);
        // Both preferences are read with defaults opposite to the expected values, so a toggle
        // that was never saved fails here.
        assertFalse(activity.preferencesService.getBoolean("play_audio", true));
        assertTrue(activity.preferencesService.getBoolean("colorBlind", false));
        back(activity);

        tapMainMenu(activity, 2);
        tapPoint(board(activity), Position.POS_2_2);
        // A new placement plays nothing, so the count is unchanged, and the stack is now drawn in
        // color_blind_black.
        assertEquals(played, soundsPlayed(activity));
        assertEquals(activity.getResources().getColor(R.color.color_blind_black), stackColour(activity));
    }

    @Test
    public void resettingTheChallengeStartsItAgainAtLevelOne() {
        DoublemillActivity activity = start().get();
        // Level 3 is stored directly rather than played up to; the challenge is entered and left
        // once before the reset.
        activity.preferencesService.putInt("challenge_level", 3);
        tapMainMenu(activity, 0);
        back(activity);

        // Row 2 opens the reset confirmation under its fragment tag, and its positive button
        // performs the reset.
        clickSetting(openSettings(activity), 2);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(FragmentController.FRAGMENT_TAG_RESET_CHALLENGE_DIALOG);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, activity.preferencesService.getInt("challenge_level", 1));
        // The retry count after a reset is 1, not 0, and the snapshot stored under
        // challengeSaveName, read back with Gson, holds the same count.
        assertEquals(1, activity.preferencesService.getInt("challenge_retry_count", 0));
        ChallengeSnapshotData saved = new Gson().fromJson(new String(Games.getSnapshotData("challengeSaveName")),
                ChallengeSnapshotData.class);
        assertEquals(1, saved.getChallengeRetryCount());

        back(activity);
        ViewGroup challenge = (ViewGroup) ((ListView) activity.findViewById(R.id.main_menu_list)).getChildAt(0);
        // The main menu's first entry now shows level 1, and entering the challenge shows Level 1
        // with an empty board, so no earlier game is resumed.
        assertEquals("1", ((TextView) challenge.findViewById(R.id.main_menu_item_icon)).getText());
        tapMainMenu(activity, 0);
        assertEquals("Challenge – Level 1", activity.getActionBar().getTitle());
        assertEquals(0, board(activity).getChildCount());
    }

    private static SettingsFragment openSettings(DoublemillActivity activity) {
        // Idles after the menu click so the fragment transaction has run; the cast throws
        // ClassCastException if another screen is current.
        shadowOf(activity).clickMenuItem(R.id.action_show_settings);
        idle();
        return (SettingsFragment) screen(activity);
    }

    private static void clickSetting(SettingsFragment settings, int position) {
        ListView list = (ListView) settings.getView().findViewById(android.R.id.list);
        // Clicks a row by its position, passing the position also as the item id, then idles so
        // preference writes or dialogs are in place.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** The colour of black's stones still to place, in the state view. */
    private static int stackColour(DoublemillActivity activity) {
        ViewGroup stack = (ViewGroup) activity.findViewById(R.id.player_state_black)
                .findViewById(R.id.player_state_stone_stack);
        // Reads the first stone of the stack, so it needs a non-empty stack whose stone background
        // is a plain ColorDrawable.
        return ((ColorDrawable) stack.getChildAt(0).getBackground()).getColor();
    }

    private static int soundsPlayed(DoublemillActivity activity) throws Exception {
        Field pool = AudioService.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        // Reaches the activity's pool through the private field, then the shadow's private
        // playedSounds list, whose size counts the play calls recorded so far.
        ShadowSoundPool shadow = shadowOf((SoundPool) pool.get(activity.audioService));
        Field played = ShadowSoundPool.class.getDeclaredField("playedSounds");
        played.setAccessible(true);
        return ((List<?>) played.get(shadow)).size();
    }
}
