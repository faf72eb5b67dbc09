// Stand-in for the ad banner loader that RingtoneActivity hands its ad space: no ad shows, and
// the space stays empty.
package d.d.b.b;

import android.app.Activity;
import android.widget.RelativeLayout;

public class a_2 {
    public static void a(Activity activity, RelativeLayout layout) {
    }
}
