/*
 * Runs once the shared player has prepared a song, tying the prepare started by a play tap to the
 * row that asked for it.
 */
package app.ringtone.list;

import android.media.MediaPlayer;

public class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    public final SongAdapter adapter;
    public final SongAdapter.SongViewHolder holder;

    public PlayerPreparedListener(SongAdapter songAdapter, SongAdapter.SongViewHolder songViewHolder) {
        adapter = songAdapter;
        holder = songViewHolder;
    }

    /**
     * Starts the prepared song and shows it playing: pause icon, moving equalizer and the progress
     * tick.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The maximum is in milliseconds, so progress must be set in that unit; a 1000 ms song
        // gives 1000.
        holder.progressBar.setMax(mediaPlayer.getDuration());
        mediaPlayer.start();
        // start comes first so the refresh finds the player playing.
        SongAdapter.refreshPlaybackUi(adapter);
    }
}
