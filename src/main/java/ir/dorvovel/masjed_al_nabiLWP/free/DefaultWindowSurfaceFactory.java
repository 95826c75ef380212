package ir.dorvovel.masjed_al_nabiLWP.free;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
            EGLConfig config, Object nativeWindow) {
        // Returns only once a surface exists, so it never returns null. After a null result or any
        // throwable it sleeps 10 ms and retries, and an interrupt does not end the loop.
        EGLSurface result = null;
        // Retry until a surface is created, waiting briefly between attempts
        while (result==null)
        	try {
	            result = egl.eglCreateWindowSurface(display, config, nativeWindow,
                    null);
	            if (result==null) Thread.sleep(10);
	        } catch (Throwable e) {
	        	try{
		            if (result==null) Thread.sleep(10);
	        	} catch (InterruptedException e1) {
                   }
	        	
	        } 
        return result;
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display,
            EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }
}
