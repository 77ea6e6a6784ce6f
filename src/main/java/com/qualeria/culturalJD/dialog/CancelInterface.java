/*
 * Single-method hook that ExchangeDialog and PayTipDialog call when their cancel button is
 * clicked.
 */
package com.qualeria.culturalJD.dialog;

public interface CancelInterface {
	public void cancelSeleted();
}
