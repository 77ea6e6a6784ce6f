/*
 * Empty abstract base type for views in the mvc package, with no members.
 */
package com.v4.mvc.view;

public abstract class BaseMvcView{
	
}
