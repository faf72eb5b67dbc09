/*
 * Holds three constant integer resource IDs, named music_bar1 to music_bar3.
 */
package app.resource;

public final class MusicBarResources {
    public static final int music_bar1 = 0x7f0700b0;
    public static final int music_bar2 = 0x7f0700b1;
    public static final int music_bar3 = 0x7f0700b2;
}
