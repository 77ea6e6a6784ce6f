/*
 * Static helpers for the SDK: file paths under the app's files directory, string values in the
 * "AMSKLG_CFG" preferences file, and a shared list of `ApiInfo` entries locked on the main
 * `Looper` object. It also holds a task runner limited to once a minute, and stack-trace checks
 * that decide whether a crash trace shows frames from given package prefixes.
 * `isCrashFromPackages` relies on `stackContainsAny` for each line.
 */
package app.httpcontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.col.cache.o0000O0_2;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.RejectedExecutionException;

/**
 SDK util
 */
public abstract class SdkUtils {
	/**
	 * `getFilePath` joins the files directory, this "/a/" segment and the given path.
	 */
	public static final String SDK_CONFIG_TAG_A = "/a/";
	static final String tagB = "b";
	static final String tagC = "c";
	static final String tagD = "d";
	public static final String tagF = "f";
	public static final String tagE = "e";
	private static long lastRunMillis;
	/**
	 * Every read and write of this `Vector` locks on the main `Looper` object, so the
	 * contains-then-add in `addCallback` cannot insert duplicates under concurrent calls.
	 */
	private static Vector callbacks= new Vector();

	public static String getFilePath(Context context, String path) {
		return context.getFilesDir().getAbsolutePath() + SDK_CONFIG_TAG_A +
				path;
	}

	public static String getConfigValue(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences("AMSKLG_CFG", 0);
		return prefs.getString(key,"");
	}

	/**
	 * Returns the live `Vector` itself; the lock is released on return, so callers iterate it
	 * without holding the `Looper` monitor.
	 */
	static List getCallbacks() {
		try {
			synchronized(Looper.getMainLooper()) {
				return callbacks;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return callbacks;
		}
	}

	/**
	 * Null entries are ignored and duplicates are judged by `ApiInfo.equals`; any failure is
	 * swallowed silently.
	 */
	public static void addCallback(ApiInfo info) {
		try {
			synchronized(Looper.getMainLooper()) {
				if(info != null) {
					if(!callbacks.contains(info)) {
						callbacks.add(info);
					}
				}
			}
		} catch (Throwable e) {
			;
		}

	}

	// Runs the collection tasks in the background at most once per minute.
	public static void runScheduledTasks(final Context context) {
		try {
			// `lastRunMillis` starts at 0, so the first call always passes. A call 30 seconds
			// after a run returns early, and one 61 seconds after runs again.
			if(System.currentTimeMillis() - lastRunMillis < 60000L) {
				return;
			}

			// The time is recorded before scheduling, so a failed submission still blocks retries
			// for a full minute.
			lastRunMillis = System.currentTimeMillis();
			TaskCallback task = new TaskCallback() {
				@Override
				public void run() {
					try {
						// The collectors run first, then configuration is loaded, then
						// `SdkInitializer.init`, all on the task's thread.
						DataCollector.collectAppInfo(context);
						DataCollector.collectDeviceInfo(context);
						DataCollector.collectNetworkInfo(context);
						ConfigLoader.loadConfig(context);
						SdkInitializer.init(context);
					} catch (RejectedExecutionException e) {
						;
					} catch (Throwable t) {
						CrashReporter.reportThrowable(t, "Lg", "proL");
					}
				}
			};
			o0000O0_2.OooO0o0().OooO0OO(task);
		} catch (Throwable e) {
			CrashReporter.reportThrowable(e, "Lg", "proL");
		}
	}

	/**
	 * The first pass vetoes the whole trace if any line starts with "at " and mentions
	 * "uncaughtException", whatever the packages. Only then does the second pass look for a
	 * matching frame. For example, with packages {"p.q"}, a trace holding "at
	 * p.q.Foo.run(Foo.java:3)" gives true, and adding an "at ...uncaughtException(...)" line turns
	 * it to false.
	 */
	static boolean isCrashFromPackages(String[] packages, String trace) {
		if(packages != null && trace != null) {
			try {
				String[] lines = trace.split("\n");
				String[] arr = lines;
				int len = lines.length;
				for (int i = 0; i < len; i++) {
					String s = arr[i];
					s = s.trim();
					if (!TextUtils.isEmpty(s)) {
						boolean isUncaughtLine = s.startsWith("at ")
								&& s.contains("uncaughtException");
						if (isUncaughtLine) {
							return false;
						}
					}
				}

				arr = lines;
				len = lines.length;

				for (int i = 0; i < len; i++) {
					String s = arr[i];
					s = s.trim();
					if (stackContainsAny(packages, s)) {
						return true;
					}
				}

				return false;
			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * `apply` updates the in-memory preferences immediately and writes to disk asynchronously.
	 */
	public static void putConfigValue(Context context, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences("AMSKLG_CFG", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.apply();
	}

	public static void removeConfigValue(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences("AMSKLG_CFG", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.apply();
	}

	/**
	 * A line matches only if it starts with "at ", contains the prefix plus ".", ends with ")" and
	 * lacks "uncaughtException". The dot means "p.q" matches "p.q.Foo" but not "p.qr.Foo". Null
	 * inputs or an empty prefix array give false.
	 */
	static boolean stackContainsAny(String[] arr, String v) {
		if(arr != null && v != null) {
			try {
				String[] prefixes = arr;
				int len = arr.length;
				for (int i = 0; i < len; i++) {
					String prefix = prefixes[i];
					v = v.trim();
					if (v.startsWith("at ") && v.contains(prefix + ".") && v.endsWith(")") && !v
							.contains("uncaughtException")) {
						return true;
					}
				}

				return false;
			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
	}
}
