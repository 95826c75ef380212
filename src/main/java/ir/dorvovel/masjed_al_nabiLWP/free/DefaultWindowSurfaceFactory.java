package ir.dorvovel.masjed_al_nabiLWP.free;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
            EGLConfig config, Object nativeWindow) {
        // After a null result or any throwable it sleeps 10 ms and retries. An interrupt ends the
        // loop and stays set, so it returns null only when the thread is interrupted.
        EGLSurface result = null;
        // Retry until a surface is created or the thread is interrupted, waiting briefly
        while (result==null && !Thread.currentThread().isInterrupted())
        	try {
	            result = egl.eglCreateWindowSurface(display, config, nativeWindow,
                    null);
	            if (result==null) Thread.sleep(10);
	        } catch (InterruptedException e) {
	        	Thread.currentThread().interrupt();
	        } catch (Throwable e) {
	        	try{
		            if (result==null) Thread.sleep(10);
	        	} catch (InterruptedException e1) {
	        		Thread.currentThread().interrupt();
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
