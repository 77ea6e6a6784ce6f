/*
 * Empty abstract base type for activity views, declaring no fields or methods.
 */
package com.v4.mvc.view.activity;

public abstract class BaseActivityView {

}
