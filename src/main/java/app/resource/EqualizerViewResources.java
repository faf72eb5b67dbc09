package app.resource;

/**
 * Index constants point into EqualizerView; index 1 selects 0x7f0200d6.
 */
public final class EqualizerViewResources {
    // aapt resource value: 0
    public static final int EqualizerView_animDuration = 0x00000000;

    // aapt resource value: 1
    public static final int EqualizerView_foregroundColor = 0x00000001;

    // aapt resource value: { 0x7f02002a,0x7f0200d6,}
    public static final int[] EqualizerView = {0x7f02002a, 0x7f0200d6};
}
