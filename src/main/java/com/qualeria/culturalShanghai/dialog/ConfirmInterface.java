/*
 * One-method callback that the dialogs call when their confirm or update control is pressed.
 */
package com.qualeria.culturalShanghai.dialog;

public interface ConfirmInterface {
	public void confirmSeleted();
}
