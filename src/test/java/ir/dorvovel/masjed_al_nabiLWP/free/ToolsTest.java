/*
 * Checks Tools' small Android helpers under Robolectric. toast and alert reuse one object across
 * calls, and alert shows its dialog only when the last argument is true. image decodes a drawable
 * into a bitmap, and paint gives a fill paint of the given color.
 */
package ir.dorvovel.masjed_al_nabiLWP.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void helpersToastAlertDecodeAndPaint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Tools tools = new Tools();

        tools.toast(activity, "a", Toast.LENGTH_SHORT);
        Toast toast = tools.toast;
        tools.toast(activity, "b", Toast.LENGTH_LONG);
        // The second call reuses the first toast, whose duration becomes LENGTH_LONG, and both
        // showings are counted.
        assertSame(toast, tools.toast);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("b", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());

        tools.alert(activity, "t1", "m1", "ok", false);
        AlertDialog.Builder builder = tools.alert;
        // With false, the builder is made but no dialog is shown.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        tools.alert(activity, "t2", "m2", "ok", true);
        assertSame(builder, tools.alert);
        ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("t2", shown.getTitle().toString());
        assertEquals("m2", shown.getMessage().toString());

        tools.image(activity.getResources(), R.drawable.icon);
        assertEquals(48, tools.image.getWidth());

        tools.paint(Color.RED);
        assertEquals(Color.RED, tools.paint.getColor());
        assertEquals(Paint.Style.FILL, tools.paint.getStyle());
    }
}
