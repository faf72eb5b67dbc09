/*
 * Click handler for a song row's ringtone button. It stores the row's song, marks only the
 * ringtone icon as pressed, selects RingtoneManager's ringtone type and calls the ringtone
 * activity's static loader.
 */
package app.ringtone.list;

import android.media.RingtoneManager;
import android.view.View;

import com.quavelia.ganeshringtones.R;
import com.quavelia.ganeshringtones.RingtoneActivity;

import app.ringtone.RingtoneData;

public class RingtoneSelectListener implements View.OnClickListener{

    public final SongAdapter.SongViewHolder holder;
    public final int position;
    public final SongAdapter adapter;

    public RingtoneSelectListener(SongAdapter songAdapter, int i,
                                  SongAdapter.SongViewHolder songViewHolder) {

        adapter = songAdapter;
        position = i;
        holder = songViewHolder;
    }

    @Override
    public void onClick(View view) {

        // Uses the position captured at bind time; appending an empty string turns a null title or
        // source into the text null.
        RingtoneData.selectedTitle = (adapter.songs.get(position)).title + "";
        RingtoneData.selectedSource = (adapter.songs.get(position)).source + "";
        // Only this icon gets its pressed drawable; the four others are reset, so a single button
        // looks active per row.
        holder.ringtoneIcon.setImageResource(R.drawable.btnringtonepress);
        holder.contactIcon.setImageResource(R.drawable.btncontact);
        holder.notificationIcon.setImageResource(R.drawable.btnnotification);
        holder.alarmIcon.setImageResource(R.drawable.btnalarm);
        holder.shareIcon.setImageResource(R.drawable.btnshare);
        RingtoneData.selectedType = RingtoneManager.TYPE_RINGTONE;
        RingtoneActivity.loadRingtonesWithPermission();
    }
}
