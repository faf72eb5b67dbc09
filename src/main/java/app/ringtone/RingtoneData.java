/*
 * Static fields hold one selection for the whole process, so each pick overwrites the last and any
 * screen can read it without a reference to another.
 */
package app.ringtone;

import app.ringtones.main.model.Ringtone;

/**
 * State that the ringtone screen and the row actions share: the loaded list, and the item that a
 * select listener chose, read by RingtoneDownloader and RingtoneActivity.
 */
public class RingtoneData {
    public static Ringtone response;

    public static String selectedTitle;
    /**
     * The download URL; for the contact action, the content URI once the file is registered.
     */
    public static String selectedSource;
    /**
     * A RingtoneManager type (1, 2 or 4), 104 for a contact's ringtone or 105 for share.
     */
    public static int selectedType;

    /**
     * Integer division drops the remainder: 1999 ms gives 1 and 999 ms gives 0.
     */
    public static long toSeconds(long milliseconds) {
        return milliseconds / 1000;
    }
}
