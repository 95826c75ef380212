/*
 * Provides a live wallpaper whose engine drives a GL renderer in continuous mode. The engine
 * passes launcher scroll offsets to the renderer, along with a display mode and day and night
 * times read from shared preferences. Visibility changes start or stop the accelerometer and
 * switch the renderer's isStart flag. On destroy, the engine detaches the sensor and the
 * preference listener, releases the renderer and clears it.
 */
package ir.dorvovel.masjed_al_nabiLWP.free;

import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;

public class WallPaper3D extends GLWallpaperService {
	public static final String SHARED_PREFS_NAME = "KinWallPaper3D";
	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new MyEngine();
	}
	
	class MyEngine extends GLEngine implements SharedPreferences.OnSharedPreferenceChangeListener {
		public RenderGl renderer = null;
		public float ax = 0f,ay = 0f,az =0f;
		public Tools tools = new Tools();
		private SharedPreferences mPrefs;
		/**
		 * Built during field initialisation, before the constructor body runs, with this engine as
		 * its second argument; it is started only once the wallpaper becomes visible.
		 */
		Accelerometer accelerometer = new Accelerometer(getBaseContext(), this);
		
		MyEngine() {
			super();
			try {
				// If construction throws, the error is logged and renderer stays null, which every
				// later callback checks for; the GL thread then draws nothing.
				renderer = new RenderGl(getBaseContext(),this);
			} catch (Exception e) {
				Log.e("WallPaper3D", "The renderer could not be made", e);
			}
			setRenderer(renderer);
			// render continuously
			setRenderMode(1);
			mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// A null key makes the handler apply every stored value, so the renderer gets its mode
			// and hours at startup, not only after a later change.
			onSharedPreferenceChanged(mPrefs, null);			
		}
		

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) 
		{
			if (renderer !=null){
				// For an xOffset of 0, 0.5 and 1, xShift is 0.125, 0 and -0.125. The y offset is
				// scaled down to a tenth.
				float xShift = -(xOffset -0.5f)/4f;
				renderer.setOffSets(xShift,yOffset/10f);
			}
		}		
		@Override
		public void onTouchEvent(MotionEvent event) {
        	super.onTouchEvent(event);
        } 
		@Override
		public void onDestroy()
		{
		    super.onDestroy();
		    // The sensor and listener are detached before the renderer is released and nulled, and
		    // the null check in the other callbacks then skips it.
		    accelerometer.stop();
		    mPrefs.unregisterOnSharedPreferenceChangeListener(this);
		    if (renderer != null)
		        renderer.release();
		    renderer = null;
		}
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) 
		{
			// Times are "hour:minute" strings, so "19:00" splits into 19 and 0. Each value needs a
			// colon with numeric parts, or the parsing below throws.
			String hourDay = prefs.getString("hourDay", "7:00");
			String hourNight = prefs.getString("hourNight", "19:00");
			String mode =prefs.getString("tMode", "1");
			String[] tmpDay = hourDay.split(":");
			String[] tmpNight = hourNight.split(":");
			
			if (renderer != null){
		        	renderer.setMode(Integer.parseInt(mode));
					// Argument order is night hour, night minute, day hour, day minute.
					renderer.setHours(Integer.parseInt(tmpNight[0]),Integer.parseInt(tmpNight[1]),Integer.parseInt(tmpDay[0]),Integer.parseInt(tmpDay[1]));		        
			}
		}
		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			// The accelerometer runs only while the wallpaper is on screen, and isStart below
			// follows the same visibility.
			if (visible) accelerometer.start(); else accelerometer.stop();
			if (!visible && renderer!=null){
				renderer.isStart = false;
			} else if (renderer != null) {
				renderer.isStart = true;
			}
		}
	}

}
