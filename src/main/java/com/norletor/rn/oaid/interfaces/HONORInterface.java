/*
 * Client-side binder proxy that asks a remote OAID service to report results through a callback
 * binder rather than through the reply. Each of getIDs and getBoos writes the interface token and
 * the callback's binder, transacts synchronously under its own code, and only checks the reply for
 * a remote exception. The values themselves arrive later through the HONORProxyInterface.Stub
 * passed in. Errors are logged and swallowed, so a caller cannot tell a failed request from one
 * still pending.
 */
package com.norletor.rn.oaid.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.util.Log;

// 荣耀手机
public interface HONORInterface extends IInterface {


    class Stub extends Binder implements HONORInterface {

        private static final String DESCRIPTOR = "com.hihonor.cloudservice.oaid.IOAIDService";

        private static final int TRANSACTION_GET_BOOS = (IBinder.FIRST_CALL_TRANSACTION + 2);

        private static final int TRANSACTION_GET_IDS = (IBinder.FIRST_CALL_TRANSACTION + 1);

        private final IBinder mRemote;

        public Stub(IBinder remote) {
            this.mRemote = remote;
        }

        @Override
        public final IBinder asBinder() {
            return this.mRemote;
        }

        @Override
        public final void getIDs(HONORProxyInterface callback) {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                // A null callback is sent as a null binder, which leaves the remote nowhere to
                // deliver results.
                _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                this.mRemote.transact(TRANSACTION_GET_IDS, _data, _reply, 0);
                Log.d("HONORDeviceIDHelper", "getIDs + " + mRemote);
                // The reply carries no data, only the exception status; readException rethrows a
                // remote failure, which the catch below logs.
                _reply.readException();
            } catch (Throwable throwable) {
                Log.d("HONORDeviceIDHelper", "getIDs error", throwable);
            } finally {
                _data.recycle();
                _reply.recycle();
            }
        }

        @Override
        public final void getBoos(HONORProxyInterface callback) {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                this.mRemote.transact(TRANSACTION_GET_BOOS, _data, _reply, 0);

                _reply.readException();
            } catch (Throwable throwable) {
                Log.d("HONORDeviceIDHelper", "getBoos error", throwable);
            } finally {
                _data.recycle();
                _reply.recycle();
            }
        }
    }

    void getIDs(HONORProxyInterface callback);

    void getBoos(HONORProxyInterface callback);

}
