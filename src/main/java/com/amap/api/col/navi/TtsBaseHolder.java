/*
 * Declares an empty abstract type with no members or behavior.
 */
package com.amap.api.col.navi;

public abstract class TtsBaseHolder {
}
