/*
 * Shows overall game statistics. When its view is created, it computes one GameStatistic from the
 * injected service and writes the game counts, mills, win ratio and total and average play time
 * into text views. It also passes the won, draw and lost ratios to a ResultRatioView. Unfinished
 * games are counted together with lost ones, both in the text and in the ratio bar.
 */
package com.elridor.doublemill.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elridor.doublemill.R;
import com.elridor.doublemill.db.FinishState;
import com.elridor.doublemill.db.GameStatistic;
import com.elridor.doublemill.db.StatisticService;
import com.elridor.doublemill.util.DateUtil;
import com.elridor.doublemill.view.ResultRatioView;

import javax.inject.Inject;

public class StatisticsFragment extends DoublemillFragment {

    private static final String TRACKING_NAME = "Statistics";

    @Inject
    StatisticService statisticService;

    @Override
    public String getTitle() {
        return getString(R.string.fragment_statistics_title);
    }

    @Override
    public String getTrackingName() {
        return TRACKING_NAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statistics, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The statistic is computed once per view creation, so the numbers are fixed until the
        // view is built again.
        GameStatistic statistic = statisticService.calculateGameStatistic();
        setText(view, R.id.statistics_games_total, statistic.getNumberOfGames());
        setText(view, R.id.statistics_games_mills_closed, statistic.getMillsClosed());
        // The win ratio is shown as returned with a "%" appended; no rounding happens here.
        setText(view, R.id.statistics_games_won_ration, statistic.getGameRatio(FinishState.WON) + "%");

        setText(view, R.id.statistics_ratio_won, statistic.getNumberOfGames(FinishState.WON));
        setText(view, R.id.statistics_ratio_draw, statistic.getNumberOfGames(FinishState.DRAW));
        // The lost count adds unfinished games, for example 3 lost and 2 unfinished shows 5.
        setText(view, R.id.statistics_ratio_lost, statistic.getNumberOfGames(FinishState.LOST) +
                statistic.getNumberOfGames(FinishState.NOT_FINISHED));

        setText(view, R.id.statistics_time_total, DateUtil.createDurationString(getActivity(), statistic.getTimeTotal()));
        setText(view, R.id.statistics_time_average, DateUtil.createDurationString(getActivity(), statistic.getTimeAverage()));

        ResultRatioView ratioView = (ResultRatioView) view.findViewById(R.id.statistics_ratio);
        ratioView.setWonRatio(statistic.getGameRatio(FinishState.WON));
        ratioView.setDrawRatio(statistic.getGameRatio(FinishState.DRAW));
        // The lost part of the bar uses the ratio over both finish states, matching the lost count
        // shown above.
        ratioView.setLostRatio(statistic.getGameRatio(FinishState.LOST, FinishState.NOT_FINISHED));
    }

    /**
     * The int overload converts the number with String.valueOf and delegates to the CharSequence
     * version.
     */
    private static void setText(View view, int id, int value) {
        setText(view, id, String.valueOf(value));
    }

    private static void setText(View view, int id, CharSequence value) {
        // The id must name a TextView in the inflated layout, or the cast fails.
        TextView textView = (TextView) view.findViewById(id);
        textView.setText(value);
    }

}
