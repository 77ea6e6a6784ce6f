/*
 * Abstract base combining GLSurfaceView's EGL context factory with GlView's context callback.
 */
package com.amap.api.col.navi;

import android.opengl.GLSurfaceView;

public abstract class GlContextFactoryBase implements GLSurfaceView.EGLContextFactory, GlView.GlContextCallback {
}
