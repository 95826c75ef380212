/*
 * Builds a level cloud plane and makes the clouds drift by shifting its texture coordinates.
 * skyMap rewrites the texture buffer from the kept float array. draw binds texture i through the
 * renderer and passes both buffers to Image.drawStrip in untinted white.
 */
package ir.dorvovel.masjed_al_nabiLWP.free;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Clouds {

	private float texture[];
	private FloatBuffer vertexBuffer;
	private FloatBuffer textureBuffer;

	private RenderGl renderer;

	/**
	 * A level plane 8 units wide and deep at height 1.3. RenderGl draws it scaled by (42, 49, 35)
	 * after moving it down by 1.2, so it lies about 5 units above the eye and reaches past the
	 * fog's end. The texture repeats scale times across it.
	 */
	public Clouds(RenderGl r, float scale) {
		float h = 1.3f, s = 4.0f;
		float vertices[] = {
				-s, h,  s,
				 s, h,  s,
				-s, h, -s,
				 s, h, -s,
		};
		texture = new float[] {
				0.0f, 0.0f,
				scale, 0.0f,
				0.0f, scale,
				scale, scale,
		};
		vertexBuffer = Image.floatBuffer(vertices);
		textureBuffer = Image.floatBuffer(texture);
		this.renderer = r;
	}

	/**
	 * Moves every texture coordinate by (du, dv); the textures repeat, so the clouds drift.
	 */
	public void skyMap(float du, float dv) {
		for (int j = 0; j < texture.length; j += 2) {
			texture[j] += du;
			texture[j + 1] += dv;
		}
		textureBuffer.put(texture);
		// put leaves the position at 8, so it is rewound for both the next put and the pointer
		// that draw hands to GL.
		textureBuffer.position(0);
	}

	public void draw(GL10 gl, int i) {
		renderer.glTextures.bind(i);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		Image.drawStrip(gl, vertexBuffer, textureBuffer);
	}

}
