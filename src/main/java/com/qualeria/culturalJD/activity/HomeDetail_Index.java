package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.content.Context;

/**
 * The home page's index section; the home fragment only creates it.
 */
public class HomeDetail_Index {

	public HomeDetail_Index(Context context, Activity activity) {
	}
}
