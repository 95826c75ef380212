/*
 * Gives each wallpaper engine its own GLThread and forwards the engine's lifecycle to it: surface
 * creation, size and destruction, visibility as pause, and destruction as a blocking exit.
 * setRenderer must come before every other GLEngine method, since all of them use the glThread it
 * creates.
 */
package ir.dorvovel.masjed_al_nabiLWP.free;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A wallpaper service whose engines draw with OpenGL ES on a GL thread of their own.
 */
public abstract class GLWallpaperService extends WallpaperService {

    /**
     * Draws the scene, called on the GL thread.
     */
    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);
        void onSurfaceChanged(GL10 gl, int width, int height);
        void onDrawFrame(GL10 gl);
    }

    /**
     * Hands its surface, size and visibility to the GL thread that setRenderer starts.
     */
    public class GLEngine extends Engine {
        private GLThread glThread;

        public void setRenderer(Renderer renderer) {
            glThread = new GLThread(renderer);
            glThread.start();
        }

        public void setGLWrapper(GLWrapper glWrapper) {
            // Written to a volatile field that the GL thread reads when it next creates a surface.
            glThread.glWrapper = glWrapper;
        }

        /**
         * 1 draws continuously, 0 only when the surface is created or resized.
         */
        public void setRenderMode(int renderMode) {
            glThread.setRenderMode(renderMode);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // super runs first; the GL thread then holds the holder and starts drawing once a
            // nonzero size arrives.
            glThread.surfaceCreated(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            glThread.surfaceChanged(width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Blocks until the GL thread has destroyed its EGL surface, so nothing draws into the
            // surface after this returns.
            glThread.surfaceDestroyed();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Hidden means paused: the GL thread's loop waits and draws nothing until the engine
            // is visible again.
            glThread.setPaused(!visible);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            glThread.requestExitAndWait();
        }
    }
}
