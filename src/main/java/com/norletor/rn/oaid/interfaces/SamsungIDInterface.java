/*
 * Client-side binder proxy with one remote call: getID writes the interface token, transacts under
 * code FIRST_CALL_TRANSACTION, and reads one string from the reply. Errors are logged under the
 * SamsungIDInterface tag and yield null.
 */
package com.norletor.rn.oaid.interfaces;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.util.Log;

//三星
public interface SamsungIDInterface extends IInterface {
    String getID();

    /**
     * The class is not final, but asBinder and getID are, so a subclass cannot change how the call
     * is made.
     */
    class Stub implements SamsungIDInterface {


        private static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";
        private static final int TRANSACTION_GET_ID = (IBinder.FIRST_CALL_TRANSACTION);
        private final IBinder mRemote;

        public Stub(IBinder remote) {
            this.mRemote = remote;
        }

        @Override
        public final IBinder asBinder() {
            return this.mRemote;
        }

        @Override
        public final String getID() {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            String tag = "SamsungIDInterface";
            String ret = null;
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                this.mRemote.transact(TRANSACTION_GET_ID, _data, _reply, 0);
                // readException must come before readString because the reply begins with the
                // exception header; reading the string first would misread the parcel.
                _reply.readException();
                ret = _reply.readString();
            } catch (Exception e) {
                Log.e(tag, "getID error", e);
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return ret;
        }
    }
}
