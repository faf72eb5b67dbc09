/*
 * Compares two song items through SongAdapter.parseTrackNumber, which turns each title into the
 * number it is sorted by.
 */
package app.ringtones.main.adapter;

import java.util.Comparator;

import app.ringtone.list.SongAdapter;
import app.ringtone.ui.model.SongItem;

/**
 * Orders songs by the number in their titles, ascending.
 */
public class SongComparator implements Comparator<SongItem> {
    public final SongAdapter adapter;

    public SongComparator(SongAdapter songAdapter) {
        adapter = songAdapter;
    }

    @Override
    public int compare(SongItem first, SongItem second) {
        // Integer.compare cannot overflow as subtraction could; numbers, not text, decide, so
        // "Conch 2" comes before "Temple Bell 10", and equal numbers give 0.
        return Integer.compare(SongAdapter.parseTrackNumber(first),
                SongAdapter.parseTrackNumber(second));
    }
}
