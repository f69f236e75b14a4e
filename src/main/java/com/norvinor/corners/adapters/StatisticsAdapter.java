/*
 * Reads the statistics rows once, in the constructor, and fills one item_statistic view per row.
 * Nothing reads them again, so rows saved later show only in a new adapter.
 */
package com.norvinor.corners.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvinor.corners.R;
import com.norvinor.corners.core.figures.Figure;
import com.norvinor.corners.db.DBUtils;
import com.norvinor.corners.db.StatisticRow;

import java.util.List;

/**
 * The won one-player games, fewest turns first: level, side, turns and time, one row each.
 */
public class StatisticsAdapter extends BaseAdapter {
    private static final long LIMIT = 100;
    /**
     * Indexed by the stored game level, so only levels 0, 1 and 2 have a label and any other value
     * throws.
     */
    private static final int[] LEVELS = {R.string.easy_game, R.string.medium_game, R.string.hard_game};

    private final Activity activity;
    private final List<StatisticRow> rows;

    @SuppressWarnings("unchecked")
    public StatisticsAdapter(Activity activity) {
        this.activity = activity;
        // The two empty arrays pass no field names or values, and TURNS_FIELD with true gives the
        // order.
        rows = DBUtils.fetchAll(activity, StatisticRow.class, new String[0], new Object[0],
                StatisticRow.TURNS_FIELD, true, LIMIT);
    }

    @Override
    public int getCount() {
        // Guards against a null fetch result, which is then shown as an empty list.
        return rows == null ? 0 : rows.size();
    }

    @Override
    public StatisticRow getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is filled again rather than inflated again.
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_statistic, parent, false);
        StatisticRow row = getItem(position);
        // The time is in seconds: 3725 gives 3725/3600 = 1, 3725/60 % 60 = 2 and 3725 % 60 = 5, so
        // 01:02:05. Hours are not capped, so 360000 shows as 100:00:00.
        int time = row.getGameTime();
        ((TextView) view.findViewById(R.id.level)).setText(LEVELS[row.getGameLevel()]);
        ((TextView) view.findViewById(R.id.side)).setText(
                row.getFigureColor() == Figure.FigureColor.WHITE ? R.string.whites : R.string.blacks);
        ((TextView) view.findViewById(R.id.turns)).setText(String.valueOf(row.getTurnsCnt()));
        ((TextView) view.findViewById(R.id.time)).setText(
                String.format("%02d:%02d:%02d", time / 3600, (time / 60) % 60, time % 60));
        return view;
    }
}
