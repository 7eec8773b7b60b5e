/*
 * Inflates the rules layout, shows the rules title and wires the OK button to pop the back stack.
 */
package com.elridor.doublemill.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elridor.doublemill.R;

/**
 * Shows the rules of the game.
 */
public class RulesFragment extends DoublemillFragment {

    private static final String TRACKING_NAME = "Rules";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rules, container, false);
    }

    @Override
    public String getTitle() {
        return getString(R.string.fragment_rules_title);
    }

    @Override
    public String getTrackingName() {
        return TRACKING_NAME;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.rules_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops only the top entry, unlike the finish screen's menu button, which clears
                // the whole stack.
                getFragmentManager().popBackStack();
            }
        });
    }
}
