/*
 * Captures the default display's pixel size and density from an activity once, at construction.
 * Later calls to getWidth return that stored value and don't query the display again.
 */
package app.wheel;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen info
 */
public class ScreenInfo {
	private Activity activity;

	private int width;
	private int height;
	private float density;
	private int densityDpi;

	/**
	 * Constructor
	 * @param activity the activity
	 */
	public ScreenInfo(Activity activity){
		this.activity = activity;
		this.readMetrics();
	}

	private void readMetrics(){
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.width = metrics.widthPixels;
		this.height = metrics.heightPixels;
		this.density = metrics.density;
		this.densityDpi = metrics.densityDpi;
	}

	/** @return the width of the Activity */
	public int getWidth(){ return this.width; }
}
