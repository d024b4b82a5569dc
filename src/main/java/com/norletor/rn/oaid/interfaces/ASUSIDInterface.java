/*
 * Client-side binder proxy for a single remote call: Stub wraps an IBinder supplied by the caller,
 * and getID sends only the interface token under its transaction code, then reads one string from
 * the reply.
 */
package com.norletor.rn.oaid.interfaces;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

// 华硕
public interface ASUSIDInterface extends IInterface {
    final class Stub implements ASUSIDInterface {

        private static final String DESCRIPTOR = "com.asus.msa.SupplementaryDID.IDidAidlInterface";
        /**
         * The code must match the position of the id method on the remote side; another offset
         * would invoke a different remote method.
         */
        private static final int TRANSACTION_GET_ID = (IBinder.FIRST_CALL_TRANSACTION + 2);
        private final IBinder mRemote;


        public Stub(IBinder remote) {
            this.mRemote = remote;
        }

        @Override
        public IBinder asBinder() {
            return this.mRemote;
        }

        @Override
        public String getID() {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                this.mRemote.transact(TRANSACTION_GET_ID, _data, _reply, 0);
                _reply.readException();
                // The string is read before the finally block recycles both parcels, so the
                // returned value no longer depends on them.
                return _reply.readString();
            } catch (Exception e) {
                // failures are ignored and reported as a missing id
            } finally {
                _data.recycle();
                _reply.recycle();
            }
            return null;
        }
    }

    String getID();
}
