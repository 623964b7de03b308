/*
 * Base for a camera-frame decoder: subclasses start, take preview frames through decodeFrame and
 * report to the DecodeCallback set beforehand.
 */
package com.tmall.wireless.scanner.decodeprocesser;

import android.hardware.Camera;

public abstract class TMDecodeFlow {
	public DecodeCallback decodeCallback;

	public void setDecodeCallback(DecodeCallback decodeCallback) {
		this.decodeCallback = decodeCallback;
	}

	public abstract void start();

	public abstract void decodeFrame(byte[] data, Camera camera);

	public interface DecodeCallback {
		void onDecodeSuccess(String result);

		boolean onDecodeFailed(String scannerResult);
	}
}
