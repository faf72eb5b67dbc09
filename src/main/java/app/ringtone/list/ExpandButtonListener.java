/*
 * Handles a tap on a row's expand icon, with the adapter's selectedPosition and expanded holder as
 * the state that all rows share.
 */
package app.ringtone.list;

import android.view.View;

public class ExpandButtonListener implements View.OnClickListener {

    public final SongAdapter.SongViewHolder holder;
    public final int position;
    public final SongAdapter adapter;

    public ExpandButtonListener(SongAdapter songAdapter, int i,
                                SongAdapter.SongViewHolder songViewHolder) {
        adapter = songAdapter;
        position = i;
        holder = songViewHolder;
    }

    /**
     * One row's action card is open at a time: opening this one closes the one open before, and
     * a tap on the open row closes it.
     */
    @Override
    public void onClick(View view) {
        // A selectedPosition of -1 means no card is open, so no real row matches it.
        if (position == adapter.selectedPosition) {
            SongAdapter.collapseHolder(adapter, holder);
            adapter.selectedPosition = -1;
        } else {
            // The open card is closed first so that only one stays open; on the very first tap
            // there is none.
            if (SongAdapter.getExpandedHolder(adapter) != null) {
                SongAdapter.collapseHolder(adapter, SongAdapter.getExpandedHolder(adapter));
            }
            // showExpandedCard receives only the adapter, so the new holder is stored on it
            // beforehand.
            SongAdapter.setExpandedHolder(adapter, holder);
            SongAdapter.showExpandedCard(adapter);
            adapter.selectedPosition = position;
        }
    }
}
