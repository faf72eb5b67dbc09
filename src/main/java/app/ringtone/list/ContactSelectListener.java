/*
 * Click handler for a song row's contact button. It stores the row's title and source, marks only
 * the contact icon as pressed, sets the selected type to 104 and calls the ringtone activity's
 * static loader.
 */
package app.ringtone.list;

import android.annotation.SuppressLint;
import android.view.View;

import com.quavelia.ganeshringtones.R;
import com.quavelia.ganeshringtones.RingtoneActivity;

import app.ringtone.RingtoneData;

public class ContactSelectListener implements View.OnClickListener {
    public final SongAdapter.SongViewHolder holder;
    public final int position;
    public final SongAdapter adapter;

    public ContactSelectListener(SongAdapter songAdapter, int i,
                                    SongAdapter.SongViewHolder songViewHolder)
    {
        adapter = songAdapter;
        position = i;
        holder = songViewHolder;

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        // Reads the row at the position captured when the listener was built; a null title or
        // source becomes the text null.
        RingtoneData.selectedTitle = (adapter.songs.get(position)).title + "";
        RingtoneData.selectedSource = (adapter.songs.get(position)).source + "";
        holder.ringtoneIcon.setImageResource(R.drawable.btnringtone);
        holder.contactIcon.setImageResource(R.drawable.btncontactpress);
        holder.notificationIcon.setImageResource(R.drawable.btnnotification);
        holder.alarmIcon.setImageResource(R.drawable.btnalarm);
        holder.shareIcon.setImageResource(R.drawable.btnshare);
        // 104 is a plain number, unlike the RingtoneManager constants set by the ringtone,
        // notification and alarm handlers.
        RingtoneData.selectedType = 104;
        RingtoneActivity.loadRingtonesWithPermission();
    }
}
