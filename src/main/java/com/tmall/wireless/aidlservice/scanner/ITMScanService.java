/*
 * Binder plumbing for a single call, createQRCode. A client turns an IBinder into an
 * ITMScanService with asInterface: in the same process it gets the Stub itself, across processes a
 * Proxy. Proxy writes the interface token and arguments into a Parcel and transacts.
 * Stub.onTransact reads them back in the same order, calls the service's createQRCode, and writes
 * the result string.
 */
package com.tmall.wireless.aidlservice.scanner;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The scanner's AIDL interface (ITMScanService.aidl: {@code String createQRCode(String content,
 * int imageSize, int margin);}), written out as the aidl tool would.
 */
public interface ITMScanService extends IInterface {

    String createQRCode(String strContent, int imageSize, int margin) throws RemoteException;

    abstract class Stub extends Binder implements ITMScanService {
        private static final String DESCRIPTOR = "com.tmall.wireless.aidlservice.scanner.ITMScanService";
        /**
         * This is the only call code; any other code goes to Binder's default handling.
         */
        static final int TRANSACTION_createQRCode = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, so callers must check the result.
         */
        public static ITMScanService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds the Stub that attachInterface registered in this process,
            // which lets local calls skip parceling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ITMScanService) {
                return (ITMScanService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // The descriptor is the answer when the system asks which interface this
                    // binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_createQRCode:
                    // This checks the token that Proxy wrote with writeInterfaceToken; a mismatch
                    // throws and the call fails.
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read as string, int, int, the exact order Proxy writes them.
                    // Changing one side without the other corrupts the call.
                    String result = createQRCode(data.readString(), data.readInt(), data.readInt());
                    // The no-exception header comes before the result, so Proxy's readException
                    // passes and readString then gets the string.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ITMScanService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String createQRCode(String strContent, int imageSize, int margin) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(strContent);
                    data.writeInt(imageSize);
                    data.writeInt(margin);
                    // Flag 0 makes this a blocking two-way call that waits for the reply.
                    remote.transact(TRANSACTION_createQRCode, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
