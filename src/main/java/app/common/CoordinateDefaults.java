/*
 * Shared fallback latitude and longitude strings, both "0.0", which any code can reassign.
 */
package app.common;

public abstract class CoordinateDefaults {



	public static String defaultLat = "0.0";

	public static String defaultLng = "0.0";
}
