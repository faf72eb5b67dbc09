/*
 * RecyclerView adapter for a song list that also drives playback preview. Each bind attaches fresh
 * click listeners tied to the row's position, and the listener classes in this package reach the
 * adapter through its public fields and the static helpers at the end. One static MediaPlayer is
 * shared: playingPosition and playingHolder mark the row that shows playback, while
 * selectedPosition and expandedHolder mark the row whose action card is open. While a song plays,
 * a Handler tick every 100 ms refreshes that row's progress bar and elapsed seconds until the tick
 * is removed.
 */
package app.ringtone.list;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quavelia.ganeshringtones.R;
import com.quavelia.ganeshringtones.helper.ProgressSeekbar;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import app.ringtone.RingtoneData;
import app.ringtone.ui.model.SongItem;

import java.io.IOException;
import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Handler.Callback{

    /**
     * Shared by every adapter instance; it starts as an idle player, is replaced in preparePlayer
     * and is set to null by stopPlayback and releasePlayer.
     */
    public static MediaPlayer player = new MediaPlayer();

    /**
     * Starts empty; the item count and every bind read it directly, so changes need a notify call
     * before rows update.
     */
    public ArrayList<SongItem> songs;
    /**
     * Built with this adapter as its callback on the constructing thread's looper, so ticks are
     * handled on that thread.
     */
    public Handler handler;
    /**
     * -1 means no row's action card is open.
     */
    public int selectedPosition = -1;
    public SongAdapter.SongViewHolder expandedHolder;
    /**
     * -1 means no row shows playback; stopPlayback and releasePlayer both set it back to -1.
     */
    public int playingPosition = -1;
    /**
     * Only the position is cleared when playback stops, so this can still point at the last
     * playing holder.
     */
    public SongAdapter.SongViewHolder playingHolder;

    public SongAdapter(Context context) {
        songs = new ArrayList<>();
        handler = new Handler(this);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the row view itself.
        return new SongViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_song, parent, false));
    }

    /**
     * A rebound row shows the playing state only when it is the playing position; any other row
     * gets its idle look, with its duration.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates SongViewHolder and
        // getItemViewType returns a single type.
        SongViewHolder holder = (SongViewHolder) viewHolder;
        holder.songName.setText(songs.get(position).title);
        if (position == playingPosition) {
            // updatePlaybackUi starts the tick again, so the one already pending goes.
            handler.removeMessages(1845);
            setPlayingHolder(this, holder);
            updatePlaybackUi();
        } else {
            // A recycled holder that last showed playback is returned here to its idle bar,
            // equalizer and icon.
            resetCard(holder);
        }
        if (position == selectedPosition) {
            setExpandedHolder(this, holder);
            showExpandedCard(this);
        } else {
            collapseCard(holder);
        }
        // New listeners are made on every bind, so each captures this row's current position and
        // holder.
        holder.playButton.setOnClickListener(new PlayButtonListener(this, position, holder));
        holder.expandIcon.setOnClickListener(new ExpandButtonListener(this, position, holder));
        holder.ringtoneIcon.setOnClickListener(new RingtoneSelectListener(this, position, holder));
        holder.notificationIcon.setOnClickListener(new NotificationSelectListener(this, position, holder));
        holder.alarmIcon.setOnClickListener(new AlarmSelectListener(this, position, holder));
        holder.contactIcon.setOnClickListener(new ContactSelectListener(this, position, holder));
        holder.shareIcon.setOnClickListener(new ShareSelectListener(this, position, holder));
    }

    /**
     * Returns a row to its idle look; if it is the playing holder, its pending tick is cancelled
     * first so that tick cannot redraw it.
     */
    public final void resetCard(SongAdapter.SongViewHolder songViewHolder) {
        if (songViewHolder == playingHolder) {
            handler.removeMessages(1845);
        }
        // Uses the holder's adapter position, so the holder must be bound; a duration of 30 shows
        // as 30 Seconds.
        songViewHolder.durationText.setText(songs.get(songViewHolder.getAdapterPosition()).duration + " Seconds");
        songViewHolder.progressBar.setEnabled(false);
        songViewHolder.progressBar.setProgress(0L);
        songViewHolder.equalizer.stopBars();
        songViewHolder.equalizer.setVisibility(View.GONE);
        songViewHolder.progressBar.setVisibility(View.GONE);
        songViewHolder.playButton.setImageResource(R.drawable.playxml);
    }

    /**
     * Each call puts a new MediaPlayer in the shared field and does not release the earlier one;
     * prepare blocks until the file at path is ready.
     */
    public final void preparePlayer(String path, final SongAdapter.SongViewHolder songViewHolder) {

        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            player.setOnCompletionListener(new PlaybackCompletionListener(this));
            player.setOnPreparedListener(new PlayerPreparedListener(this, songViewHolder));
        } catch (IOException e) {
            // Only IOException is caught and printed, leaving the new player unprepared; other
            // runtime exceptions from setDataSource or prepare reach the caller.
            e.printStackTrace();
        }
    }


    @Override
    public int getItemViewType(int i)
    {
        // With one view type, every row uses the same layout and holder class.
        return 0;
    }

    // Message 1845 is the periodic progress tick while a song is playing
    @Override
    public boolean handleMessage(Message message)
    {
        // Only this tick is handled; returning false for any other message lets the Handler fall
        // back to its own handleMessage.
        if (message.what == 1845) {

            Log.i("PlayerPos", " called " + playingHolder.getAdapterPosition());
            // If the bar is still hidden, it is shown and the row is rebound; that rebind removes
            // the pending tick, and updatePlaybackUi schedules the next one.
            if(playingHolder.progressBar.getVisibility() == View.GONE){
                playingHolder.progressBar.setVisibility(View.VISIBLE);
                notifyItemChanged(playingHolder.getAdapterPosition());
            }
            playingHolder.progressBar.setEnabled(true);
            // The bar and text both take the player's current position, which is in milliseconds.
            playingHolder.progressBar.setProgress(player.getCurrentPosition());
            playingHolder.durationText.setText(RingtoneData.toSeconds(player.getCurrentPosition()) +
                    " Seconds");
            // Rescheduling every 100 ms gives about ten updates a second until the pending message
            // is removed.
            handler.sendEmptyMessageDelayed(1845, 100L);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs playingHolder and player set. A tick is scheduled only while the player is playing, so
     * a paused song keeps a fixed time with no further updates.
     */
    public final void updatePlaybackUi() {
        playingHolder.durationText.setText(RingtoneData.toSeconds(player.getCurrentPosition()) +
                " Seconds");
        if (player.isPlaying()) {
            playingHolder.equalizer.animateBars();
            playingHolder.progressBar.setVisibility(View.VISIBLE);
            playingHolder.progressBar.setProgress(player.getCurrentPosition());
            playingHolder.progressBar.setEnabled(true);
            playingHolder.equalizer.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(1845, 100L);
            playingHolder.playButton.setImageResource(R.drawable.pausexml);
        } else {
            playingHolder.equalizer.stopBars();
            playingHolder.equalizer.setVisibility(View.GONE);
            handler.removeMessages(1845);
            playingHolder.playButton.setImageResource(R.drawable.playxml);
        }
    }

    /**
     * Joins every ASCII digit in the title, not just the first run: Track 12 part 3 gives 123 and
     * Intro gives 0; a digit string above 2147483647 makes parseInt throw.
     */
    public static int parseTrackNumber(SongItem songItem)
    {
        String digits = songItem.title.replaceAll("\\D", "");
        int number = 0;

        if(!digits.isEmpty())
        {
            number = Integer.parseInt(digits);
        }

        return number;
    }

    /**
     * Resets the playing card before releasing the player. Once player is null, a second call does
     * nothing; playingHolder keeps its old value.
     */
    public void stopPlayback()
    {
        if (player != null)
        {
            if (playingHolder != null)
            {
                resetCard(playingHolder);
            }

            player.release();
            player = null;
            playingPosition = -1;
        }
    }

    /**
     * Shows the more icon and hides the action card.
     */
    public final void collapseCard(SongViewHolder songViewHolder) {
        (songViewHolder.expandIcon).setImageResource(R.drawable.morexml);
        (songViewHolder.subCard).setVisibility(View.GONE);
    }

    /**
     * Looks up the row views once per holder, so binds and listeners reuse them.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {

        public ImageView alarmIcon;
        public TextView durationText;
        public ImageView expandIcon;
        public ImageView playButton;
        public ImageView notificationIcon;
        public ImageView contactIcon;
        public ImageView ringtoneIcon;
        public TextView songName;
        public CardView subCard;
        public ImageView shareIcon;
        public EqualizerView equalizer;
        public ProgressSeekbar progressBar;

        public SongViewHolder(View itemView) {
            super(itemView);
            playButton = itemView.findViewById(R.id.playbtn);
            songName = itemView.findViewById(R.id.songname);
            durationText = itemView.findViewById(R.id.songdur);
            equalizer = itemView.findViewById(R.id.equalizer_view);
            expandIcon = itemView.findViewById(R.id.nextbtn);
            progressBar = itemView.findViewById(R.id.progress_bar);
            subCard = itemView.findViewById(R.id.subcard_view);
            alarmIcon = itemView.findViewById(R.id.alarm);
            notificationIcon = itemView.findViewById(R.id.notification);
            contactIcon = itemView.findViewById(R.id.contact);
            ringtoneIcon = itemView.findViewById(R.id.btnringtone);
            shareIcon = itemView.findViewById(R.id.share);
        }
    }

    /**
     * Static accessors through which listener classes in this package, such as
     * PlaybackCompletionListener, reach the adapter's state.
     */
    public static SongAdapter.SongViewHolder getPlayingHolder(SongAdapter songAdapter) {
        return songAdapter.playingHolder;
    }

    public static void refreshPlaybackUi(SongAdapter songAdapter) {
        songAdapter.updatePlaybackUi();
    }

    public static SongAdapter.SongViewHolder getExpandedHolder(SongAdapter songAdapter) {
        return songAdapter.expandedHolder;
    }

    /**
     * Requires expandedHolder to be set; onBindViewHolder sets it just before calling this.
     */
    public static void showExpandedCard(SongAdapter songAdapter) {
        (songAdapter.expandedHolder.expandIcon).setImageResource(R.drawable.close);
        (songAdapter.expandedHolder.subCard).setVisibility(View.VISIBLE);
    }

    /**
     * Unlike stopPlayback, this expects a player to exist; PlaybackCompletionListener calls it
     * when a song ends.
     */
    public static void releasePlayer(SongAdapter songAdapter) {
        if (songAdapter.playingHolder != null) {
            songAdapter.resetCard(songAdapter.playingHolder);
        }

        player.release();
        player = null;
        songAdapter.playingPosition = -1;
    }

    public static void resetHolder(SongAdapter songAdapter, SongAdapter.SongViewHolder songViewHolder) {
        songAdapter.resetCard(songViewHolder);
    }

    public static SongAdapter.SongViewHolder setExpandedHolder(SongAdapter songAdapter, SongAdapter.SongViewHolder songViewHolder) {
        songAdapter.expandedHolder = songViewHolder;
        return songViewHolder;
    }

    public static void collapseHolder(SongAdapter songAdapter, SongAdapter.SongViewHolder songViewHolder) {
        songAdapter.collapseCard(songViewHolder);
    }

    public static Handler getHandler(SongAdapter songAdapter) {
        return songAdapter.handler;
    }

    /**
     * Returns the holder passed in, so a caller can assign it and use it in one expression.
     */
    public static SongAdapter.SongViewHolder setPlayingHolder(SongAdapter songAdapter, SongAdapter.SongViewHolder songViewHolder) {
        songAdapter.playingHolder = songViewHolder;
        return songViewHolder;
    }

    /**
     * Delegates to preparePlayer, which does not call start itself.
     */
    public static void startSong(SongAdapter songAdapter, String path, SongAdapter.SongViewHolder songViewHolder) {
        songAdapter.preparePlayer(path, songViewHolder);
    }
}
