/*
 * Client-side binder proxy with one remote call: getOAID sends only the interface token under code
 * FIRST_CALL_TRANSACTION and reads back one string. Any exception is logged under the
 * ZTEIDInterface tag and the method returns null.
 */
package com.norletor.rn.oaid.interfaces;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.util.Log;

//中兴
public interface ZTEIDInterface extends IInterface {
    String getOAID();

    final class Stub implements ZTEIDInterface {

        private static final String DESCRIPTOR = "com.bun.lib.MsaIdInterface";
        private static final int TRANSACTION_GET_OAID = IBinder.FIRST_CALL_TRANSACTION;
        private final IBinder mRemote;


        public Stub(IBinder remote) {
            this.mRemote = remote;
        }

        @Override
        public IBinder asBinder() {
            return this.mRemote;
        }

        @Override
        public String getOAID() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String tag = "ZTEIDInterface";
            String ret = null;
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                this.mRemote.transact(TRANSACTION_GET_OAID, data, reply, 0);
                reply.readException();
                ret = reply.readString();
            } catch (Exception e) {
                Log.e(tag, "getOAID error", e);
            } finally {
                // Recycling in finally runs after readString has produced ret, so the returned
                // string does not depend on the recycled parcel.
                data.recycle();
                reply.recycle();
            }
            // Null covers both a failed call and a remote null reply; callers cannot tell them
            // apart.
            return ret;
        }
    }
}
