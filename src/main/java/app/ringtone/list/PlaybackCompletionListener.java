/*
 * Completion callback for the shared media player that returns the playing row to its idle look
 * and then releases the player.
 */
package app.ringtone.list;

import android.media.MediaPlayer;
import android.view.View;

import com.quavelia.ganeshringtones.R;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final SongAdapter adapter;

    public PlaybackCompletionListener(SongAdapter songAdapter) {
        adapter = songAdapter;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        // Reads the adapter's playing holder, which must be set before playback completes.
        SongAdapter.getPlayingHolder(adapter).playButton.setImageResource(R.drawable.playxml);
        SongAdapter.getPlayingHolder(adapter).equalizer.stopBars();
        SongAdapter.getPlayingHolder(adapter).equalizer.setVisibility(View.GONE);
        SongAdapter.getPlayingHolder(adapter).progressBar.setVisibility(View.GONE);
        SongAdapter.getPlayingHolder(adapter).progressBar.setProgress(0L);
        SongAdapter.getPlayingHolder(adapter).progressBar.setEnabled(false);
        // releasePlayer resets the same card again, restores its duration text, releases the
        // shared player and clears the playing position.
        SongAdapter.releasePlayer(adapter);
    }
}
