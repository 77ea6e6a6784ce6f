/*
 * An abstract class with no members; subclasses inherit nothing from it.
 */
package com.v4.mvc.adapter;

public abstract class BaseGridAdapter {
}
