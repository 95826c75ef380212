/*
 * Strategy for choosing which EGL configuration to use on a given display.
 */
package ir.dorvovel.masjed_al_nabiLWP.free;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

interface EGLConfigChooser {
    EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}
