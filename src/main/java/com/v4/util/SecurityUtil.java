/*
 * Checks the runtime environment for an attached debugger, a su binary, emulator traits and the
 * signs tested in isFridaPresent. It also wraps native calls from the secure-lib library, one of
 * which decodes asset text. startTraceMonitor repeats these checks on a background thread and
 * reports a code to a Handler. checkEnvironment runs the debugger and su checks once and ends the
 * process on a hit. loadConfig and decryptString give other classes the decoded asset config and
 * string decryption, returning null or an empty value rather than throwing.
 */
package com.v4.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonObject;
import com.qualeria.culturalJD.SampleApplicationLike;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.util2.ToastUtil;

import crypto.CipherUtil;

import keys.KeyProvider;

public abstract class SecurityUtil {

    static {
        try {
            System.loadLibrary("secure-lib");
        } catch (UnsatisfiedLinkError e) {
            // Without the library its native calls throw, and their callers' own failure paths answer.
            Log.w("SecurityUtil", "secure-lib is not available", e);
        }
    }

    /**
     * If any one of these device paths exists, isEmulator returns true at once.
     */
    private static final String[] emulatorFiles = {
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
            "/system/bin/qemu-props",
    };

    private static boolean isDebuggerAttached() {
        return Debug.isDebuggerConnected();
    }

    /**
     * True when su exists in any of the five listed directories; an exception while checking
     * counts as false.
     */
    private static boolean hasSuBinary() {
        try {
            String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
            for (String path : paths) {
                if (new File(path + "su").exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    // Every 5 seconds reports to the handler: 0 clean, 1 debugged, 2 rooted, 3 emulator
    public static void startTraceMonitor(final Handler handler) {
        // With no handler, no thread is started.
        if (handler == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {

                // Loops with no exit, so the thread lasts as long as the process. Checks run in a
                // fixed priority: an emulator reports 3 even if also rooted, and root (2) wins
                // over debugging (1).
                while (true) {
                    try {
                        if (isEmulator(SampleApplicationLike.getAppContext())) {
                            Message msg = Message.obtain();
                            msg.what = 3;
                            handler.sendMessage(msg);
                            ToastUtil.logMessage("TracePid", "模拟器上运行");
                        } else {
                            if (!hasSuBinary() && !hasSuViaWhich()) {
                                if (!isDebuggerAttached() && !ld23hy() && !isFridaPresent()) {
                                    Message msg = Message.obtain();
                                    msg.what = 0;
                                    handler.sendMessage(msg);
                                    ToastUtil.logMessage("TracePid", "程序没有正在被调试");
                                    ToastUtil.logMessage("TracePid", String.valueOf(android.os.Process.myPid()));
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                    ToastUtil.logMessage("TracePid", "程序正在被调试");
                                }
                            } else {
                                Message msg = Message.obtain();
                                msg.what = 2;
                                handler.sendMessage(msg);
                                ToastUtil.logMessage("TracePid", "设备具有root权限");
                            }
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    public static native String aslgjg(Context context, byte[] encrypted);

    public static native boolean ld23hy();

    public static native int wer23lk(Context context);

    private static boolean hasSuViaWhich() {
        // which prints a path only when su is found, so any output line means present. A failed
        // exec gives null, which counts as absent.
        ArrayList result = execCommand(new String[]{"/system/xbin/which", "su"});
        return result != null && !result.isEmpty();
    }

    /**
     * The context is ignored. The method kills the current pid and then calls System.exit(0), so
     * code after a call should not be expected to run.
     */
    public static void killProcess(Context context) {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Returns true on the first matching sign, and a null in any of five Build fields also counts
     * as an emulator. For example, a device with HARDWARE "ranchu" and ordinary other fields
     * passes the earlier tests, reaches the hardware test and returns true.
     */
    public static boolean isEmulator(Context context) {
        for (String file : emulatorFiles) {
            if (new File(file).exists()) {
                return true;
            }
        }

        String brand = Build.BRAND;
        String product = Build.PRODUCT;
        String board = Build.BOARD;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        if (brand == null || product == null || board == null || device == null || hardware == null) {
            return true;
        }
        String fingerprint = Build.FINGERPRINT;
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;

        if (fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for x86")
                || manufacturer.contains("Genymotion")) {
            return true;
        }
        if (brand.startsWith("generic") && device.startsWith("generic")) {
            return true;
        }
        if ("google_sdk".equals(product) || product.equals("sdk") || product.equals("sdk_x86") || product.equals("vbox86p") || product.equals("emulator")) {
            return true;
        }
        if (board.equals("unknown") || board.contains("android") || board.contains("droid")) {
            return true;
        }
        if (device.equals("unknown") || device.contains("android") || device.contains("droid")) {
            return true;
        }
        if (hardware.equals("goldfish") || hardware.contains("ranchu")) {
            return true;
        }
        return manufacturer.equals("unknown");
    }

    /**
     * Collects stdout lines until end of stream, then waits for exit. An error while reading keeps
     * the lines already read, and the finally block closes the streams and destroys the process.
     */
    private static ArrayList execCommand(String[] cmdStrings) {
        ArrayList results = new ArrayList();
        Process process;
        try {
            process = Runtime.getRuntime().exec(cmdStrings);
        } catch (Exception e) {
            return null;
        }
        try {
            InputStream inputStream = process.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                results.add(line);
            }
            process.waitFor();
            bufferedReader.close();
            inputStream.close();
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            try {
                process.getOutputStream().close();
                process.getErrorStream().close();
                process.getInputStream().close();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            process.destroy();
        }
        return results;
    }

    /**
     * A successful load of the named library counts as a hit. Otherwise it looks, in order, for a
     * non-empty directory under the app's data folder. Then it looks for a running process name
     * containing the word in any case, and finally for a running service with one exact class
     * name.
     */
    private static boolean isFridaPresent() {
        try {
            System.loadLibrary("frida-gadget");
            return true;
        } catch (Throwable th) {
            Context context = SampleApplicationLike.getAppContext();
            File file = new File("/data/data/" + context.getPackageName() + "/files/frida");
            if (file.exists() && file.isDirectory()) {
                String[] list = file.list();
                if (list != null && list.length > 0) {
                    return true;
                }
            }
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : activityManager.getRunningAppProcesses()) {
                if (runningAppProcessInfo.processName.toLowerCase().contains("frida")) {
                    return true;
                }
            }
            for (ActivityManager.RunningServiceInfo runningServiceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                if (runningServiceInfo.service.getClassName().equals("re.frida.server.FridaService")) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Null means the config.data asset is missing, undecodable or an empty object.
     */
    public static JsonObject loadConfig(Context context) {
        return AssetConfigLoader.loadJsonConfig(context, "config.data");
    }

    public static String decryptString(String str) {
        // Null or blank input yields "" without calling CipherUtil. Any error from decryption or
        // key lookup also yields "", so callers cannot tell a failure from empty text.
        if (str == null) return "";
        String trimmed = str.trim();
        if (trimmed.isEmpty()) return "";
        try {
            return CipherUtil.decrypt(trimmed, KeyProvider.getKey());
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Null is passed because killProcess ignores its context argument.
     */
    public static void checkEnvironment() {
        if (isDebuggerAttached()) {
            killProcess(null);
            return;
        }

        if (hasSuBinary() || hasSuViaWhich()) {
            killProcess(null);
            return;
        }
    }
}
