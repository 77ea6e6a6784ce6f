/*
 * Callback with one method that dialogs in this package call when their cancel control is tapped.
 */
package app.dialog;

public interface CancelListener {

	public abstract void onCancel();
}
