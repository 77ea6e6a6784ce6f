/*
 * Callback with one method that dialogs in this package call when their confirm control is tapped.
 */
package app.dialog;

public interface ConfirmListener {

	public abstract void onConfirm();
}
