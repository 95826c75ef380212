/*
 * Feeds accelerometer readings into the wallpaper engine: each reading's x, y and z overwrite the
 * engine's ax, ay and az, which RenderGl.camera smooths into a tilt of the scene.
 */
package ir.dorvovel.masjed_al_nabiLWP.free;

import android.content.Context;

public class Accelerometer {
	
	public static Context context ; 
	public boolean isStarted = false ;
	public static Context getContext(){
		return context ; 
	}
	private WallPaper3D.MyEngine engine ;
	public Accelerometer(Context context , WallPaper3D.MyEngine engine){
		// The context is static, so each construction replaces what getContext returns for every
		// caller.
		Accelerometer.context = context ;
		this.engine = engine ;
		
	}
	
    public void onAccelerationChanged(float x, float y, float z) {
    	
    	engine.ax = x ;
    	engine.ay = y ;
    	engine.az = z ;
    }

    public void onShake(float force) {
    	
    }
    
    public void start() {
        if (ManageAC.isSupported()) {
        	isStarted = true ; 
            // Start Accelerometer Listening
            ManageAC.startListening(this);
            
        }
    }
    
    public void stop() {
        if (ManageAC.isListening()) {
        	isStarted = false ; 
            // Stop Accelerometer Listening
        	ManageAC.stopListening();
        }
    }

}
