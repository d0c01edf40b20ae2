/*
 * Static wrappers that pass a tag and message to android.util.Log at debug, error and info
 * priority.
 */
package util.log;

import android.util.Log;

/**
 * The project's one logger, over android.util.Log.
 */
public class ErrorLogger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
