/*
 * A mutable record of one song's title, download source and length.
 */
package app.ringtone.ui.model;

public class SongItem {
    public String title;
    public String source;
    /**
     * Whole seconds.
     */
    public long duration;
}
