/*
 * Callbacks for when a dialog is cancelled or dismissed.
 */
package com.tmall.wireless.scanner;

public interface IKaDialogCallback {

	void onCancel();

	void onDismiss();

}
