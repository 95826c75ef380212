/*
 * Renders each wallpaper frame in layers: a gradient sky, the moon at night, a cloud layer stepped
 * by elapsed time, and the tower, with colors picked by a day phase from the clock or a fixed
 * mode. Texture names are recorded at construction and uploaded once a GL context exists in
 * onSurfaceCreated. The engine's accelerometer values tilt the camera after smoothing, and the
 * home-screen offset slides the scene horizontally with easing.
 */
package ir.dorvovel.masjed_al_nabiLWP.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLU;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RenderGl implements GLWallpaperService.Renderer {

	private Context context;
	private WallPaper3D.MyEngine engine;

	/**
	 * Names may be stored before a GL context exists; init supplies the context and uploads them,
	 * and bind takes a position in the name list.
	 */
	public class GlTextures {

		private int[] textures = null;
		public String[] textureFileList = null;
		private GL10 gl = null;
		private boolean loaded = false;
		Context context = null;

		public void bind(int i) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[i]);
		}

		public void init(GL10 gl, Context c) throws IOException {
			this.gl = gl;
			context = c;

			if (textureFileList.length > 0 && !loaded)
				load(textureFileList);
		}

		public void delete() {
			if (textures != null) {
				// Ids are freed in reverse order and all state is cleared, so load must run again
				// before init can upload anything.
				for (int i = textureFileList.length - 1; i >= 0; i--) {
					int[] tx = { textures[i] };
					gl.glDeleteTextures(1, tx, 0);
					glCkErr(gl, "xxx");
				}
			}
			textureFileList = null;
			textures = null;
			gl = null;
			loaded = false;
		}

		public void load(String[] tlist) throws IOException {
			textureFileList = new String[tlist.length];
			System.arraycopy(tlist, 0, textureFileList, 0, tlist.length);
			// From the constructor gl is still null, so only the names are stored.
			if (gl == null || loaded)
				return;
			textures = new int[textureFileList.length];
			gl.glGenTextures(textureFileList.length, textures, 0);
			glCkErr(gl, "xxx");
			for (int i = 0; i < textureFileList.length; i++) {
				String name = textureFileList[i];
				float trepeat = GL10.GL_REPEAT;
				// A leading '*' selects clamp-to-edge instead of repeat and is stripped before
				// opening the asset.
				if (name.charAt(0) == '*') {
					trepeat = GL10.GL_CLAMP_TO_EDGE;
					name = name.substring(1);
				}

				InputStream is = context.getAssets().open(name);
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					try {
						is.close();
					} catch (IOException e) {
						// Ignore.
					}
				}
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[i]);

				gl.glTexParameterf(GL10.GL_TEXTURE_2D,
						GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D,
						GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
						trepeat);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
						trepeat);

				final int maxTextureSize = 1024;

				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;

				// Only width is tested against 1024 and both sides are halved together, so
				// 3000x1500 becomes 1500x750 then 750x375; level drops and rises in the same pass,
				// so the upload always goes to level 0.
				int level = 0;
				int height = bitmap.getHeight();
				int width = bitmap.getWidth();

				// Halve the bitmap until it fits the maximum texture size
				while (true) {
					gl.glActiveTexture(GL10.GL_TEXTURE0);
					if (width <= maxTextureSize)
						break;
					level--;
					width >>= 1;
					height >>= 1;
					if (width < 1)
						width = 1;
					if (height < 1)
						height = 1;
					Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, width,
							height, true);
					bitmap.recycle();
					bitmap = bitmap2;
					level++;
				}

				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level,
						GLUtils.getInternalFormat(bitmap), bitmap, 0);
				bitmap.recycle();
			}
			loaded = true;

		}

	}

	private Background background;
	private Image moon;
	private Image mainImage;

	public static final boolean isTrial = false;
	private int trialImg = 1;
	public GlTextures glTextures = new GlTextures();
	public float offX = 0f;
	public float lastOffX = 0f;
	public boolean isStart = true;
	private float fogHoriz = 200.0f;
	private float fogVert = 100.0f;
	private float cloudScale = 9f;
	private float cameraZ = 6.3f;
	private float cameraZHoriz = 5.5f;
	private float offY = -0.2f;
	private float offYHoriz = -0.1f; 
	private float moonCoord[] = { -6f, 8f, -40f };
	private float moonCoordHoriz[] = { -18f, 6f, -30f };
	private float maxAlter = 0.01f;
	private float cloudSpeed = 0.8f; // coefficient of clouds speed
	private float dU = 0.03f * cloudSpeed, dV = 0.03f * cloudSpeed;
	private float ax = 0f, ay = 0f, az = 0f;
	long lastTime;
	private float cameraScale = 1f;
	private int orientation = 0;
	private int typeMode = 4;
	public int day = 1000;
	public int night = 2000;

	private int lastOff = -1;
	/**
	 * Rows are picked by off in onDrawFrame: 0 day, 1 sunrise and sunset, 2 night.
	 * Background.setColor reads the first six values, the top color then the horizon color.
	 */
	private int[][] backgroundColors = {
			{ 72, 167, 220, 178, 184, 224, 255, 255, 255 }, // day
			{ 106, 117, 148, 244, 140, 66, 255, 215, 180 }, // sunrise and sunset
			{ 4, 9, 18, 63, 73, 103, 255, 255, 255 } }; // night

	private Clouds clouds;

	public RenderGl(Context context, WallPaper3D.MyEngine engine)
			throws IOException {
		this.context = context;
		this.engine = engine;

		// Positions are texture indexes: 0 to 2 skies, 3 to 5 towers, 6 the moon, matching off + 3
		// and 6 in onDrawFrame.
		String[] txt = { "skyg.png", "skyr.png", "skys.png", "towerg.png","towerr.png", "towers.png", "moon.png" };
		
		glTextures.load(txt);

		clouds = new Clouds(this, cloudScale);
		background = new Background(this);
		mainImage = new Image(this);
		
		moon = new Image(this);
	}

	public void setOffSets(float offX, float offY) {
		this.offX = offX;

	}

	public void setMode(int mode) {
		typeMode = mode;
	}

	public void setHours(int nightHour, int nightMin, int dayHour, int dayMin) {
		int nightTime, dayTime, difference;

		nightTime = Integer.parseInt("" + nightHour
				+ ((nightMin < 10) ? ("0" + nightMin) : nightMin) + "00");
		dayTime = Integer.parseInt("" + dayHour
				+ ((dayMin < 10) ? ("0" + dayMin) : dayMin) + "00");
		if (dayTime - nightTime > nightTime - dayTime)
			difference = dayTime - nightTime;
		else
			difference = nightTime - dayTime;
		// Times are packed as HHMMSS, so 19:05 is 190500. Equal times, or times within 13000 (7:00
		// and 8:20 give 82000 - 70000 = 12000), fall back to night 19:00 and day 7:00.
		if ((nightHour == dayHour && nightMin == dayMin)
				|| difference <= 13000) {
			night = 190000;
			day = 70000;
		} else {
			night = nightTime;
			day = dayTime;
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Enable Texture Mapping
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glEnable(GL10.GL_BLEND);
		// Depth testing ends disabled, so layers stack in draw order.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		try {
			glTextures.init(gl, context);
		} catch (IOException e) {

		}

	}

	/**
	 * Reads glGetError, which clears the pending error flag.
	 */
	public void glCkErr(GL10 gl, String string) {
		gl.glGetError();

	}

	public void camera(GL10 gl) {

		gl.glLoadIdentity();
		if (orientation == 0)
			gl.glTranslatef(0.0f, 0.0f, -cameraZ);
		else
			gl.glTranslatef(0.0f, 0.0f, -cameraZHoriz);
		gl.glScalef(cameraScale, cameraScale, cameraScale);
		// Each step keeps 0.775 of the smoothed angle and adds 0.07 of the raw reading, settling
		// near 0.31 of a steady reading (9.8 gives about 3.05 degrees); onDrawFrame calls this two
		// or three times per frame.
		az = (az * 7.75f + engine.az * 0.7f) / 10f;
		ay = (ay * 7.75f + engine.ay * 0.7f) / 10f;
		ax = (ax * 7.75f + engine.ax * 0.7f) / 10f;
		gl.glRotatef(az, 1, 0.0f, 0.0f);
		if (orientation == 1)
			gl.glRotatef(ay, 0, 1.0f, 0.0f);
		else
			gl.glRotatef(ax, 0, 1.0f, 0.0f);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (isStart) {
			// lastOffX moves toward offX by at most maxAlter per frame and snaps when within it,
			// so going from 0 to 0.5 takes 50 frames.
			if (lastOffX != offX) {
				float tmp_diff = lastOffX - offX;
				lastOffX = ((tmp_diff <= maxAlter) && (tmp_diff >= -maxAlter)) ? offX
						: (lastOffX < offX) ? lastOffX + maxAlter : lastOffX
								- maxAlter;
			}

			long tnow = System.currentTimeMillis();
			float dt = (tnow - lastTime) / 1000.0f;

			// A gap over a second, such as after a pause, passes zero to skyMap instead of a large
			// step; lastTime is 0 before the first frame, so no step is applied then.
			if (dt > 1)
				dt = 0;

			// Clear Screen And Depth Buffer
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

			int off;

			int ph = getPhaseDay();
			// Phases 2 and 4 take the sunrise and sunset row, 3 the night row, any other the day
			// row; lastOff starts at -1, so the first frame always sets colors and fog.
			off = (ph == 2 || ph == 4) ? 1 : (ph == 3) ? 2 : 0;
			if (off != lastOff) {
				background.setColor(gl, backgroundColors[off]);
				mainImage.setColor(backgroundColors[off]);
				lastOff = off;
			}
			gl.glLoadIdentity();
			// At z -2.3 a 45 degree view shows about 0.95 above and below center, so the quad's
			// height of 2 fills the screen, and the x scale of 2 widens it.
			gl.glScalef(2, 1, 1);
			gl.glTranslatef(0.0f, 0.0f, -2.3f);
			background.draw(gl);
			if (off == 2) {
				camera(gl);
				if (orientation == 0)
					gl.glTranslatef(lastOffX + moonCoord[0], moonCoord[1],
							moonCoord[2]);
				else
					gl.glTranslatef(lastOffX + moonCoordHoriz[0],
							moonCoordHoriz[1], moonCoordHoriz[2]);
				gl.glScalef(3.0f, 3.0f, 1.0f);

				moon.draw(gl, 6); // moon
			}
			camera(gl);
			gl.glScalef(42f, 49f, 35f);
			gl.glTranslatef(lastOffX, -1.2f, 0.0f);
			clouds.draw(gl, off); // clouds
			if (lastTime > 0)
				clouds.skyMap(dU * dt, dV * dt);
			lastTime = tnow;
			camera(gl);
				gl.glScalef(3.0f, 3.0f, 3.0f);
				if (orientation == 0)
					gl.glTranslatef(lastOffX, offY, -0.1f);
				else
					gl.glTranslatef(lastOffX, offYHoriz, -0.1f);
				mainImage.draw(gl, off + 3); // tower
			}

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (height == 0)
			height = 1; // To prevent divide by zero
		float aspect = (float) width / height;
		float fieldOfView = 45.0f;
		// Set the viewport (display area) to cover the entire window
		gl.glViewport(0, 0, width, height);

		// Setup perspective projection, with aspect ratio matches viewport
		gl.glMatrixMode(GL10.GL_PROJECTION); // Select projection matrix
		gl.glLoadIdentity(); // Reset projection matrix
		GLU.gluPerspective(gl, fieldOfView, aspect, 0.1f, 1000.f);

		// Reset the model-view matrix
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
		gl.glFogf(GL10.GL_FOG_START, 40);
		// Wider than tall counts as landscape: the camera uses cameraZHoriz and scale 1.8, tilts
		// follow the y reading, and fog ends at 200 instead of 100.
		if (width > height) {
			orientation = 1;
			cameraScale = 1.8f;

			gl.glFogf(GL10.GL_FOG_END, fogHoriz);
		} else {
			orientation = 0;
			cameraScale = 1f;

			gl.glFogf(GL10.GL_FOG_END, fogVert);
		}
		gl.glEnable(GL10.GL_FOG);

	}

	public int getPhaseDay() {
		if (typeMode != 4)
			return typeMode;

		int dayStart = day - 13000, nightStart = night - 13000;

		// Pattern k gives hours 1 to 24, so just after midnight reads as 24xxxx, past night, and
		// counts as night.
		SimpleDateFormat sdfHour = new SimpleDateFormat("k");
		SimpleDateFormat sdfMin = new SimpleDateFormat("m");
		SimpleDateFormat sdfSec = new SimpleDateFormat("s");
		Date timeNow = new Date();
		int minutes = Integer.parseInt(sdfMin.format(timeNow));
		int seconds = Integer.parseInt(sdfSec.format(timeNow));
		int timeNowInt = Integer
				.parseInt(sdfHour.format(timeNow)
						+ ((minutes < 10) ? ("0" + minutes) : minutes)
						+ ((seconds < 10) ? ("0" + seconds) : seconds));
		// Phase 1 runs from day to nightStart, 2 up to night, 4 after dayStart and before day,
		// else 3; with the defaults nightStart is 177000, so dusk begins at 18:00:00, the first
		// real time above it.
		return timeNowInt >= day && timeNowInt < nightStart ? 1 : timeNowInt >= nightStart
				&& timeNowInt < night ? 2 : timeNowInt < night
				&& timeNowInt > dayStart ? 4 : 3;
	}

	public void release() {
		glTextures.delete();
	}
}
