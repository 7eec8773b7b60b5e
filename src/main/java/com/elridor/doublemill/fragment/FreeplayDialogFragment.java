/*
 * Builds an AlertDialog whose rows are the levels with a non-null title, each drawn with its
 * primary colour, narrow title and full title. Picking a row stores that level's number under
 * freeplay_level, stores -1 as the freeplay game id and asks the bus for the freeplay stage.
 */
package com.elridor.doublemill.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elridor.doublemill.DoublemillBus;
import com.elridor.doublemill.GameMode;
import com.elridor.doublemill.Level;
import com.elridor.doublemill.LevelService;
import com.elridor.doublemill.PreferencesService;
import com.elridor.doublemill.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Lets the user pick the level of a new freeplay game; only levels with a title are offered.
 */
public class FreeplayDialogFragment extends DoublemillDialogFragment {

    private static final String TRACKING_NAME = "FreeplayDialog";

    @Inject
    LevelService levelService;

    @Inject
    PreferencesService prefs;

    @Inject
    DoublemillBus bus;

    public static FreeplayDialogFragment newInstance() {
        return new FreeplayDialogFragment();
    }

    @Override
    public String getTrackingName() {
        return TRACKING_NAME;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final so the click listener can map the clicked position back to a Level.
        final ArrayAdapter<Level> adapter = new LevelAdapter(getTitledLevels());
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.fragment_freeplay_title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is a position in the filtered list, not a level number, so the
                        // number comes from levelService for the chosen Level.
                        prefs.putInt("freeplay_level", levelService.getNumber(adapter.getItem(which)));
                        // -1 is the value the main menu's isFreeplayRunning reads as no running
                        // freeplay game.
                        prefs.putLong(GameMode.FREEPLAY.getPreferenceKey(), -1);
                        bus.showStage(GameMode.FREEPLAY);
                    }
                })
                .create();
    }

    /**
     * Keeps levelService's order; if no level has a title the dialog has no rows.
     */
    private List<Level> getTitledLevels() {
        List<Level> levels = new ArrayList<>();
        for (Level level : levelService.getLevels()) {
            if (level.getTitle() != null) {
                levels.add(level);
            }
        }
        return levels;
    }

    private class LevelAdapter extends ArrayAdapter<Level> {

        LevelAdapter(List<Level> levels) {
            // Resource id 0, since getView inflates its own row layout and never uses a default
            // one.
            super(getActivity(), 0, levels);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is offered, since every field is rebound below.
            View view = convertView != null ? convertView
                    : getActivity().getLayoutInflater().inflate(R.layout.freeplay_list_entry, parent, false);
            Level level = getItem(position);
            TextView icon = (TextView) view.findViewById(R.id.main_menu_freeplay_level_icon);
            icon.setBackgroundColor(level.getPrimaryColor());
            icon.setText(level.getTitleNarrow());
            ((TextView) view.findViewById(R.id.main_menu_freeplay_level_title)).setText(level.getTitle());
            return view;
        }
    }
}
