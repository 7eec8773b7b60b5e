/*
 * Inflates a bar of three segments for won, drawn and lost results and sets each segment's share
 * of the space through its layout weight.
 */
package com.elridor.doublemill.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elridor.doublemill.R;

/**
 * This view displays ratio of won, drawn and lost challenges in the game result screen.
 */
public class ResultRatioView extends LinearLayout {

    private View ratioWon;
    private View ratioDraw;
    private View ratioLost;

    public ResultRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.result_ratio, this, true);

        ratioWon = findViewById(R.id.result_ratio_won);
        ratioDraw = findViewById(R.id.result_ratio_draw);
        ratioLost = findViewById(R.id.result_ratio_lost);
    }

    /**
     * Weights are relative, so values need not add up to 100: 60, 30 and 10 split the shared space
     * six to three to one. The weight is written into the existing layout params and shows on the
     * next layout pass.
     */
    public void setWonRatio(int percentage) {
        LayoutParams layoutParams = (LayoutParams) ratioWon.getLayoutParams();
        layoutParams.weight = percentage;
    }

    public void setDrawRatio(int percentage) {
        LayoutParams layoutParams = (LayoutParams) ratioDraw.getLayoutParams();
        layoutParams.weight = percentage;
    }

    public void setLostRatio(int percentage) {
        LayoutParams layoutParams = (LayoutParams) ratioLost.getLayoutParams();
        layoutParams.weight = percentage;
    }
}
