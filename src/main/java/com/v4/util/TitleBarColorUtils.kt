/*
 * Declares a singleton object with no members.
 */
package com.v4.util

object TitleBarColorUtils {


}
