/*
 * Robolectric tests that run the real engine and GL thread with a RecordingGL and check the
 * recorded calls. They cover drawing, pausing and surface replacement, interruptible surface
 * creation, forced and clock-driven phases, scroll easing with cloud drift, accelerometer tilt,
 * and settings reaching the renderer. Each test starts from a shown 480x800 engine.
 */
package ir.dorvovel.masjed_al_nabiLWP.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.microedition.khronos.egl.EGL10;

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
        // Skipped when renderer is null, so an engine is destroyed here only if it still has one.
        if (engine.renderer != null) engine.onDestroy();
    }

    @Test
    public void drawsPausesWhileHiddenAndReleasesOnDestroy() throws Exception {
        List<Object[]> frame = gl.nextFrames(3);
        // One glGenTextures call makes all the textures; index 1 is its count, seven.
        assertEquals(7, gl.calls("glGenTextures").get(0)[1]);
        assertArrayEquals(new Object[] { "glViewport", 0, 0, 480, 800 }, gl.calls("glViewport").get(0));
        assertTrue(frame.stream().filter(c -> c[0].equals("glDrawArrays")).count() >= 3);

        engine.onVisibilityChanged(false);
        // The 50 ms lets a frame already in progress finish before counting; the next 200 ms must
        // then add no glClear.
        Thread.sleep(50);
        int frames = gl.calls("glClear").size();
        Thread.sleep(200);
        assertEquals(frames, gl.calls("glClear").size());

        // A new surface (turned sideways) draws again with the textures already made.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 800, 480);
        engine.onVisibilityChanged(true);
        gl.nextFrames(2);
        assertArrayEquals(new Object[] { "glViewport", 0, 0, 800, 480 }, gl.calls("glViewport").get(1));
        // Still a single glGenTextures: the EGL context outlives the surface, so the textures are
        // not rebuilt.
        assertEquals(1, gl.calls("glGenTextures").size());

        engine.onDestroy();
        // onDestroy returns only after the GL thread has exited, so the deletions and the thread's
        // end can be checked at once.
        assertEquals(7, gl.calls("glDeleteTextures").size());
        assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof GLThread));
    }

    @Test
    public void surfaceCreationThatKeepsFailingStopsWhenInterrupted() throws Exception {
        // Every EGL call throws, as when the window has gone. The test passes only if the
        // interrupt ends the creating thread within one second.
        EGL10 egl = (EGL10) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[] { EGL10.class },
                (proxy, method, args) -> { throw new IllegalArgumentException("The window is gone"); });
        Thread creating = new Thread(() -> new DefaultWindowSurfaceFactory().createWindowSurface(egl, null, null, null));
        creating.setDaemon(true);
        creating.start();
        Thread.sleep(50);
        creating.interrupt();
        creating.join(1000);
        assertFalse(creating.isAlive());
    }

    private static float[] rgb(int[] row, int from, float alpha) {
        // Divides three 0 to 255 values from a row by 256 and adds the given alpha: 128 becomes
        // 0.5.
        return new float[] { row[from] / 256f, row[from + 1] / 256f, row[from + 2] / 256f, alpha };
    }

    private static Object[] first(List<Object[]> calls, String name) {
        return calls.stream().filter(c -> c[0].equals(name)).findFirst().get();
    }

    /**
     * Writes the settings, then checks the next frames: the sky (fog) colour, the background's
     * top and horizon colours, and the textures bound: moon at night, clouds, tower.
     */
    private void assertScene(int[] textures, int off, String... settings) throws Exception {
        // One row per phase, indexed by off. Values 0 to 2 are the top color; values 3 to 5 are
        // the horizon color, which is also the fog color.
        int[][] rows = { { 72, 167, 220, 178, 184, 224 }, { 106, 117, 148, 244, 140, 66 }, { 4, 9, 18, 63, 73, 103 } };
        gl.clear();
        SharedPreferences.Editor editor = Accelerometer.getContext().getSharedPreferences(WallPaper3D.SHARED_PREFS_NAME, 0).edit();
        for (int i = 0; i < settings.length; i += 2) editor.putString(settings[i], settings[i + 1]);
        editor.commit();
        // Two frames are awaited because the first may have begun before the commit.
        List<Object[]> frame = gl.nextFrames(2);
        List<Object[]> fog = gl.calls("glFogfv");
        assertArrayEquals(rgb(rows[off], 3, 0), Arrays.copyOf((float[]) fog.get(fog.size() - 1)[2], 4), 0);
        // Index 4 holds the copied color floats after size, type and stride. With four floats per
        // vertex, 0 to 3 is the first vertex and 8 to 11 the third.
        float[] colors = (float[]) first(frame, "glColorPointer")[4];
        assertArrayEquals(rgb(rows[off], 3, 1), Arrays.copyOfRange(colors, 0, 4), 0);
        assertArrayEquals(rgb(rows[off], 0, 1), Arrays.copyOfRange(colors, 8, 12), 0);
        List<Object> bound = frame.stream().filter(c -> c[0].equals("glBindTexture")).map(c -> c[2]).collect(Collectors.toList());
        // Phase 2 binds textures 6, 2 and 5; the other phases bind off and off + 3, so for off 1
        // that is textures 1 and 4.
        assertEquals(off == 2 ? List.of(textures[6], textures[2], textures[5]) : List.of(textures[off], textures[off + 3]), bound);
    }

    @Test
    public void modeForcesOrFollowsTheClockToPickThePhase() throws Exception {
        gl.nextFrames(1);
        int[] textures = (int[]) gl.calls("glGenTextures").get(0)[2];
        assertScene(textures, 1, "tMode", "2");
        assertScene(textures, 2, "tMode", "3");
        assertScene(textures, 0, "tMode", "1");
        int hour = Integer.parseInt(new SimpleDateFormat("k").format(new Date()));
        // tMode 1 to 3 force rows 0 to 2, while tMode 4 follows the hour (k gives 1 to 24). At
        // hour 10, day at 13:00 and night at 16:00 put now before day, giving row 2. Day at 9:00
        // and night at 13:00 put now in daytime, giving row 0.
        assertScene(textures, 2, "tMode", "4", "hourDay", (hour + 3) + ":00", "hourNight", (hour + 6) + ":00");
        assertScene(textures, 0, "tMode", "4", "hourDay", (hour - 1) + ":00", "hourNight", (hour + 3) + ":00");
    }

    @Test
    public void scrollingEasesTheSceneAndCloudsDrift() throws Exception {
        gl.nextFrames(1);
        gl.clear();
        engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        RecordingGL.await(() -> engine.renderer.lastOffX == 0.125f);
        float last = 0;
        int steps = 0;
        // Only translations with y of -0.2 are followed. Each must rise by less than 0.0101 from
        // the previous one, and exactly 13 rises must occur before lastOffX reaches 0.125.
        for (Object[] c : gl.calls("glTranslatef")) {
            if ((Float) c[2] == -0.2f) {
                float x = (Float) c[1];
                assertTrue(x >= last && x - last < 0.0101f);
                if (x > last) steps++;
                last = x;
            }
        }
        assertEquals(13, steps);

        List<List<Object[]>> frames = gl.frames();
        // Cloud drift: every texture coordinate in the last frame must exceed the same one in the
        // frame before.
        float[] before = (float[]) first(frames.get(frames.size() - 2), "glTexCoordPointer")[4];
        float[] after = (float[]) first(frames.get(frames.size() - 1), "glTexCoordPointer")[4];
        for (int i = 0; i < 8; i++) assertTrue(after[i] > before[i]);
    }

    private void awaitTilt(float angle) throws Exception {
        RecordingGL.await(() -> {
            // glRotatef's angle, x, y and z sit at indexes 1 to 4, so c[3] == 1 picks rotations
            // with a y component of 1. The latest angle must come within 0.002 of the target.
            List<Object[]> turns = gl.calls("glRotatef").stream().filter(c -> (Float) c[3] == 1f).collect(Collectors.toList());
            return Math.abs((Float) turns.get(turns.size() - 1)[1] - angle) < 0.002f;
        });
    }

    @Test
    public void tiltFollowsTheAccelerometerWhileShown() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) Accelerometer.getContext().getSystemService(Context.SENSOR_SERVICE));
        // Without the sensor nothing listens, and the wallpaper draws all the same.
        assertFalse(engine.accelerometer.isStarted);
        assertTrue(sensors.getListeners().isEmpty());
        gl.nextFrames(2);

        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(sensor);
        engine.onVisibilityChanged(true);
        assertTrue(engine.accelerometer.isStarted);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[] { 1f, 2f, 9.81f }).setTimestamp(1L).build());
        // The raw y reading reaches the engine before any smoothing.
        assertEquals(2f, engine.ay, 0);
        // Smoothing settles at 0.7 / 2.25 of the reading: x in portrait, y in landscape.
        awaitTilt(0.7f / 2.25f);
        // In landscape the y reading, 2, replaces x = 1, so the target doubles from 0.7 / 2.25 to
        // 1.4 / 2.25.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 800, 480);
        awaitTilt(1.4f / 2.25f);

        engine.onVisibilityChanged(false);
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void settingsScreenReachesTheRunningRenderer() {
        PreferenceActivity settings = Robolectric.buildActivity(WallPaper3DSettings.class).setup().get();
        ((ListPreference) settings.findPreference("tMode")).setValue("3");
        // Each assert follows its change directly, so the renderer must be updated before setValue
        // or setText returns.
        assertEquals(3, engine.renderer.getPhaseDay());
        ((EditTextPreference) settings.findPreference("hourDay")).setText("6:30");
        ((EditTextPreference) settings.findPreference("hourNight")).setText("20:15");
        // Times are stored as hour × 10000 + minute × 100, so 6:30 is 63000 and 20:15 is 201500.
        assertEquals(63000, engine.renderer.day);
        assertEquals(201500, engine.renderer.night);
        // Hours within 1:30 of each other fall back to 7:00 and 19:00.
        ((EditTextPreference) settings.findPreference("hourNight")).setText("7:45");
        // 6:30 and 7:45 are 1:15 apart, so both are replaced.
        assertEquals(70000, engine.renderer.day);
        assertEquals(190000, engine.renderer.night);
    }
}
