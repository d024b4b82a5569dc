/*
 * Receiving side of the callback used by HONORInterface: subclasses implement onIDResult and
 * onBundleResult, and the remote service invokes them by transacting into this Binder. onTransact
 * checks the interface token, unmarshals the arguments for the matching code, calls the abstract
 * method on the binder thread, and writes an empty success reply. Unknown codes fall through to
 * Binder's default handling.
 */
package com.norletor.rn.oaid.interfaces;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HONORProxyInterface extends IInterface {
    void onBundleResult(int resultCode, Bundle bundle);

    void onIDResult(int resultCode, long longValue, boolean boolValue, float floatValue, double doubleValue, String value);

    /**
     * Abstract so each caller supplies its own result handling; an instance is passed as the
     * callback to HONORInterface.Stub.getIDs or getBoos.
     */
    abstract class Stub extends Binder implements HONORProxyInterface {
        private static final String DESCRIPTOR = "com.hihonor.cloudservice.oaid.IOAIDCallBack";
        private static final int TRANSACTION_GET_INTERFACE_DESCRIPTOR = IBinder.INTERFACE_TRANSACTION;
        private static final int TRANSACTION_ON_BUNDLE_RESULT = (IBinder.FIRST_CALL_TRANSACTION + 1);
        private static final int TRANSACTION_ON_ID_RESULT = IBinder.FIRST_CALL_TRANSACTION;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Fields must be read in the sender's order: int, long, int as boolean, float, double,
            // string.
            if (code == TRANSACTION_ON_ID_RESULT) {
                // enforceInterface throws if the sender's token differs from DESCRIPTOR, so a call
                // meant for another interface never reaches onIDResult.
                data.enforceInterface(DESCRIPTOR);
                int resultCode = data.readInt();
                long longValue = data.readLong();
                boolean boolValue = data.readInt() != 0;
                float floatValue = data.readFloat();
                double doubleValue = data.readDouble();
                onIDResult(resultCode, longValue, boolValue, floatValue, doubleValue, data.readString());
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_ON_BUNDLE_RESULT) {
                // An int result code, then an int flag. A non-zero flag means a Bundle follows.
                data.enforceInterface(DESCRIPTOR);
                onBundleResult(
                        data.readInt(),
                        data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            } else if (code != TRANSACTION_GET_INTERFACE_DESCRIPTOR) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // Replying with the descriptor lets the caller check which interface this is.
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Returning this lets HONORInterface write the instance with writeStrongBinder, giving the
         * remote a handle that routes back into onTransact.
         */
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // attachInterface registers this object under DESCRIPTOR, so queryLocalInterface in
            // the same process returns it directly.
            attachInterface(this, DESCRIPTOR);
        }


    }

}
