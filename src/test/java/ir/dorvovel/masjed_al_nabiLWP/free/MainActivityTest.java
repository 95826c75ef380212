/*
 * Robolectric tests of MainActivity's launch. With a live wallpaper chooser available, it starts
 * that chooser for request code 1, shows the hello toast and stays open until a result arrives.
 * When the chooser cannot be resolved, it still shows the toast and then finishes at once.
 */
package ir.dorvovel.masjed_al_nabiLWP.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensTheChooserAndFinishesOnItsResult() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", chooser.intent.getAction());
        assertEquals(1, chooser.requestCode);
        assertEquals(activity.getString(R.string.hello), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Any result, even a cancel, is enough to finish the activity.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAChooserShowsTheToastAndFinishes() {
        // checkActivities(true) makes starting an unresolved intent fail, so the chooser launch
        // has no target.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(activity.isFinishing());
    }
}
