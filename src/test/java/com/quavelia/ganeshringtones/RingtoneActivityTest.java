/*
 * Checks the ringtone list screen under Robolectric: loading and ordering from the stub server,
 * staying open when no server runs, playback through the shared player, and the one-open action
 * card. The static helpers finishBackgroundWork, row and image, and startList through an instance,
 * also serve RingtoneActionsTest and Launch.
 */
package com.quavelia.ganeshringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import api.RingtoneApiServer;
import app.ringtone.list.SongAdapter;

@RunWith(RobolectricTestRunner.class)
public class RingtoneActivityTest {

    /**
     * Null in tests that run without a server, which the After method checks.
     */
    HttpsServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Lets the AsyncTasks queued so far finish, then runs what they posted to the main thread. */
    static void finishBackgroundWork() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown runs only after
        // every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails the test after 20 seconds rather than hanging on stuck background work.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // The main looper then runs what the tasks posted, such as their results, within 50 ms of
        // clock time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    RingtoneActivity startList() throws Exception {
        // The server must run before the activity is built, because creating the activity starts
        // the load.
        server = RingtoneApiServer.start(new File("stubs/ringtones"));
        RingtoneActivity activity = Robolectric.buildActivity(RingtoneActivity.class).setup().get();
        finishBackgroundWork();
        return activity;
    }

    static SongAdapter.SongViewHolder row(RingtoneActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Returns null for a row that is not laid out, so callers use only rows on screen.
        return (SongAdapter.SongViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    static int image(ImageView view) {
        // Icons are compared by the resource id their drawable was made from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheServersItemsInTrackNumberOrder() throws Exception {
        RingtoneActivity activity = startList();
        assertEquals(3, activity.adapter.getItemCount());
        // Numeric order puts "Temple Bell 10" last, where plain text order would put it second.
        String[] titles = {"Chant 1", "Conch 2", "Temple Bell 10"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], row(activity, i).songName.getText().toString());
            // The stub durations are 1, 2 and 3 seconds, each shown with a "Seconds" suffix.
            assertEquals((i + 1) + " Seconds", row(activity, i).durationText.getText().toString());
        }
    }

    @Test
    public void staysUpWithAnEmptyListWhenTheServerIsDown() throws Exception {
        // No server is started, so the load fails.
        RingtoneActivity activity = Robolectric.buildActivity(RingtoneActivity.class).setup().get();
        finishBackgroundWork();
        // A failed load never builds the adapter, yet the loading dialog must close and the screen
        // stay open.
        assertNull(activity.adapter);
        assertFalse(activity.loadingDialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void playPausesMovesAndCompletes() throws Exception {
        RingtoneActivity activity = startList();
        // The equalizer animates without end: frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        Duration frames = Duration.ofMillis(50);
        // Each source gets a 1000 ms length and no preparation delay, so a play tap is prepared as
        // soon as the looper runs.
        for (int i = 0; i < 3; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.adapter.songs.get(i).source),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        SongAdapter.SongViewHolder first = row(activity, 0);
        first.playButton.performClick();
        // Idling runs the prepared callback, which starts playback and switches the icon.
        shadowOf(Looper.getMainLooper()).idleFor(frames);
        assertEquals(DataSource.toDataSource(activity.adapter.songs.get(0).source),
                shadowOf(SongAdapter.player).getDataSource());
        assertTrue(SongAdapter.player.isPlaying());
        assertEquals(R.drawable.pausexml, image(first.playButton));
        assertEquals(View.VISIBLE, first.equalizer.getVisibility());

        // A second tap on the same row pauses without preparing again.
        first.playButton.performClick();
        assertFalse(SongAdapter.player.isPlaying());
        assertEquals(R.drawable.playxml, image(first.playButton));

        SongAdapter.SongViewHolder second = row(activity, 1);
        // Tapping another row stops the first and starts the second.
        second.playButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(frames);
        assertEquals(DataSource.toDataSource(activity.adapter.songs.get(1).source),
                shadowOf(SongAdapter.player).getDataSource());
        assertEquals(R.drawable.pausexml, image(second.playButton));
        // The first row's equalizer is hidden once it stops playing.
        assertEquals(View.GONE, first.equalizer.getVisibility());

        // Two seconds pass the 1000 ms length, so the song completes and the shared player is
        // cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(SongAdapter.player);
        assertEquals(R.drawable.playxml, image(second.playButton));
        assertEquals(View.GONE, second.progressBar.getVisibility());
    }

    @Test
    public void expandShowsTheActionCardAndASecondTapHidesIt() throws Exception {
        RingtoneActivity activity = startList();
        SongAdapter.SongViewHolder first = row(activity, 0);
        SongAdapter.SongViewHolder second = row(activity, 1);
        // A first tap opens this row's card.
        first.expandIcon.performClick();
        assertEquals(View.VISIBLE, first.subCard.getVisibility());

        // Opening another row closes the one open before.
        second.expandIcon.performClick();
        assertEquals(View.GONE, first.subCard.getVisibility());
        assertEquals(View.VISIBLE, second.subCard.getVisibility());

        // A second tap on the open row closes it.
        second.expandIcon.performClick();
        assertEquals(View.GONE, second.subCard.getVisibility());
    }
}
