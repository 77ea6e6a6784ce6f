/*
 * Wraps one private SharedPreferences file in a process-wide singleton with typed getters and
 * setters, plus string variants that pass values through a pluggable encoder. init must run first.
 * Until then every getter returns its default, and every put or remove returns false without
 * writing.
 */
package com.v4.util

import android.content.Context
import android.content.SharedPreferences

/**
 * 持久化工具类
 */
object PersistenceUtil {

    interface IDataEncoder {
        /**
         * 加密
         */
        fun encode(origin: String?): String?

        /**
         * 解密
         */
        fun decode(origin: String?): String?
    }

    private var mInit: Boolean = false
    private var mPref: SharedPreferences? = null
    private var mEncoder: IDataEncoder? = null

    /**
     * 初始化
     */
    fun init(ctx: Context, encoder: IDataEncoder?): Unit {
        // Later calls are ignored, so the first caller's context and encoder stay in effect.
        if (mInit) {
            // 只初始化一次
            return
        }

        // Mode 0 is Context.MODE_PRIVATE.
        mPref = ctx.getSharedPreferences("JDCultureCloud", 0)
        mEncoder = encoder
        mInit = true
    }

    /**
     * 是否包含
     * @return 失败返回false
     */
    fun contains(key: String): Boolean {
        return mPref?.contains(key) ?: false
    }

    fun getFloat(key: String, def: Float): Float {
        return mPref?.getFloat(key, def) ?: def
    }

    fun getInt(key: String, def: Int): Int {
        return mPref?.getInt(key, def) ?: def
    }

    fun getLong(key: String, def: Long): Long {
        return mPref?.getLong(key, def) ?: def
    }

    fun getString(key: String, def: String?): String? {
        return mPref?.getString(key, def) ?: def
    }

    fun getStringSecure(key: String, def: String?): String? {
        // When the key is absent, the default itself is run through decode. A missing encoder or a
        // null decode result yields def.
        var text: String? = mPref?.getString(key, def)
        return mEncoder?.decode(text) ?: def
    }

    fun putFloat(key: String, v: Float): Boolean {
        if (mPref == null) {
            return false
        }

        // commit writes synchronously, but its own result is not checked, so true only means the
        // preferences were initialised.
        mPref?.edit()?.putFloat(key, v)?.commit()

        return true
    }

    fun putInt(key: String, v: Int): Boolean {
        if (mPref == null) {
            return false
        }

        mPref?.edit()?.putInt(key, v)?.commit()

        return true
    }

    fun putLong(key: String, v: Long): Boolean {
        if (mPref == null) {
            return false
        }

        mPref?.edit()?.putLong(key, v)?.commit()

        return true
    }

    fun putString(key: String, v: String?): Boolean {
        if (mPref == null) {
            return false
        }

        mPref?.edit()?.putString(key, v)?.commit()

        return true
    }

    fun putStringSecure(key: String, v: String?): Boolean {
        // Refuses to store anything when no encoder was given, rather than writing the value
        // unencoded.
        if (mPref == null || mEncoder == null) {
            return false
        }

        mPref?.edit()?.putString(key, mEncoder?.encode(v))?.commit()

        return true
    }

    fun remove(key: String): Boolean {
        if (mPref == null) {
            return false
        }

        mPref?.edit()?.remove(key)?.commit()

        return true
    }

}
