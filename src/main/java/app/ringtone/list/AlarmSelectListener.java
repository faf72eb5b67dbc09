/*
 * Click handler for a song row's alarm button. It records that row's song and the alarm type in
 * the shared RingtoneData fields, marks the alarm icon as the only pressed one, and then calls the
 * ringtone activity's static loader.
 */
package app.ringtone.list;

import android.annotation.SuppressLint;
import android.media.RingtoneManager;
import android.view.View;

import com.quavelia.ganeshringtones.R;
import com.quavelia.ganeshringtones.RingtoneActivity;

import app.ringtone.RingtoneData;

public class AlarmSelectListener implements View.OnClickListener {
    public final SongAdapter.SongViewHolder holder;
    public final int position;
    public final SongAdapter adapter;

    public AlarmSelectListener(SongAdapter songAdapter, int i,
                               SongAdapter.SongViewHolder songViewHolder) {
        adapter = songAdapter;
        position = i;
        holder = songViewHolder;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        // The position is the one captured at bind time; appending an empty string turns a null
        // title or source into the text null.
        RingtoneData.selectedTitle = (adapter.songs.get(position)).title + "";
        RingtoneData.selectedSource = (adapter.songs.get(position)).source + "";
        // All five icons are set on each click, so switching buttons on the same row leaves only
        // one shown as pressed.
        holder.ringtoneIcon.setImageResource(R.drawable.btnringtone);
        holder.contactIcon.setImageResource(R.drawable.btncontact);
        holder.notificationIcon.setImageResource(R.drawable.btnnotification);
        holder.shareIcon.setImageResource(R.drawable.btnshare);
        holder.alarmIcon.setImageResource(R.drawable.btnalarmpress);
        RingtoneData.selectedType = RingtoneManager.TYPE_ALARM;
        // Called after the fields above are set, so this static call runs with this row's title,
        // source and type already in place.
        RingtoneActivity.loadRingtonesWithPermission();
    }
}
