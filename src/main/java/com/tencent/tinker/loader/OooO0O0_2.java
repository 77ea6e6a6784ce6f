/*
 * Holds one static method whose body is empty, so calling it has no effect.
 */
package com.tencent.tinker.loader;

public abstract class OooO0O0_2 {
    public static void OooO00o() {
    }
}
