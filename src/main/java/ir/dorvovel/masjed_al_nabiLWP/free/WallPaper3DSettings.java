/*
 * Shows the wallpaper's preference screen and stores its values under
 * WallPaper3D.SHARED_PREFS_NAME.
 */
package ir.dorvovel.masjed_al_nabiLWP.free;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings, kept in the shared preferences that the engine listens to.
 */
public class WallPaper3DSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The name is set before the preferences are added, so they bind to that file and not to
		// the default one.
		getPreferenceManager().setSharedPreferencesName(WallPaper3D.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.wallpapersettings);
	}
}
