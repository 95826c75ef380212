/*
 * Draws a tinted, textured square and supplies the helpers that the other drawables share.
 * floatBuffer turns float arrays into direct buffers for GL, and drawStrip draws four vertices as
 * a triangle strip. draw binds texture i through the renderer's glTextures, sets the tint as the
 * current color and calls drawStrip.
 */
package ir.dorvovel.masjed_al_nabiLWP.free;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Image {

	private FloatBuffer vertexBuffer;
	private FloatBuffer textureBuffer;

	private RenderGl renderer;

	private float[] tint = { 1.0f, 1.0f, 1.0f };

	/**
	 * A textured square from -1 to 1, drawn as a triangle strip in Background's vertex order.
	 */
	public Image(RenderGl r) {
		float vertices[] = {
				-1.0f, -1.0f, 0,
				 1.0f, -1.0f, 0,
				-1.0f,  1.0f, 0,
				 1.0f,  1.0f, 0,
		};
		// Bitmaps are uploaded top row first, so t = 0 is the top of the image.
		float texture[] = {
				0.0f, 1.0f,
				1.0f, 1.0f,
				0.0f, 0.0f,
				1.0f, 0.0f,
		};
		vertexBuffer = floatBuffer(vertices);
		textureBuffer = floatBuffer(texture);
		this.renderer = r;
	}

	/**
	 * A direct buffer in native byte order, 4 bytes per float, holding v from position 0.
	 */
	static FloatBuffer floatBuffer(float[] v) {
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(v.length * 4);
		// GL reads this memory directly, so the buffer must use the device's byte order.
		byteBuf.order(ByteOrder.nativeOrder());
		FloatBuffer buffer = byteBuf.asFloatBuffer();
		buffer.put(v);
		// put advances the position to v.length; rewinding lets GL read from the first float.
		buffer.position(0);
		return buffer;
	}

	/**
	 * The tint is the row's last three values (6 to 8), divided like Background's colors.
	 */
	public void setColor(int[] c) {
		// For example, 128 gives 0.5. Reaching 1.0 would take 256, so 255 gives about 0.996.
		for (int j = 0; j < 3; j++) tint[j] = (float) c[6 + j] / 256;
	}

	public void draw(GL10 gl, int i) {
		renderer.glTextures.bind(i);
		gl.glColor4f(tint[0], tint[1], tint[2], 1.0f);
		drawStrip(gl, vertexBuffer, textureBuffer);
	}

	/**
	 * Draws four textured vertices as a triangle strip in the current color, with the client
	 * states switched on only for this draw.
	 */
	static void drawStrip(GL10 gl, FloatBuffer vertices, FloatBuffer texture) {
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texture);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

}
