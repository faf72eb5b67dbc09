/*
 * Keeps a RingtoneActivity reference that stays null until init stores one.
 */
package app.menu;

import com.quavelia.ganeshringtones.RingtoneActivity;

public class RingtoneHelper {
    public RingtoneActivity activity;

    public void init(RingtoneActivity ringtoneActivity) {
        activity = ringtoneActivity;
    }
}
