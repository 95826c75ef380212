package ir.dorvovel.masjed_al_nabiLWP.free;

import android.content.Context;

public class Accelerometer {
	
	public static Context myApp ; 
	public boolean isStarted = false ;
	public static Context getContext(){
		return myApp ; 
	}
	private WallPaper3D.MyEngine mainClass ;
	public Accelerometer(Context app , WallPaper3D.MyEngine engine){
		myApp = app ;
		mainClass = engine ;
		
	}
	
    /**
     * Stores raw readings on the engine only; RenderGl.camera smooths them each frame.
     */
    public void onAccelerationChanged(float x, float y, float z) {
    	
    	mainClass.ax = x ;
    	mainClass.ay = y ;
    	mainClass.az = z ;
    }

    public void onShake(float force) {
    	
    }
    
    /**
     * isStarted becomes true only when ManageAC reports support, so it stays false on devices
     * without the sensor.
     */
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
