/*
 * Client-side binder proxy for one remote call, getSerID, which sends three strings after the
 * interface token and reads one string back. Remote or marshalling errors are logged under the
 * OppoIDInterface tag and turn into a null result.
 */
package com.norletor.rn.oaid.interfaces;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.util.Log;

// Oppo系
public interface OppoIDInterface extends IInterface {
    String getSerID(String packageName, String model, String serialNumber);

    final class Stub implements OppoIDInterface {

        private static final String DESCRIPTOR = "com.heytap.openid.IOpenID";
        private static final int TRANSACTION_GET_SER_ID = IBinder.FIRST_CALL_TRANSACTION;
        private final IBinder mRemote;

        public Stub(IBinder remote) {
            this.mRemote = remote;
        }

        @Override
        public IBinder asBinder() {
            return mRemote;
        }

        @Override
        public String getSerID(String packageName, String model, String serialNumber) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String tag = "OppoIDInterface";
            String ret = null;
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                // Argument order is packageName, model, serialNumber; the remote reads them by
                // position, so swapping two would silently pass wrong values.
                data.writeString(packageName);
                data.writeString(model);
                data.writeString(serialNumber);
                this.mRemote.transact(TRANSACTION_GET_SER_ID, data, reply, 0);
                reply.readException();
                ret = reply.readString();
            } catch (Exception e) {
                Log.e(tag, "getSerID error", e);
            } finally {
                data.recycle();
                reply.recycle();
            }
            // Null means either the call failed or the remote replied with a null string; the
            // caller sees both cases the same way.
            return ret;
        }

    }
}
