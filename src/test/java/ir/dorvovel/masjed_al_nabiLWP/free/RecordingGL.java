/*
 * Test helper that shows WallPaper3D's engine with itself as the GL wrapper, logs every GL call
 * the renderer makes and lets tests query that log. wrap builds a Recorder through the system
 * class loader. The Recorder's proxy appends each call to the shared list and then forwards it to
 * the real GL. calls and frames read the list under its lock while the GL thread keeps appending,
 * and await polls a condition for about five seconds.
 */
package ir.dorvovel.masjed_al_nabiLWP.free;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Wraps the GL thread's GL and records each call: its name, then its arguments, float buffers
 * copied as they were at the call.
 */
class RecordingGL implements GLWrapper {
    /**
     * Shared with the Recorder, which appends from the GL thread, so every access locks on the
     * list.
     */
    private final List<Object[]> calls = new ArrayList<>();

    /** Binds WallPaper3D, builds its engine with this GL wrapper, and shows it on a 480x800 surface. */
    WallPaper3D.MyEngine showWallpaper() {
        WallPaper3D.MyEngine engine = (WallPaper3D.MyEngine) Robolectric.setupService(WallPaper3D.class).onCreateEngine();
        // Set before any surface exists, so the first surface the GL thread creates already uses
        // the recording GL.
        engine.setGLWrapper(this);
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 480, 800);
        engine.onVisibilityChanged(true);
        return engine;
    }

    // The GL10 and GL11 that the renderer receives come from the system class loader, while the
    // sandbox has a GL of its own that they do not extend: the EGL context's GL must not meet
    // the sandbox's here, so Recorder is loaded from the system class loader and builds the GL.
    @Override
    public GL wrap(GL gl) {
        try {
            return ((EGLContext) ClassLoader.getSystemClassLoader().loadClass(getClass().getName() + "$Recorder")
                    .getConstructor(Object.class, List.class).newInstance(gl, calls)).getGL();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Recorder extends EGLContext {
        private final Object target;
        private final List<Object[]> calls;

        public Recorder(Object target, List<Object[]> calls) {
            this.target = target;
            this.calls = calls;
        }

        @Override
        public GL getGL() {
            return (GL) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { GL10.class, GL11.class },
                    (proxy, method, args) -> {
                        // Slot 0 holds the method name, so args[k] lands at k + 1. A call without
                        // arguments is stored as just its name.
                        Object[] call = new Object[args == null ? 1 : args.length + 1];
                        call[0] = method.getName();
                        for (int i = 1; i < call.length; i++) {
                            call[i] = args[i - 1];
                            if (call[i] instanceof FloatBuffer) {
                                FloatBuffer b = (FloatBuffer) args[i - 1];
                                // The absolute get copies 0 to limit without moving the buffer's
                                // position, which GL still needs.
                                call[i] = new float[b.limit()];
                                b.get(0, (float[]) call[i]);
                            }
                        }
                        synchronized (calls) {
                            calls.add(call);
                        }
                        // Forwarded after recording, so the log order matches the order in which
                        // GL saw the calls.
                        return method.invoke(target, args);
                    });
        }
    }

    void clear() {
        synchronized (calls) {
            calls.clear();
        }
    }

    /** The calls of that name, each as its arguments after the name. */
    List<Object[]> calls(String name) {
        List<Object[]> found = new ArrayList<>();
        synchronized (calls) {
            for (Object[] c : calls) {
                if (c[0].equals(name)) found.add(c);
            }
        }
        return found;
    }

    /** The whole frames recorded, each from its glClear to the next. */
    List<List<Object[]>> frames() {
        List<List<Object[]>> frames = new ArrayList<>();
        synchronized (calls) {
            for (Object[] c : calls) {
                // glClear starts a new frame and is not itself stored. Calls before the first
                // glClear belong to no frame.
                if (c[0].equals("glClear")) frames.add(new ArrayList<>());
                else if (!frames.isEmpty()) frames.get(frames.size() - 1).add(c);
            }
        }
        // The last frame may still be in progress, so it is dropped: calls A, glClear, B, glClear,
        // C give one frame, [B].
        if (!frames.isEmpty()) frames.remove(frames.size() - 1);
        return frames;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 checks 10 ms apart give about five seconds before failing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) Thread.sleep(10);
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Waits for n more whole frames than there are now, and returns the last. */
    List<Object[]> nextFrames(int n) throws InterruptedException {
        // Counted before waiting, so frames already recorded do not count toward n.
        int start = frames().size();
        await(() -> frames().size() >= start + n);
        List<List<Object[]>> frames = frames();
        return frames.get(frames.size() - 1);
    }
}
