package ir.dorvovel.masjed_al_nabiLWP.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallPaper3DTest {
    private final RecordingGL gl = new RecordingGL();
    private WallPaper3D.MyEngine engine;

    @Before
    public void show() {
        engine = gl.showWallpaper();
    }

    @After
    public void destroy() {
        if (engine.renderer != null) engine.onDestroy();
    }

    private static boolean glThreadAlive() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof GLThread);
    }

    @Test
    public void drawsPausesWhileHiddenAndReleasesOnDestroy() throws Exception {
        List<Object[]> frame = gl.nextFrames(3);
        assertEquals(7, gl.calls("glGenTextures").get(0)[1]);
        assertArrayEquals(new Object[] { "glViewport", 0, 0, 480, 800 }, gl.calls("glViewport").get(0));
        assertTrue(frame.stream().filter(c -> c[0].equals("glDrawArrays")).count() >= 3);

        engine.onVisibilityChanged(false);
        Thread.sleep(50);
        int frames = gl.calls("glClear").size();
        Thread.sleep(200);
        assertEquals(frames, gl.calls("glClear").size());

        // A new surface (turned sideways) draws again with the textures already made.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 800, 480);
        gl.nextFrames(2);
        assertArrayEquals(new Object[] { "glViewport", 0, 0, 800, 480 }, gl.calls("glViewport").get(1));
        assertEquals(1, gl.calls("glGenTextures").size());

        engine.onDestroy();
        assertEquals(7, gl.calls("glDeleteTextures").size());
        assertFalse(glThreadAlive());
    }
}
