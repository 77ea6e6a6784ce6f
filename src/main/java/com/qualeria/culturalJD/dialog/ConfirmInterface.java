/*
 * Single-method hook that ExchangeDialog and PayTipDialog call when their confirm button is
 * clicked.
 */
package com.qualeria.culturalJD.dialog;

public interface ConfirmInterface {
	public void confirmSeleted();
}
