/*
 * Draws the sky as one screen-filling quad whose vertex colors blend a top color into a horizon
 * color. setColor replaces the default green-to-orange gradient and sets the GL fog color to the
 * horizon color; RenderGl calls it only when the day phase changes and calls draw each frame.
 */
package ir.dorvovel.masjed_al_nabiLWP.free;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Background {

	private float vertices[];
	private FloatBuffer vertexBuffer;

	private FloatBuffer colorBuffer = null;

	private RenderGl renderer;
	 
	public float[] fc = {0.0f,0.0f,0.0f,0.0f };
	public float[] color = new float[16];
	public Background(RenderGl r) {
		 vertices = new float[] {
		     -1.0f, -1.0f, 0,
		      1.0f, -1.0f, 0,
		     -1.0f,  1.0f, 0,
		      1.0f,  1.0f, 0,
		};
		// GL10 pointer calls read direct buffers in native byte order; 12 floats take 48 bytes.
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		vertexBuffer = byteBuf.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
		
		float colors[] = {
				0f,1.0f,0f,1f,
				0f,1.0f,0f,1f,
				1.0f,0.5f,0f,1f,
				1.0f,0.5f,0f,1f
				
		} ;
		
		byteBuf = ByteBuffer.allocateDirect(colors.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		colorBuffer = byteBuf.asFloatBuffer();
		colorBuffer.put(colors);
		colorBuffer.position(0);
		this.renderer = r ; 
	}
	private float[] cf = { 0.0f , 0.0f , 0.0f , 0.0f , 0.0f , 0.0f } ;
	/**
	 * c needs at least 6 entries. Dividing by 256 maps 255 to about 0.996. The top vertices take
	 * c[0..2] and the bottom ones the horizon color c[3..5], with alpha 1, so the quad is a
	 * gradient.
	 */
	public void setColor(GL10 gl , int[] c){
	  for (int j=0;j<6;j++) cf[j] = (float)c[j]/256 ;
	  int pos = 0;
	    
	    color[8] = color[8+4] = cf[pos++];
	    color[8+1] = color[8+5] = cf[pos++];
	    color[8+2] = color[8+6] = cf[pos++]; 
	    
	    
	    color[8+3] = 1.0f;
	    color[8+7] = 1.0f;
	    
	    color[0] = color[0+4] =  cf[pos++];
	    color[0+1] = color[0+5] =  cf[pos++];
	    color[0+2] = color[0+6] =  cf[pos++];
	    
	    color[0+3] = 1.0f;
	    color[0+7] = 1.0f;
	    
	    
	    if (colorBuffer == null){
	    	  ByteBuffer byteBuf = ByteBuffer.allocateDirect(16*4);
	    	  byteBuf.order(ByteOrder.nativeOrder());
	    	  colorBuffer = byteBuf.asFloatBuffer();
	    	  }

	    // add the colors to the FloatBuffer
	    colorBuffer.put(color);
	    colorBuffer.position(0);
	    // The buffer already holds alpha 1; the array is then reused for glFogfv, which reads its
	    // first four entries, the horizon color with alpha 0.
	    color[3]=0.0f ;
	    color[11]=0.0f ;
	    gl.glFogfv(GL10.GL_FOG_COLOR, color ,0  );
	    
	    	    
	  }

	public void draw(GL10 gl) {
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
	    gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
	    // Texturing is off so the vertex colors show as they are, and it is turned back on at the
	    // end for the textured draws that follow.
	    gl.glDisable(GL10.GL_TEXTURE_2D);
	    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	    gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
	    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	    
	    gl.glColor4f(1.0f,1.0f,1.0f,1);
	      
	    // 12 floats give 4 vertices; as a triangle strip they make two triangles covering -1 to 1
	    // in x and y.
	    gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);
	    gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	    gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	    gl.glEnable(GL10.GL_TEXTURE_2D);
	    }

}
