// Stand-in for the outside end-of-game prompt library; it shows nothing.
package lib.support.prompt;

import android.app.Activity;

public class GameEndPrompt {
    public static void onGameEnded(Activity activity) {
    }
}
