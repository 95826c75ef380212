/*
 * Runs one engine's GL work on its own thread. run sets up EGL once, then loops: under this
 * object's lock it waits until drawing is allowed and creates a window surface when it has none,
 * then it calls the renderer outside the lock. The engine's callbacks change the guarded fields
 * and call notifyAll. surfaceDestroyed and requestExitAndWait block until the loop has let go of
 * the surface or has exited.
 */
package ir.dorvovel.masjed_al_nabiLWP.free;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Owns EGL and drives the renderer, if it has one. It draws while the engine is shown and has a
 * sized surface; in render mode 0 only once after each new size. One EGL context serves every
 * surface, so textures outlive a surface.
 */
class GLThread extends Thread {
    private final GLWallpaperService.Renderer renderer;
    private final EGLConfigChooser configChooser = new DefaultConfigChooser();
    private final EGLContextFactory contextFactory = new DefaultContextFactory();
    private final EGLWindowSurfaceFactory surfaceFactory = new DefaultWindowSurfaceFactory();
    /**
     * Set from the engine's thread and read here only when a surface is made, so a wrapper takes
     * effect from the next new surface.
     */
    volatile GLWrapper glWrapper;

    // Guarded by this.
    private SurfaceHolder holder;
    /**
     * renderMode starts at 1, continuous drawing. A width of 0 means no size has arrived yet and
     * keeps the loop waiting.
     */
    private int width, height, renderMode = 1;
    private boolean paused, sizeChanged, done, exited;
    private EGLSurface eglSurface;

    private EGL10 egl;
    private EGLDisplay display;
    private EGLConfig config;
    private EGLContext context;

    GLThread(GLWallpaperService.Renderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        config = configChooser.chooseConfig(egl, display);
        context = contextFactory.createContext(egl, display, config);
        GL10 gl = null;
        try {
            while (true) {
                boolean created = false, resized;
                int w, h;
                synchronized (this) {
                    // In render mode 0, sizeChanged is what lets a pass through: after 480x800
                    // arrives one frame is drawn, then the next pass waits again.
                    while (!done && (renderer == null || paused || holder == null || width == 0
                            || (renderMode == 0 && !sizeChanged))) {
                        // Dropping the surface here, still under the lock, is what lets a waiting
                        // surfaceDestroyed return.
                        if (holder == null)
                            releaseSurface();
                        wait();
                    }
                    if (done)
                        return;
                    if (eglSurface == null) {
                        eglSurface = surfaceFactory.createWindowSurface(egl, display, config, holder);
                        if (eglSurface == null)
                            return; // Interrupted by requestExitAndWait.
                        egl.eglMakeCurrent(display, eglSurface, eglSurface, context);
                        created = true;
                    }
                    w = width;
                    h = height;
                    // A new surface always counts as resized, so onSurfaceChanged always follows
                    // onSurfaceCreated with the size copied above.
                    resized = sizeChanged || created;
                    sizeChanged = false;
                }
                // The renderer runs without the lock, so engine callbacks are not held up by
                // drawing. w and h are the copies taken inside the lock.
                if (created) {
                    gl = (GL10) (glWrapper == null ? context.getGL() : glWrapper.wrap(context.getGL()));
                    renderer.onSurfaceCreated(gl, config);
                }
                if (resized)
                    renderer.onSurfaceChanged(gl, w, h);
                renderer.onDrawFrame(gl);
                egl.eglSwapBuffers(display, eglSurface);
            }
        } catch (InterruptedException e) {
            // Ends the thread.
        } finally {
            synchronized (this) {
                // Reached on interrupt, on done or on any exception. exited is set last and
                // announced so blocked callers can return.
                releaseSurface();
                contextFactory.destroyContext(egl, display, context);
                egl.eglTerminate(display);
                exited = true;
                notifyAll();
            }
        }
    }

    private void releaseSurface() {
        if (eglSurface != null) {
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_CONTEXT);
            surfaceFactory.destroySurface(egl, display, eglSurface);
            eglSurface = null;
            notifyAll();
        }
    }

    /**
     * Swallows interrupts so the caller keeps waiting until its own loop condition holds.
     */
    private void waitHere() {
        try {
            wait();
        } catch (InterruptedException e) {
            // Keep waiting.
        }
    }

    synchronized void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        notifyAll();
    }

    synchronized void surfaceChanged(int w, int h) {
        width = w;
        height = h;
        sizeChanged = true;
        notifyAll();
    }

    /**
     * Returns once the thread has let go of the surface.
     */
    synchronized void surfaceDestroyed() {
        holder = null;
        notifyAll();
        // Also returns once the thread has exited, since nothing would clear eglSurface after
        // that.
        while (eglSurface != null && !exited)
            waitHere();
    }

    synchronized void setPaused(boolean paused) {
        this.paused = paused;
        notifyAll();
    }

    synchronized void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        notifyAll();
    }

    void requestExitAndWait() {
        interrupt(); // Also ends a surface creation that keeps failing, which holds the lock.
        synchronized (this) {
            // Whether the loop was waiting or drawing, it next meets done or the interrupt and
            // ends through its finally block.
            done = true;
            notifyAll();
            while (!exited)
                waitHere();
        }
    }
}
