/*
 * Hook that may return a different GL object wrapping the given one.
 */
package ir.dorvovel.masjed_al_nabiLWP.free;

import javax.microedition.khronos.opengles.GL;

interface GLWrapper {
    GL wrap(GL gl);
}
