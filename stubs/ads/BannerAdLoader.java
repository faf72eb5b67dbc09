// Stand-in for the ad banner loader that RingtoneActivity hands its ad space: no ad shows, and
// the space stays empty.
package ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class BannerAdLoader {
    public static void load(Activity activity, RelativeLayout layout) {
    }
}
