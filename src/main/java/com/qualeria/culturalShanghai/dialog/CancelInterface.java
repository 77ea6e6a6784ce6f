/*
 * One-method callback that the dialogs call when their cancel or close control is pressed.
 */
package com.qualeria.culturalShanghai.dialog;

public interface CancelInterface {
	public void cancelSeleted();
}
