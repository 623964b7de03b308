/*
 * Contract for a SLAM component that exposes its View and reports status through a StatusCallback
 * of an event code and message; camera failures use FARSlamCameraFailException.
 */
package com.tmall.wireless.finderar.base.interfaces;

import android.view.View;

@SuppressWarnings("ALL")
public interface FARSlam {

    interface MarkerCallback {

    }

    interface StatusCallback {
        void onEvent(int event, String message);
    }

    class FARSlamCameraFailException extends Exception {
        public FARSlamCameraFailException(String detailMessage) {
            super(detailMessage);
        }

        public FARSlamCameraFailException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public FARSlamCameraFailException(Throwable throwable) {
            super(throwable);
        }
    }

    void setCallback(StatusCallback callback);

    View getView();

}
