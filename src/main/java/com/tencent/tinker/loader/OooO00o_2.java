/*
 * Builds a DelegateLastClassLoader from the given dex path, native library search path and parent
 * loader, so classes resolve from that path before the parent.
 */
package com.tencent.tinker.loader;

import dalvik.system.DelegateLastClassLoader;

public abstract class OooO00o_2 {
    public static DelegateLastClassLoader OooO00o(String str, String str2, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, str2, classLoader);
    }
}
