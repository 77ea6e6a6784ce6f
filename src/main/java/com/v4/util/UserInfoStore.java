/*
 * Stores the logged-in user as JSON in the save_user SharedPreferences under one key. The JSON is
 * encrypted with AesCipher using the key and IV from SecurityUtil.loadConfig and marked with a
 * prefix. A lazily created singleton keeps the last loaded or saved UserEntity in memory, so
 * loadUser reads preferences only until a user is cached, and clear empties both. Older
 * unencrypted entries are read as plain JSON and written back encrypted.
 */
package com.v4.util;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.tortera.Entity.UserEntity;

import app.common.JsonUtils;

import app.util2.AesCipher;

public class UserInfoStore {
    private static volatile UserInfoStore instance;
    private static String userInfoKey = "UserInfor";
    private static String encryptedPrefix = "==user_info==";
    /**
     * This is opened when the class initializes, so the application context must exist before any
     * member is first used.
     */
    private static SharedPreferences pref = SampleApplicationLike.getAppContext().getSharedPreferences("save_user", 0);

    private UserEntity cachedUser = null;

    private UserInfoStore() {
    }

    public static void clear() {
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
        getInstance().cachedUser = null;
    }

    /**
     * Double-checked locking on the volatile field creates a single instance even under concurrent
     * first calls.
     */
    public static UserInfoStore getInstance() {
        if (null == instance) {
            synchronized (UserInfoStore.class) {
                if (null == instance) {
                    instance = new UserInfoStore();
                }
            }
        }

        return instance;
    }

    public static String getUserId() {
        UserEntity result = getInstance().loadUser();
        return (result == null || result.getUserId() == null) ? "" : result.getUserId();
    }

    /**
     * A blank stored value gives null without caching, so the next call reads preferences again.
     * An encrypted value drops its prefix before decrypting, and a plain one drops a leading
     * byte-order mark. Text that ends up empty clears all stored data. Any exception gives null.
     */
    private UserEntity loadUser() {
        boolean plainText = true;
        try {
            if (this.cachedUser != null) {
                return this.cachedUser;
            }
            UserEntity r = null;
            String accountInfo = pref.getString(userInfoKey, "");

            if (accountInfo.trim().isEmpty()) {
                return r;
            }

            if (accountInfo.startsWith(encryptedPrefix)) {
                plainText = false;
                JsonObject config = SecurityUtil.loadConfig(SampleApplicationLike.getAppContext());
                accountInfo = AesCipher.decrypt(accountInfo.substring(encryptedPrefix.length()), config.get("appAesKey").getAsString(), config.get("appAesIv").getAsString());
            } else if (accountInfo.startsWith("\ufeff")) {
                accountInfo = accountInfo.substring(1);
            }
            if (accountInfo.isEmpty()) {
                clear();
                return null;
            } else {
                UserEntity result = (UserEntity) JsonUtils.fromJson(accountInfo, UserEntity.class);
                // Data stored unencrypted is saved again in encrypted form
                if (plainText && result != null && result.getUserId() != null && !result.getUserId().isEmpty()) {
                    persistEncrypted(accountInfo);
                }
                this.cachedUser = result;
                return result;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The cache is updated only after the encrypted value is committed, so a failed write leaves
     * the previous user in memory.
     */
    public static boolean saveUser(UserEntity user) {
        if (user == null) return false;
        String accountInfo = JsonUtils.toJson(user);
        if (persistEncrypted(accountInfo)) {
            getInstance().cachedUser = user;
            return true;
        }
        return false;
    }

    public static UserEntity getUser() {
        return getInstance().loadUser();
    }

    private static boolean persistEncrypted(String plainJson) {
        // Without a config the process is killed. Otherwise the value is encrypted and committed
        // synchronously, and commit's result is returned.
        if (plainJson == null || plainJson.isEmpty()) return false;
        JsonObject config = SecurityUtil.loadConfig(SampleApplicationLike.getAppContext());
        if (config == null) {
            SecurityUtil.killProcess(null);
            return false;
        }
        String encrypted;
        try {
            encrypted = AesCipher.encrypt(plainJson, config.get("appAesKey").getAsString(), config.get("appAesIv").getAsString());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(userInfoKey, encryptedPrefix + encrypted);
        return editor.commit();
    }
    
    public static boolean isLoggedIn() {
        return !getUserId().isEmpty();
    }
}
