/*
 * Opens the system live wallpaper chooser and closes once it returns, with a long toast asking the
 * user to pick this wallpaper. If the chooser cannot be started, it shows the same message and
 * finishes at once.
 */
package ir.dorvovel.masjed_al_nabiLWP.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class MainActivity extends Activity {

	private int REQUEST_CODE = 1 ; 

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Toast toast = Toast.makeText(this, "والپیپر زنده مسجدالنّبی(ص) را انتخاب نمائید.", Toast.LENGTH_LONG);
		Intent intent = new Intent();
		intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
		try {
    	    startActivityForResult(intent, REQUEST_CODE );
			toast.show();
		} catch(Exception e) {
			Toast toast2 = Toast.makeText(this, "والپیپر زنده مسجدالنّبی(ص) را انتخاب نمائید.", Toast.LENGTH_LONG);
			toast2.show();	
			finish();
		}
	 	
    }
	    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
		// Only the chooser uses this request code, so any result from it ends the activity.
		if (requestCode == REQUEST_CODE){
			finish();


		}

    	}
    	
}
