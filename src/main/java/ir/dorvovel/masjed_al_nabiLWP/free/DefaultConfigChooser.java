/*
 * Asks EGL for configs with a depth size of at least 16 bits and returns the first. The match
 * count is discarded, so with no match the returned slot stays null.
 */
package ir.dorvovel.masjed_al_nabiLWP.free;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks the first config with a 16-bit depth buffer.
 */
class DefaultConfigChooser implements EGLConfigChooser {

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] spec = { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
        EGLConfig[] configs = new EGLConfig[1];
        egl.eglChooseConfig(display, spec, configs, 1, new int[1]);
        return configs[0];
    }
}
