/*
 * Wraps the loaded list of song items; RingtoneData.response holds the instance in use.
 */
package app.ringtones.main.model;

import java.util.List;

import app.ringtone.ui.model.SongItem;

public class Ringtone {
    public List<SongItem> ringtoneList;
}
