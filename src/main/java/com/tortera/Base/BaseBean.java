/*
 * Empty base type that makes every subclass Java-serializable without members of its own.
 */
package com.tortera.Base;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
