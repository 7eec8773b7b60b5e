/*
 * Adapts a list of Play Games menu entries, each with a title, an icon, an intent and a tracking
 * name, to rows of one text view showing the title with the icon on its left. The adapter serves
 * its own entryList instead of ArrayAdapter's storage, and reuses recycled rows through a view
 * holder kept in each row's tag.
 */
package com.elridor.doublemill.playgames;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elridor.doublemill.R;

import java.util.List;

public class PlayGamesDialogAdapter extends ArrayAdapter<PlayGamesDialogAdapter.PlayGamesEntry> {

    private final Activity activity;
    private final List<PlayGamesEntry> entryList;

    public PlayGamesDialogAdapter(Activity activity, List<PlayGamesEntry> entryList) {
        // Passes 0 as the layout resource and no items, so ArrayAdapter's own list stays empty;
        // getCount and getItem are overridden to serve entryList instead.
        super(activity, 0);
        this.activity = activity;
        this.entryList = entryList;
    }

    @Override
    public int getCount() {
        return entryList.size();
    }

    @Override
    public PlayGamesEntry getItem(int position) {
        return entryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates a new row only when no recycled one is given; a recycled row already carries
        // its holder in the tag.
        if (view == null) {
            view = populateViewHolder();
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        PlayGamesEntry item = entryList.get(position);

        int iconResId = item.getIconResId();
        viewHolder.entry.setText(item.getTitleResId());
        viewHolder.entry.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);

        return view;
    }

    private View populateViewHolder() {
        View view;
        // Inflated with a null parent, so the layout params of the row's root are not applied
        // against the list.
        view = activity.getLayoutInflater().inflate(R.layout.play_games_list_entry, null);

        // configure view holder
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.entry = (TextView) view.findViewById(R.id.google_play_games_dialog_entry);
        // Keeping the holder in the tag lets getView skip findViewById when a row is reused.
        view.setTag(viewHolder);
        return view;
    }

    private static class ViewHolder {
        public TextView entry;
    }

    static class PlayGamesEntry {
        private final int titleResId;
        private final int iconResId;
        private final Intent intent;
        private final String trackingName;

        public PlayGamesEntry(int titleResId, int iconResId, Intent intent, String trackingName) {
            this.titleResId = titleResId;
            this.iconResId = iconResId;
            this.intent = intent;
            this.trackingName = trackingName;
        }

        public int getIconResId() {
            return iconResId;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public Intent getIntent() {
            return intent;
        }

        public String getTrackingName() {
            return trackingName;
        }
    }


}
