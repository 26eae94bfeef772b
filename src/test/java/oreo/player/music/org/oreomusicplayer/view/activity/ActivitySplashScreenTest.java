/*
 * Runs the real splash screen under Robolectric with storage permission granted and two music rows
 * in MediaStore, and checks that it finishes itself; insertAudio also seeds rows for the presenter
 * test.
 */
package oreo.player.music.org.oreomusicplayer.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashScreenTest {

    /**
     * Only the artist and IS_MUSIC columns are set; rows with isMusic 0 are left out by the music
     * query.
     */
    public static void insertAudio(String artist, int isMusic) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.IS_MUSIC, isMusic);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void splashRunsItsJobsAndFinishes() throws Exception {
        // Granted before the activity is built so the permission check passes and the music
        // preload runs instead of being skipped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        insertAudio("Artist 1", 1);
        insertAudio("Artist 2", 1);
        ActivitySplashScreen activity = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        // Polls for up to 200 × 50 ms, ten seconds, because the Rx schedulers are not replaced
        // here; idling the main looper delivers results posted back to it.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }
}
