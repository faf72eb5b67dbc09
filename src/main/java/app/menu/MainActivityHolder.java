/*
 * Wraps one main activity in a final public field, assigned once at construction.
 */
package app.menu;

import com.quavelia.ganeshringtones.MainActivity;

public class MainActivityHolder extends BaseHolder {
    public final MainActivity activity;

    public MainActivityHolder(MainActivity mainActivity) {
        activity = mainActivity;
    }

}
