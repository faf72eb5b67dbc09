/*
 * Handles a tap on a row's play button, keeping the adapter's playingPosition and playing holder
 * in step with the shared static player.
 */
package app.ringtone.list;

import android.view.View;

public class PlayButtonListener implements View.OnClickListener {

    public final SongAdapter.SongViewHolder holder;
    public final int position;
    public final SongAdapter adapter;

    public PlayButtonListener(SongAdapter songAdapter, int i,
                              SongAdapter.SongViewHolder songViewHolder) {
        adapter = songAdapter;
        position = i;
        holder = songViewHolder;
    }

    /**
     * A tap on the playing row pauses or resumes it. A tap on another row stops the song that
     * was playing and starts this row's; PlayerPreparedListener shows it playing.
     */
    @Override
    public void onClick(View view) {
        // This branch calls the player without a null check, so SongAdapter.player must be set
        // whenever playingPosition equals this row.
        if (position == adapter.playingPosition) {
            if (SongAdapter.player.isPlaying()) {
                SongAdapter.player.pause();
            } else {
                SongAdapter.player.start();
            }
            // The state changed without a new prepare, so the icons are refreshed here rather than
            // by PlayerPreparedListener.
            SongAdapter.refreshPlaybackUi(adapter);
        } else {
            if (SongAdapter.getPlayingHolder(adapter) != null) {
                // Resets the previously playing row's views before the holder reference is
                // replaced below.
                SongAdapter.resetHolder(adapter, SongAdapter.getPlayingHolder(adapter));
            }
            // The player is null after stopPlayback or a finished song.
            if (SongAdapter.player != null) {
                SongAdapter.player.release();
            }
            // Position and holder are stored before startSong, since refreshPlaybackUi receives
            // only the adapter and must find the new row on it.
            adapter.playingPosition = position;
            SongAdapter.setPlayingHolder(adapter, holder);
            SongAdapter.startSong(adapter, adapter.songs.get(position).source, holder);
        }
    }
}
