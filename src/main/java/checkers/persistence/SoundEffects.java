/*
 * Loads one of three raw sound resources, chosen by the constructor's index, into an Android
 * SoundPool and plays it when asked. play is skipped after release and while the static enabled
 * flag is false, which mutes every instance at once. release frees the pool and nulls it, and the
 * object cannot load again afterwards.
 */
package checkers.persistence;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.belvetia.checkers.free.R;

import util.log.ErrorLogger;

public class SoundEffects {

    private SoundPool soundPool = null;
    private Context context = null;
    int soundId;
    public static boolean enabled = true;

    public SoundEffects(Context con, int sound) {
        context = con;
        // Plays up to two streams at once on the music stream; the pool is created even when
        // context is null.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        try {
            if (context != null) {
                switch (sound) {
                    case 0:
                        soundId = soundPool.load(context, R.raw.cheer, 1);
                        break;

                    case 1:
                        soundId = soundPool.load(context, R.raw.aww, 2);
                        break;

                    case 2:
                        soundId = soundPool.load(context, R.raw.drag, 3);
                        break;

                    // An index outside 0 to 2 loads nothing and leaves soundId at 0.
                    default:
                        return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.error("Exception", SoundEffects.class.getSimpleName() + ": Exception in constructor: " + ex.toString());
        }
    }

    public void play() {
        if (soundPool != null && enabled) {
            soundPool.play(soundId, 1.0F, 1.0F, 1, 0, 1.0F);
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
