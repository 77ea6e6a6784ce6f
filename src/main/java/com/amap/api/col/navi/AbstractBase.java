/*
 * Empty abstract base type with no members of its own.
 */
package com.amap.api.col.navi;

public abstract class AbstractBase {
}
