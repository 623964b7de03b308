/*
 * Exposes QR code creation through an AIDL binder: the inner stub's createQRCode passes content,
 * image size and margin to QrCodeGenerator and returns the path string it produces.
 */
package com.tmall.wireless.scanner.service;

import android.os.RemoteException;

import com.taobao.android.service.AidlService;
import com.tmall.wireless.aidlservice.scanner.ITMScanService;

import unnamed.QrCodeGenerator;

public class TMScanService extends AidlService<ITMScanService, TMScanService.TMScanServiceImpl> {

    public class TMScanServiceImpl extends ITMScanService.Stub {

        @Override
        public String createQRCode(String strContent, int imageSize, int margin) throws RemoteException {
            return QrCodeGenerator.createQrImagePath(strContent, imageSize, margin);
        }

    }
}
