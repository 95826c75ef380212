/*
 * A manual walkthrough under Robolectric. It launches MainActivity, shows the wallpaper through
 * RecordingGL, then prints what the GL log shows after one second, one more frame, a scroll to the
 * last screen, hiding and destruction. Each printed value is read back from recorded calls, not
 * asserted.
 */
package ir.dorvovel.masjed_al_nabiLWP.free;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The start (README): plays the system's part once and prints what a person would see, as the GL
 * received it. The plain test run does not collect it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Launcher opens " + shadowOf(launcher).getNextStartedActivityForResult().intent.getAction()
                + " and shows: " + ShadowToast.getTextOfLatestToast());

        RecordingGL gl = new RecordingGL();
        WallPaper3D.MyEngine engine = gl.showWallpaper();
        Thread.sleep(1000);
        System.out.println("Frames drawn in the first second: " + gl.frames().size());
        List<Object[]> fog = gl.calls("glFogfv");
        // Index 2 holds the fog color array. Multiplying by 256 reverses the division by 256 that
        // the tests' rgb helper applies to color rows.
        float[] sky = (float[]) fog.get(fog.size() - 1)[2];
        System.out.printf("Sky (fog) colour: rgb(%d, %d, %d)%n", (int) (sky[0] * 256), (int) (sky[1] * 256), (int) (sky[2] * 256));
        List<Object[]> frame = gl.nextFrames(1);
        // The last texture bound in a frame is taken as the tower. Its id is matched to its
        // position in the glGenTextures array to find its file name.
        int tower = (Integer) frame.stream().filter(c -> c[0].equals("glBindTexture")).reduce((a, b) -> b).get()[2];
        int[] textures = (int[]) gl.calls("glGenTextures").get(0)[2];
        for (int i = 0; i < textures.length; i++) {
            if (textures[i] == tower) System.out.println("Tower texture: " + engine.renderer.glTextures.textureFileList[i]);
        }

        // An x offset of 1 with a step of 0.25 is the last of five home screens.
        engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
        Thread.sleep(500);
        List<Object[]> moves = gl.calls("glTranslatef");
        System.out.println("Scrolled to the last home screen: the scene moved sideways to x = " + moves.get(moves.size() - 1)[1]);

        engine.onVisibilityChanged(false);
        Thread.sleep(50);
        int frames = gl.calls("glClear").size();
        Thread.sleep(500);
        System.out.println("Hidden for half a second: " + (gl.calls("glClear").size() - frames) + " frames drawn");
        engine.onDestroy();
        System.out.println("Destroyed: " + gl.calls("glDeleteTextures").size() + " textures deleted");
    }
}
