/*
 * Abstract type joining the platform EGL config chooser with GLViewSupport's chooser interface.
 */
package com.amap.api.col.navi;

import android.opengl.GLSurfaceView;

public abstract class GLConfigChooserBase implements GLSurfaceView.EGLConfigChooser, GLViewSupport.EglConfigChooser {
}
