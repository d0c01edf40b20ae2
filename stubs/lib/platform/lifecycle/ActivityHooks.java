// Stand-in for the outside lifecycle library; it does nothing on resume.
package lib.platform.lifecycle;

import android.app.Activity;

public class ActivityHooks {
    public static void onResume(Activity activity) {
    }
}
