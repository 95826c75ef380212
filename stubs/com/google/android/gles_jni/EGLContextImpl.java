// Stand-in for the GPU driver's EGL context (the real one hands out a native GL). Its GL is a
// proxy of GL10 and GL11 that draws nothing: calls return defaults and glGenTextures hands out
// distinct names.
package com.google.android.gles_jni;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class EGLContextImpl extends EGLContext {
    private static int lastName;

    public EGLContextImpl(long handle) {
    }

    @Override
    public GL getGL() {
        return (GL) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { GL10.class, GL11.class },
                (proxy, method, args) -> {
                    // Only the int[] form gets names; the IntBuffer form leaves its buffer
                    // unwritten, unlike a real driver.
                    if (method.getName().equals("glGenTextures") && args[1] instanceof int[]) {
                        synchronized (EGLContextImpl.class) {
                            for (int i = 0; i < (Integer) args[0]; i++) {
                                ((int[]) args[1])[(Integer) args[2] + i] = ++lastName;
                            }
                        }
                    }
                    Class<?> type = method.getReturnType();
                    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                });
    }
}
