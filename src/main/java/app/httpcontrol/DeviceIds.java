/*
 * Gathers device, storage, memory, screen and network identifiers and caches each in static
 * fields, so repeated calls skip the system query. Sources include system settings, shared
 * preferences, files on external storage, vendor services chosen from Build fields, and a request
 * built through a ConfigProvider. getDeviceIdentifier tries those sources in a fixed order and, as
 * a last resort, stores a generated UUID. Network-dependent values sit behind loaded flags. Their
 * readers first register a single NetworkMonitor, whose callbacks call resetState to clear those
 * values when connectivity changes. Many getters catch every Throwable and return "" or -1 instead
 * of throwing.
 */
package app.httpcontrol;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.WindowManager;

import com.amap.api.col.cache.dz;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;

public abstract class DeviceIds {
    static String pendingId = "";
    static String cachedUtdid = "";
    private static String operatorCode = "";
    private static String simOperatorName = "";
    public static ConfigProvider provider;
    private static String extraId = "";
    private static String amapUuid = "";
    private static String screenSize = "";
    private static String customId = "";
    private static String cachedDeviceId;
    private static String cachedImei = "";
    private static String oaid = "";
    /**
     * Size in MiB. Zero means not yet computed, so a failed or zero-sized query is repeated on the
     * next call.
     */
    private static long totalStorage;
    static String utdidCache = "";
    /**
     * Stays -1 until getTelephonyNetworkType reads a value; resetState puts it back to -1.
     */
    private static int telephonyNetworkType = -1;
    /**
     * Cleared once a stored UTDID is missing or fails to decrypt, after which readUtdid returns ""
     * without reading storage again.
     */
    static volatile boolean utdidReadable = true;
    private static int connectivityType = -1;
    private static int totalMemory;
    private static boolean simNameLoaded;
    /**
     * Once set, getOaid returns "" for the rest of the process. Nothing in this class clears it.
     */
    private static boolean oaidDisabled;
    private static boolean connectivityTypeLoaded;
    private static boolean telephonyTypeLoaded;
    private static boolean operatorLoaded;
    /**
     * Set before the provider request is scheduled and never cleared, so getUtdid starts at most
     * one request, even if that request fails.
     */
    private static volatile boolean utdidRequested;
    /**
     * Once true, getOaid returns the current oaid, even if empty, instead of starting another
     * lookup.
     */
    private static boolean asyncDone;
    /**
     * Written by OpenIdConnection when the service connects, polled by fetchOaidFromService, and
     * set back to null there after unbinding.
     */
    private static IBinder oaidBinder;
    private static String signatureDigest;
    private static String osArch;
    static String serial = "";
    private static boolean serialLoaded;
    /**
     * Volatile so the null check in the synchronized getNetworkMonitor sees a monitor published by
     * another thread.
     */
    private static volatile NetworkMonitor networkMonitor;

    /**
     * Only stores the connected binder in the shared oaidBinder field. Nothing is done on
     * disconnect, so the binder remains until fetchOaidFromService clears it.
     */
    static final class OpenIdConnection implements ServiceConnection {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            oaidBinder = service;
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Assigns only while no provider is set, so the first non-null provider is kept and later
     * calls are ignored.
     */
    public static void setProvider(ConfigProvider configProvider) {
        if (provider == null) {
            provider = configProvider;
        }
    }

    public static ConfigProvider getProvider() {
        return provider;
    }

    public static String getNullId() {
        return "";
    }

    public static String getExtraId() {
        return extraId;
    }

    public static String getBlankId() {
        return "";
    }

    public static String getEmptyValue() {
        return "";
    }

    public static String getPlaceholder() {
        return "";
    }

    public static String getPendingId() {
        return pendingId;
    }

    public static String getReserved() {
        return "";
    }

    static String[] getEmptyPair() {
        return new String[]{"", ""};
    }

    public static String getDeviceId() {
        return cachedDeviceId;
    }

    public static String getMncCode() {
        if (Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        try {
            String imeiValue = getNullId();
            if (imeiValue.length() < 5) {
                return "";
            }
            return imeiValue.substring(3, 5);
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getCustomId() {
        return customId;
    }

    /**
     * Once serialLoaded is set, returns the cached value, with null turned into "". Otherwise it
     * tries three sources in order: a system setting, then SecurePrefs, then an XML file on
     * external storage.
     */
    public static String getSerial(Context context) {
        if (serialLoaded) {
            String value = serial;
            if (value == null) {
                return "";
            }
            return value;
        }
        try {
            String value = serial;
            if (value != null && !"".equals(value)) {
                return serial;
            }
            // Reads the fixed Settings.System key only when the encoded permission is granted;
            // without it, serial keeps its earlier value.
            if (hasPermission(context, CodecUtils.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLldSSVRFX1NFVFRJTkdT"))) {
                serial = Settings.System.getString(context.getContentResolver(), "mqBRboGZkQPcAkyk");
            }
            if (!TextUtils.isEmpty(serial)) {
                serialLoaded = true;
                return serial;
            }
        } catch (Throwable th) {
        }
        try {
            // Assigns serial inside the test, so an empty result from SecurePrefs still overwrites
            // serial before the XML fallback runs.
            if (!TextUtils.isEmpty(serial = readUtdidFromStore(context))) {
                serialLoaded = true;
                return serial;
            }
        } catch (Throwable th) {
        }
        try {
            // Marks the value loaded even when the XML read returns "". After one full pass, later
            // calls return the cached value without searching again.
            serial = readUtdidFromXml(context);
            serialLoaded = true;
        } catch (Throwable th) {
        }
        String value = serial;
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * Returns the cached value or one decrypted from storage. Otherwise it schedules a one-time
     * provider request and returns "" for this call, so callers see the id only after the request
     * has filled utdidCache.
     */
    public static String getUtdid(Context context) {
        try {
            if (!TextUtils.isEmpty(utdidCache)) {
                return utdidCache;
            }
            if (context == null) {
                return "";
            }
            utdidCache = readUtdid(context);
            if (!TextUtils.isEmpty(utdidCache)) {
                return utdidCache;
            }
            // Without a provider no request can be built, and utdidRequested stays false, so a
            // later call made after setProvider can still start the request.
            if (getProvider() == null) {
                return "";
            }
            if (utdidRequested) {
                return "";
            }
            utdidRequested = true;
            // The request runs as a TaskCallback handed to o0000O0_2, and its outcome is written
            // only to utdidCache.
            com.amap.api.col.s.o0000O0_2.OooO0o0().OooO0OO(new TaskCallback() {
                @Override
                public final void run() {
                    try {
                        Map params = provider.getParams();
                        // The serial from getSerial is the only non-constant input passed to the
                        // provider's encode.
                        String encoded = provider.encode(getSerial(context), "", "", getNullId());
                        if (!TextUtils.isEmpty(encoded)) {
                            com.amap.api.col.s.o00000O_2.OooO0Oo();
                            // The bytes are built by the provider and sent through o00000O_2. The
                            // response is decoded below with the platform default charset.
                            byte[] response = com.amap.api.col.s.o00000O_2.OooO0O0(provider.buildRequest(encoded.getBytes(), params)).bytes;
                            String id = provider.lookupId(context, new String(response));
                            // An empty lookup result leaves utdidCache unchanged. Because
                            // utdidRequested is never reset, no retry happens.
                            if (!TextUtils.isEmpty(id)) {
                                utdidCache = id;
                            }
                        }
                    } catch (Throwable th) {
                    }
                }
            });
        } catch (Throwable th) {
        }
        return "";
    }

    /**
     * Prefers a non-empty cachedUtdid. Otherwise it asks the provider's getId, and falls back to
     * "" when no provider is set or the call throws.
     */
    public static String getProviderId() {
        String id = "";
        try {
            if (!TextUtils.isEmpty(cachedUtdid)) {
                return cachedUtdid;
            }
            ConfigProvider configProvider = provider;
            if (configProvider == null) {
                return "";
            }
            String id2 = configProvider.getId();
            return id2;
        } catch (Throwable th) {
            return id;
        }
    }

    public static String getSimOperatorName(Context context) {
        try {
            return readSimOperatorName(context);
        } catch (Throwable th) {
            th.printStackTrace();
            return "";
        }
    }

    public static int getNetworkType(Context context) {
        try {
            return getTelephonyNetworkType(context);
        } catch (Throwable th) {
            return -1;
        }
    }

    /**
     * Returns the active network's type name, or "" without the encoded permission, without a
     * ConnectivityManager, or with no active network. Unlike readConnectivityType, nothing is
     * cached.
     */
    public static String getNetworkTypeName(Context context) {
        try {
            if (!hasPermission(context, CodecUtils.decode("AYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19ORVRXT1JLX1NUQVRF"))) {
                return "";
            }
            ConnectivityManager connectivityManagerGet = getConnectivityManager(context);
            if (connectivityManagerGet == null) {
                return "";
            }
            NetworkInfo activeNetworkInfo = connectivityManagerGet.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return "";
            }
            return activeNetworkInfo.getTypeName();
        } catch (Throwable th) {
            return "";
        }
    }

    public static int getConnectivityType(Context context) {
        try {
            return readConnectivityType(context);
        } catch (Throwable th) {
            return -1;
        }
    }

    /**
     * Queries DeviceIdProvider only while cachedImei is empty. A non-empty result is reused, and
     * on failure the previous value is returned.
     */
    public static String getDeviceIdFromProvider(Context context) {
        try {
            if (TextUtils.isEmpty(cachedImei)) {
                cachedImei = DeviceIdProvider.getId(context);
            }
            return cachedImei;
        } catch (Throwable th) {
            return cachedImei;
        }
    }

    /**
     * Takes the first non-empty value from customId, getUtdid, getSerial, getOaid, getEmptyValue
     * and getOrCreateUuid. For example, with customId, UTDID and serial all empty and an OAID of
     * "abc", it returns "abc". The UUID step creates and saves a new id when none is stored, so
     * this normally ends non-empty.
     */
    public static String getDeviceIdentifier(Context context) {
        String str = "";
        try {
            str = getCustomId();
            if (TextUtils.isEmpty(str)) {
                str = getUtdid(context);
            }
            if (TextUtils.isEmpty(str)) {
                str = getSerial(context);
            }
            if (TextUtils.isEmpty(str)) {
                str = getOaid(context);
            }
            if (TextUtils.isEmpty(str)) {
                str = getEmptyValue();
            }
            if (TextUtils.isEmpty(str)) {
                str = getOrCreateUuid(context);
            }
        } catch (Throwable unused) {
        }
        return str;
    }

    /**
     * Writes the shorter side first, whatever the orientation: 1080 wide by 2340 high gives
     * "1080*2340", and so does the same screen in landscape. Square screens take the else branch
     * with equal numbers.
     */
    static String getScreenResolution(Context context) {
        try {
            if (screenSize != null && !"".equals(screenSize)) {
                return screenSize;
            }
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            if (windowManager == null) {
                return "";
            }
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int i = displayMetrics.widthPixels;
            int i2 = displayMetrics.heightPixels;
            String str = "*";
            if (i2 > i) {
                StringBuilder sb = new StringBuilder();
                sb.append(i);
                sb.append(str);
                sb.append(i2);
                screenSize = sb.toString();
            } else {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(i2);
                sb2.append(str);
                sb2.append(i);
                screenSize = sb2.toString();
            }
        } catch (Throwable unused) {
        }
        return screenSize;
    }

    /**
     * Adds the root and external storage sizes, each computed as block count times block size
     * divided by 1048576. For example, 262144 blocks of 4096 bytes give 1024 MiB.
     */
    public static long getTotalStorage() {
        long j = totalStorage;
        if (j != 0) {
            return j;
        }
        try {
            StatFs statFs = new StatFs(Environment.getRootDirectory().getAbsolutePath());
            StatFs statFs2 = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            long blockSizeLong = statFs.getBlockSizeLong();
            long blockCountLong = (statFs.getBlockCountLong() * blockSizeLong) / 1048576;
            long blockSizeLong2 = statFs2.getBlockSizeLong();
            totalStorage = blockCountLong + ((statFs2.getBlockCountLong() * blockSizeLong2) / 1048576);
        } catch (Throwable unused) {
        }
        return totalStorage;
    }

    /**
     * This method has no try block, so exceptions from the system service propagate to the caller.
     */
    public static int getTotalMemory(Context context) {
        int i = totalMemory;
        if (i != 0) {
            return i;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager == null) {
            return 0;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Converts bytes to MiB. For 8589934592 bytes, the first division gives 8388608, which
        // fits in an int, and the second gives 8192.
        totalMemory = (int) (memoryInfo.totalMem / 1024) / 1024;
        return totalMemory;
    }

    /**
     * Returns the part of the network operator after its first three characters.
     * getNetworkOperator returns MCC then MNC, so "310260" yields "260".
     */
    static String getOperatorCode(Context context) {
        if (operatorLoaded) {
            return operatorCode;
        }
        try {
            // Registers the network monitor before reading, so a later connectivity change clears
            // operatorCode through resetState.
            getNetworkMonitor(context);
            TelephonyManager telephonyManagerGet = getTelephonyManager(context);
            if (telephonyManagerGet == null) {
                // A missing TelephonyManager does not mark the value loaded, so the next call
                // tries again.
                return operatorCode;
            }
            String networkOperator = telephonyManagerGet.getNetworkOperator();
            // Values shorter than three characters are cached as "" until resetState. Exactly
            // three characters would give "" from substring as well.
            if (TextUtils.isEmpty(networkOperator) || networkOperator.length() < 3) {
                operatorLoaded = true;
                return operatorCode;
            }
            operatorCode = networkOperator.substring(3);
            operatorLoaded = true;
        } catch (Throwable unused) {
        }
        return operatorCode;
    }

    static String getSimName(Context context) {
        try {
            return readSimOperatorName(context);
        } catch (Throwable unused) {
            return "";
        }
    }

    public static int getConnectivityTypeSafe(Context context) {
        try {
            return readConnectivityType(context);
        } catch (Throwable th) {
            th.printStackTrace();
            return -1;
        }
    }

    public static int getNetworkTypeSafe(Context context) {
        try {
            return getTelephonyNetworkType(context);
        } catch (Throwable th) {
            th.printStackTrace();
            return -1;
        }
    }

    /**
     * Caches the os.arch system property. A null or empty property is read again on each call.
     */
    public static String getOsArch() {
        if (!TextUtils.isEmpty(osArch)) {
            return osArch;
        }
        osArch = System.getProperty("os.arch");
        return osArch;
    }

    /**
     * The checks run in a fixed order: disabled returns "", a cached value is returned, a finished
     * lookup returns whatever it found, and only then does a lookup start. The lookup blocks, so
     * it runs directly only off the main looper; on the main thread it is scheduled and this call
     * returns the current oaid.
     */
    public static String getOaid(Context context) {
        try {
            String str = oaid;
            if (oaidDisabled) {
                return "";
            }
            if (!TextUtils.isEmpty(str)) {
                return oaid;
            }
            if (asyncDone) {
                return oaid;
            } else if (Looper.getMainLooper() != Looper.myLooper()) {
                // Set before the blocking lookup, so calls made after this point return the
                // current value instead of starting a second lookup.
                asyncDone = true;
                return fetchOaidByManufacturer(context);
            } else {
                com.amap.api.col.s.o0000O0_2.OooO0o0().OooO0OO(new TaskCallback() {
                    @Override
                    public final void run() {
                        DeviceIds.fetchOaidByManufacturer(context);
                        asyncDone = true;
                    }
                });
            }
        } catch (Throwable th) {
        }
        return oaid;
    }

    /**
     * Chooses the lookup path by matching Build.MANUFACTURER and Build.BRAND, case-insensitively,
     * against encoded names. The first group uses reflection and the second uses the content
     * provider. The next three groups bind a service with modes 2, 4 and 5. A device matching no
     * group sets oaidDisabled and returns the current oaid.
     */
    private static String fetchOaidByManufacturer(Context context) {
        if (!CodecUtils.decode("IeGlhb21p").equalsIgnoreCase(Build.MANUFACTURER) && !CodecUtils.decode("IeGlhb21p").equalsIgnoreCase(Build.BRAND) && !CodecUtils.decode("IUkVETUk=").equalsIgnoreCase(Build.MANUFACTURER) && !CodecUtils.decode("IUkVETUk=").equalsIgnoreCase(Build.BRAND)) {
            if (CodecUtils.decode("Idml2bw").equalsIgnoreCase(Build.MANUFACTURER) || CodecUtils.decode("Idml2bw").equalsIgnoreCase(Build.BRAND)) {
                return queryVivoOaid(context);
            }
            // In this group the second encoded name is compared only with MANUFACTURER.
            if (!CodecUtils.decode("IaHVhd2Vp").equalsIgnoreCase(Build.MANUFACTURER) && !CodecUtils.decode("IaHVhd2Vp").equalsIgnoreCase(Build.BRAND) && !CodecUtils.decode("ISE9OT1I=").equalsIgnoreCase(Build.MANUFACTURER)) {
                if (!CodecUtils.decode("Mc2Ftc3VuZw").equalsIgnoreCase(Build.MANUFACTURER) && !CodecUtils.decode("Mc2Ftc3VuZw").equalsIgnoreCase(Build.BRAND)) {
                    // The last of these encoded names is compared only with BRAND.
                    if (!CodecUtils.decode("IT1BQTw").equalsIgnoreCase(Build.MANUFACTURER) && !CodecUtils.decode("IT1BQTw").equalsIgnoreCase(Build.BRAND) && !CodecUtils.decode("MT25lUGx1cw").equalsIgnoreCase(Build.MANUFACTURER) && !CodecUtils.decode("MT25lUGx1cw").equalsIgnoreCase(Build.BRAND) && !CodecUtils.decode("IUkVBTE1F").equalsIgnoreCase(Build.BRAND)) {
                        oaidDisabled = true;
                        return oaid;
                    }
                    return fetchOaidFromService(context, 5);
                }
                return fetchOaidFromService(context, 4);
            }
            return fetchOaidFromService(context, 2);
        }
        return getOaidByReflection(context);
    }

    /**
     * Binds a service chosen by the mode and blocks while polling for its binder. It then issues
     * transaction 1 and reads the id from the reply. ServiceConnection callbacks arrive on the
     * main thread, so this must not run there or oaidBinder would never be set during the poll.
     */
    private static String fetchOaidFromService(Context context, int i) {
        try {
            Intent intent = new Intent();
            if (i == 2) {
                intent.setAction(CodecUtils.decode("WY29tLnVvZGlzLm9wZW5kZXZpY2UuT1BFTklEU19TRVJWSUNF"));
                intent.setPackage(CodecUtils.decode("UY29tLmh1YXdlaS5od2lk"));
            } else if (i == 4) {
                intent.setClassName(CodecUtils.decode("WY29tLnNhbXN1bmcuYW5kcm9pZC5kZXZpY2VpZHNlcnZpY2U"), CodecUtils.decode("QY29tLnNhbXN1bmcuYW5kcm9pZC5kZXZpY2VpZHNlcnZpY2UuRGV2aWNlSWRTZXJ2aWNl"));
            } else if (i != 5) {
                oaidDisabled = true;
                return oaid;
            } else {
                intent.setClassName(CodecUtils.decode("YY29tLmhleXRhcC5vcGVuaWQ"), CodecUtils.decode("SY29tLmhleXRhcC5vcGVuaWQuSWRlbnRpZnlTZXJ2aWNl"));
                intent.setAction(CodecUtils.decode("EYWN0aW9uLmNvbS5oZXl0YXAub3BlbmlkLk9QRU5fSURfU0VSVklDRQ"));
            }
            OpenIdConnection openIdConnection = new OpenIdConnection();
            // Flag 1 is Context.BIND_AUTO_CREATE. If binding is refused, nothing is unbound and
            // the current oaid is returned.
            if (context.bindService(intent, openIdConnection, 1)) {
                // Poll up to 100 times, 15 ms apart, until the bound service has answered
                int i2 = 0;
                while (i2 < 100 && TextUtils.isEmpty(oaid)) {
                    i2++;
                    IBinder iBinder = oaidBinder;
                    if (iBinder != null) {
                        // A fresh pair of parcels is used for each attempt and recycled in the
                        // finally block, even when the transaction throws.
                        Parcel parcelObtain = Parcel.obtain();
                        Parcel parcelObtain2 = Parcel.obtain();
                        try {
                            boolean z = true;
                            if (i == 2) {
                                parcelObtain.writeInterfaceToken(CodecUtils.decode("UY29tLnVvZGlzLm9wZW5kZXZpY2UuYWlkbC5PcGVuRGV2aWNlSWRlbnRpZmllclNlcnZpY2U"));
                            } else if (i != 4) {
                                if (i == 5) {
                                    parcelObtain.writeInterfaceToken(CodecUtils.decode("KY29tLmhleXRhcC5vcGVuaWQuSU9wZW5JRA"));
                                    parcelObtain.writeString(context.getPackageName());
                                    // Mode 5 adds the caller's package name, its certificate
                                    // digest and an encoded constant after the interface token.
                                    parcelObtain.writeString(getSignatureDigest(context));
                                    parcelObtain.writeString(CodecUtils.decode("IT1VJRA"));
                                } else {
                                    z = false;
                                }
                            } else {
                                parcelObtain.writeInterfaceToken(CodecUtils.decode("UY29tLnNhbXN1bmcuYW5kcm9pZC5kZXZpY2VpZHNlcnZpY2UuSURldmljZUlkU2VydmljZQ"));
                            }
                            if (z) {
                                iBinder.transact(1, parcelObtain, parcelObtain2, 0);
                                // readException rethrows any error the service wrote into the
                                // reply. That error is caught below and reported with the mode,
                                // and polling continues with the next attempt.
                                parcelObtain2.readException();
                                oaid = parcelObtain2.readString();
                            }
                        } catch (Throwable th) {
                            BaseReporter.report(th, "oac", String.valueOf(i));
                        } finally {
                            parcelObtain2.recycle();
                            parcelObtain.recycle();
                        }
                    }
                    // About 100 rounds of 15 ms bound the wait to roughly 1.5 seconds, plus the
                    // time spent in transactions.
                    Thread.sleep(15);
                }
                context.unbindService(openIdConnection);
                // Cleared after unbinding, so a later bind cannot use a binder from an earlier
                // connection.
                oaidBinder = null;
            }
            return oaid;
        } catch (Throwable th2) {
            BaseReporter.report(th2, "oa", String.valueOf(i));
            // Any failure outside the transaction, such as bindService throwing, stops further
            // OAID lookups for the process.
            oaidDisabled = true;
            return oaid;
        }
    }

    /**
     * Hashes the first signing certificate (flag 64 is PackageManager.GET_SIGNATURES) with an
     * encoded algorithm name and caches the lowercase hex string. On failure it returns "" and
     * caches nothing.
     */
    private static String getSignatureDigest(Context context) {
        try {
            String str = signatureDigest;
            if (TextUtils.isEmpty(str)) {
                byte[] byteArray = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
                MessageDigest instance = MessageDigest.getInstance(CodecUtils.decode("IU0hBMQ"));
                instance.update(byteArray);
                StringBuffer stringBuffer = new StringBuffer();
                for (byte b : instance.digest()) {
                    // Setting bit 8 always gives three hex digits, and dropping the first keeps
                    // two. Byte 0x0A becomes "10a", then "0a"; byte -1 becomes "1ff", then "ff".
                    stringBuffer.append(Integer.toHexString((b & 255) | 256).substring(1, 3));
                }
                str = stringBuffer.toString();
                if (!TextUtils.isEmpty(str)) {
                    signatureDigest = str;
                }
            }
            return str;
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Loads a class by an encoded name, creates it with its no-argument constructor and calls an
     * encoded method with the Context. A null result leaves oaid as it was, and any failure
     * disables later lookups.
     */
    private static String getOaidByReflection(Context context) {
        try {
            Class clsForName = Class.forName(CodecUtils.decode("WY29tLmFuZHJvaWQuaWQuaW1wbC5JZFByb3ZpZGVySW1wbA"));
            Object objNewInstance = clsForName.newInstance();
            Object objInvoke = clsForName.getMethod(CodecUtils.decode("MZ2V0T0FJRA"), new Class[]{Context.class}).invoke(objNewInstance, new Object[]{context});
            if (objInvoke != null) {
                oaid = (String) objInvoke;
            }
        } catch (Throwable th) {
            BaseReporter.report(th, "oa", "xm");
            oaidDisabled = true;
        }
        return oaid;
    }

    /**
     * Reads every row of the encoded content URI and takes the column whose name matches an
     * encoded name. The break leaves only the column loop, so with several rows the last row's
     * value is kept.
     */
    private static String queryVivoOaid(Context context) {
        try {
            Cursor cursor = context.getContentResolver().query(Uri.parse(CodecUtils.decode("QY29udGVudDovL2NvbS52aXZvLnZtcy5JZFByb3ZpZGVyL0lkZW50aWZpZXJJZC9PQUlE")), null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int columnCount = cursor.getColumnCount();
                    for (int i = 0; i < columnCount; i++) {
                        if (CodecUtils.decode("IdmFsdWU").equals(cursor.getColumnName(i))) {
                            oaid = cursor.getString(i);
                            break;
                        }
                    }
                }
                cursor.close();
            }
        } catch (Throwable th) {
            oaidDisabled = true;
            BaseReporter.report(th, "oa", "vivo");
        }
        return oaid;
    }

    /**
     * Reuses the in-memory value, then the encoded value stored under "a1" in "open_common".
     * Otherwise it generates "amap" plus 32 lowercase hex digits and saves it encoded, so later
     * runs read the same id back.
     */
    private static String getOrCreateUuid(Context context) {
        if (!TextUtils.isEmpty(amapUuid)) {
            return amapUuid;
        }
        try {
            String string2 = SecurePrefs.getString2(context, "open_common", "a1", "");
            if (TextUtils.isEmpty(string2)) {
                amapUuid = "amap" + UUID.randomUUID().toString().replace("-", "").toLowerCase();
                SharedPreferences.Editor editor = SecurePrefs.getEditor(context, "open_common");
                SecurePrefs.putString(editor, "a1", CodecUtils.encode(amapUuid));
                SecurePrefs.applyEditor(editor);
            } else {
                amapUuid = CodecUtils.decode(string2);
            }
        } catch (Throwable unused) {
        }
        return amapUuid;
    }

    /**
     * A missing permission or TelephonyManager returns without setting simNameLoaded, so the read
     * is retried. Once read, the name is cached even if empty, until resetState.
     */
    private static String readSimOperatorName(Context context) {
        if (simNameLoaded) {
            return simOperatorName;
        }
        getNetworkMonitor(context);
        if (!hasPermission(context, CodecUtils.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfUEhPTkVfU1RBVEU="))) {
            return simOperatorName;
        }
        TelephonyManager telephonyManagerGet = getTelephonyManager(context);
        if (telephonyManagerGet == null) {
            return simOperatorName;
        }
        simOperatorName = telephonyManagerGet.getSimOperatorName();
        // Falls back to the network operator name when the SIM reports no name.
        if (TextUtils.isEmpty(simOperatorName)) {
            simOperatorName = telephonyManagerGet.getNetworkOperatorName();
        }
        simNameLoaded = true;
        return simOperatorName;
    }

    /**
     * A null context, missing permission or missing ConnectivityManager leaves the value uncached.
     * With no active network, -1 is cached until resetState clears it.
     */
    private static int readConnectivityType(Context context) {
        if (connectivityTypeLoaded) {
            return connectivityType;
        }
        getNetworkMonitor(context);
        if (context == null || !hasPermission(context, CodecUtils.decode("AYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19ORVRXT1JLX1NUQVRF"))) {
            return connectivityType;
        }
        ConnectivityManager connectivityManagerGet = getConnectivityManager(context);
        if (connectivityManagerGet == null) {
            return connectivityType;
        }
        NetworkInfo activeNetworkInfo = connectivityManagerGet.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            connectivityTypeLoaded = true;
            return connectivityType;
        }
        int type = activeNetworkInfo.getType();
        connectivityType = type;
        connectivityTypeLoaded = true;
        return type;
    }

    /**
     * Reads the stored UTDID and decrypts it with AesCipher, using two decoded constants. An empty
     * stored value or a failed decryption clears utdidReadable, so later calls skip storage.
     */
    private static String readUtdid(Context context) {
        if (!utdidReadable) {
            return "";
        }
        String str = "";
        try {
            str = readStoredUtdid(context);
        } catch (Throwable unused) {
        }
        if (TextUtils.isEmpty(str)) {
            utdidReadable = false;
            return "";
        }
        try {
            byte[] bytes = CodecUtils.decode("MAAAAAAAAAAAAAAAAAAAAAA").getBytes("UTF-8");
            return new String(AesCipher.decrypt(CodecUtils.decode("HYW1hcGFkaXVhbWFwYWRpdWFtYXBhZGl1YW1hcGFkaXU").getBytes("UTF-8"), AesCipher.toBytes(str), bytes), "UTF-8");
        } catch (Throwable unused2) {
            utdidReadable = false;
            return "";
        }
    }

    /**
     * Checks the backup file on external storage first, then a SharedPreferences entry whose key
     * goes through KeyEncoder.
     */
    private static String readStoredUtdid(Context context) {
        String str = "";
        try {
            str = readUtdidFromFile(context);
        } catch (Throwable unused) {
        }
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(CodecUtils.decode("SU2hhcmVkUHJlZmVyZW5jZUFkaXU"), 0)
                .getString(KeyEncoder.encodeKey(CodecUtils.decode("RYW1hcF9kZXZpY2VfYWRpdQ")), "");
    }

    /**
     * Scans the XML file for text inside an element that has an attribute value of "UTDID2" or
     * "UTDID". Event codes 1 to 4 are XmlPullParser END_DOCUMENT, START_TAG, END_TAG and TEXT.
     * Without read permission, with no mounted storage, or with no match, it returns "".
     */
    private static String readUtdidFromXml(Context context) {
        InputStream inputStream = null;
        try {
            if (CodecUtils.hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE") && "mounted".equals(Environment.getExternalStorageState())) {
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.UTSystemConfig/Global/Alvin2.xml");
                XmlPullParser newPullParser = Xml.newPullParser();
                int i = newPullParser.getEventType();
                inputStream = new FileInputStream(file);
                newPullParser.setInput(inputStream, "utf-8");
                // Set while inside an element carrying a UTDID attribute
                boolean z = false;
                for (; i != 1; i = newPullParser.next()) {
                    switch (i) {
                        case 2:
                            if (newPullParser.getAttributeCount() > 0) {
                                int attributeCount = newPullParser.getAttributeCount();
                                for (int i2 = 0; i2 < attributeCount; i2++) {
                                    String attributeValue = newPullParser.getAttributeValue(i2);
                                    if ("UTDID2".equals(attributeValue) || "UTDID".equals(attributeValue)) {
                                        z = true;
                                    }
                                }
                            }
                            break;
                        case 3:
                            // Any end tag clears the flag, so only text that comes before the
                            // first end tag inside the matching element is returned.
                            z = false;
                            break;
                        case 4:
                            if (z) {
                                String text = newPullParser.getText();
                                try {
                                    inputStream.close();
                                } catch (Throwable e) {
                                }
                                return text;
                            }
                            break;
                    }
                }
            }
        } catch (Throwable th) {
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Throwable e) {
            }
        }
        return "";
    }

    /**
     * Returns the value half of a two-part record, but only when the key half equals the encoded
     * key. A zero-length file is deleted and treated as missing.
     */
    private static String readUtdidFromFile(Context context) {
        if (!hasPermission(context, CodecUtils.decode("EYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfRVhURVJOQUxfU1RPUkFHRQ=="))) {
            return "";
        }
        String encodedKey = KeyEncoder.encodeKey(CodecUtils.decode("LYW1hcF9kZXZpY2VfYWRpdQ"));
        String externalStoragePath = getExternalStoragePath(context);
        if (TextUtils.isEmpty(externalStoragePath)) {
            return "";
        }
        // The file sits in a subdirectory of the first non-removable volume found by
        // getExternalStoragePath.
        String str = externalStoragePath + File.separator + CodecUtils.decode("KYmFja3Vwcw");
        File file = new File(str, CodecUtils.decode("MLmFkaXU"));
        if (file.exists() && file.canRead()) {
            if (file.length() == 0) {
                file.delete();
                return "";
            }
            ByteArrayOutputStream bos = null;
            RandomAccessFile raw = null;
            try {
                raw = new RandomAccessFile(file, "r");
                byte[] bytes = new byte[1024];
                bos = new ByteArrayOutputStream();
                while (true) {
                    int read = raw.read(bytes);
                    if (read == -1) {
                        break;
                    }
                    bos.write(bytes, 0, read);
                }
                // The file holds the encoded key and the value, split by a separator
                String line = new String(bos.toByteArray(), "UTF-8");
                String[] split;
                // String.split treats the separator as a regular expression. A value containing
                // the separator gives more than two parts and is rejected.
                if (!TextUtils.isEmpty(line) && line.contains(CodecUtils.decode("SIw"))
                        && (split = line.split(CodecUtils.decode("SIw"))) != null && split.length == 2
                        && TextUtils.equals(encodedKey, split[0])) {
                    return split[1];
                }
            } catch (Throwable th) {
            } finally {
                closeQuietly(bos);
                closeQuietly(raw);
            }
        }
        return "";
    }

    /**
     * Uses reflection to list storage volumes and returns the path of the first one that is not
     * removable. Returns null when none qualifies or reflection fails; callers test the result
     * with TextUtils.isEmpty.
     */
    private static String getExternalStoragePath(Context context) {
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            Class<?> cls = Class.forName(CodecUtils.decode("SYW5kcm9pZC5vcy5zdG9yYWdlLlN0b3JhZ2VWb2x1bWU"));
            Method method = storageManager.getClass().getMethod(CodecUtils.decode("MZ2V0Vm9sdW1lTGlzdA"), new Class[0]);
            Method method2 = cls.getMethod(CodecUtils.decode("FZ2V0UGF0aA"), new Class[0]);
            Method method3 = cls.getMethod(CodecUtils.decode("DaXNSZW1vdmFibGU"), new Class[0]);
            Object objInvoke = method.invoke(storageManager, new Object[0]);
            int length = Array.getLength(objInvoke);
            for (int i = 0; i < length; i++) {
                Object obj = Array.get(objInvoke, i);
                String str = (String) method2.invoke(obj, new Object[0]);
                if (!((Boolean) method3.invoke(obj, new Object[0])).booleanValue()) {
                    return str;
                }
            }
        } catch (Throwable th) {
        }
        return null;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Prefers the "UTDID2" entry and falls back to "UTDID", both in the "Alvin2" store.
     */
    private static String readUtdidFromStore(Context context) {
        try {
            String string2 = SecurePrefs.getString2(context, "Alvin2", "UTDID2", "");
            return !TextUtils.isEmpty(string2) ? string2 : SecurePrefs.getString2(context, "Alvin2", "UTDID", "");
        } catch (Throwable unused) {
            return "";
        }
    }

    /**
     * Same caching as readConnectivityType. Without the encoded permission or a TelephonyManager,
     * -1 is returned and not cached, so the next call checks again.
     */
    private static int getTelephonyNetworkType(Context context) {
        if (telephonyTypeLoaded) {
            return telephonyNetworkType;
        }
        getNetworkMonitor(context);
        if (!hasPermission(context, CodecUtils.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfUEhPTkVfU1RBVEU="))) {
            return telephonyNetworkType;
        }
        TelephonyManager telephonyManagerGet = getTelephonyManager(context);
        if (telephonyManagerGet == null) {
            return telephonyNetworkType;
        }
        int networkType = telephonyManagerGet.getNetworkType();
        telephonyNetworkType = networkType;
        telephonyTypeLoaded = true;
        return networkType;
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService("phone");
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService("connectivity");
    }

    /**
     * Synchronized so concurrent first calls create and register a single monitor. A null context
     * returns null without creating one, leaving a later call to do it.
     */
    private static synchronized NetworkMonitor getNetworkMonitor(Context context) {
        if (networkMonitor == null) {
            if (context == null) {
                return null;
            }
            networkMonitor = new NetworkMonitor();
            networkMonitor.register(context.getApplicationContext());
        }
        return networkMonitor;
    }

    private static boolean hasPermission(Context context, String str) {
        // 0 is PackageManager.PERMISSION_GRANTED. A null context counts as not granted.
        return context != null && context.checkCallingOrSelfPermission(str) == 0;
    }

    /**
     * Clears only the network-dependent caches and their flags, so the next reads query the system
     * again. Identifier caches such as oaid and the UTDID are left alone.
     */
    public static void resetState() {
        connectivityType = -1;
        connectivityTypeLoaded = false;
        telephonyNetworkType = -1;
        telephonyTypeLoaded = false;
        simOperatorName = "";
        simNameLoaded = false;
        operatorCode = "";
        operatorLoaded = false;
    }

    /**
     * getUtdid calls getParams, encode, buildRequest and lookupId, in that order. getProviderId
     * calls getId.
     */
    public interface ConfigProvider {
        dz buildRequest(byte[] bArr, Map map);

        String encode(String str, String str2, String str3, String str4);

        String getId();

        String lookupId(Context context, String str);

        Map getParams();
    }

    /**
     * All state is static, so registration happens at most once per process, no matter how many
     * instances exist. Each network change reported through the receiver or the callback calls
     * DeviceIds.resetState.
     */
    public static final class NetworkMonitor {
        private static ConnectivityManager.NetworkCallback networkCallback;
        private static NetworkRequest networkRequest;
        private static BroadcastReceiver receiver;
        private static ConnectivityManager connectivityManager;
        private static Context appContext;

        public final void register(Context context) {
            if (Build.VERSION.SDK_INT < 24) {
                // The non-null receiver check stops a second registration on older releases.
                if (context == null || receiver != null) {
                    return;
                }
                receiver = new BroadcastReceiver() {
                    @Override
                    public final void onReceive(Context context, Intent intent) {
                        if (CodecUtils.decode("WYW5kcm9pZC5uZXQuY29ubi5DT05ORUNUSVZJVFlfQ0hBTkdF").equals(intent.getAction())) {
                            DeviceIds.resetState();
                        }
                    }
                };
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(CodecUtils.decode("WYW5kcm9pZC5uZXQuY29ubi5DT05ORUNUSVZJVFlfQ0hBTkdF"));
                context.registerReceiver(receiver, intentFilter);
                return;
            }
            // From API 24 on, the callback is registered only with the encoded permission granted
            // and only while no ConnectivityManager is stored.
            if (!DeviceIds.hasPermission(context, CodecUtils.decode("AYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19ORVRXT1JLX1NUQVRF"))) {
                return;
            }
            if (context == null || connectivityManager != null) {
                return;
            }
            connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                // Matches networks that have capabilities 0 and 1. Both gaining and losing such a
                // network reset the cached values.
                networkRequest = new NetworkRequest.Builder().addCapability(0).addCapability(1).build();
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public final void onAvailable(Network network) {
                        super.onAvailable(network);
                        DeviceIds.resetState();
                    }

                    @Override
                    public final void onLost(Network network) {
                        super.onLost(network);
                        DeviceIds.resetState();
                    }
                };
                connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
                appContext = context;
            }
        }
    }
}
