/*
 * Client-side binder proxy exposing five remote calls of a device-id service, each mapped to its
 * own transaction code. Every method follows one pattern: write the interface token and any string
 * argument, transact synchronously, let readException surface a remote failure, then read one
 * result value. Failures are logged under the LenovoIDInterface tag and produce null, or false for
 * isOaidEnabled, so callers should treat those as unavailable. No order between calls is required;
 * each call obtains and recycles its own parcels.
 */
package com.norletor.rn.oaid.interfaces;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.util.Log;

// 联想
public interface LenovoIDInterface extends IInterface {
    String getOaid();

    String getIdByType(String type);

    String getUdid();

    String getId(String id);

    boolean isOaidEnabled();

    final class Stub implements LenovoIDInterface {
        private static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";
        /**
         * The offsets must line up with the remote interface's method order: getOaid is offset 0,
         * getUdid 1, isOaidEnabled 2, getIdByType 3 and getId 4.
         */
        private static final int TRANSACTION_GET_ID = (IBinder.FIRST_CALL_TRANSACTION + 4);
        private static final int TRANSACTION_GET_ID_BY_TYPE = (IBinder.FIRST_CALL_TRANSACTION + 3);
        private static final int TRANSACTION_GET_OAID = IBinder.FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_GET_UDID = (IBinder.FIRST_CALL_TRANSACTION + 1);
        private static final int TRANSACTION_IS_OAID_ENABLED = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * The remote binder as supplied by the caller; nothing here checks it, so a null or dead
         * binder ends in the catch block of each method.
         */
        private final IBinder mRemote;

        public Stub(IBinder remote) {
            this.mRemote = remote;
        }

        @Override
        public IBinder asBinder() {
            return this.mRemote;
        }

        @Override
        public String getOaid() {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String tag = "LenovoIDInterface";
            String ret = null;
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                this.mRemote.transact(TRANSACTION_GET_OAID, _data, _reply, 0);
                _reply.readException();
                // ret stays null unless every step before this succeeds, which is how a failure
                // reaches the caller.
                ret = _reply.readString();
            } catch (Exception e) {
                Log.e(tag, "getOaid error", e);
            } finally {
                // The parcels are recycled in finally so they go back to the pool even when
                // transact throws.
                _reply.recycle();
                _data.recycle();
            }
            return ret;
        }

        @Override
        public String getIdByType(String type) {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String tag = "LenovoIDInterface";
            String ret = null;
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                // The type string follows the token; the remote reads arguments in write order, so
                // any added field must keep this sequence.
                _data.writeString(type);
                this.mRemote.transact(TRANSACTION_GET_ID_BY_TYPE, _data, _reply, 0);
                _reply.readException();
                ret = _reply.readString();
            } catch (Exception e) {
                Log.e(tag, "getIdByType error", e);
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return ret;
        }

        @Override
        public String getUdid() {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String tag = "LenovoIDInterface";
            String ret = null;
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                this.mRemote.transact(TRANSACTION_GET_UDID, _data, _reply, 0);
                _reply.readException();
                ret = _reply.readString();
            } catch (Exception e) {
                Log.e(tag, "getUdid error", e);
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return ret;
        }

        @Override
        public String getId(String id) {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String tag = "LenovoIDInterface";
            String ret = null;
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(id);
                this.mRemote.transact(TRANSACTION_GET_ID, _data, _reply, 0);
                _reply.readException();
                ret = _reply.readString();
            } catch (Exception e) {
                Log.e(tag, "getId error", e);
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return ret;
        }

        @Override
        public boolean isOaidEnabled() {
            // Defaults to false so any failure reports the OAID as disabled.
            boolean enabled = false;
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            String tag = "LenovoIDInterface";
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                this.mRemote.transact(TRANSACTION_IS_OAID_ENABLED, _data, _reply, 0);
                _reply.readException();
                // The remote replies with an int; any non-zero value, for example 1, becomes true
                // and 0 becomes false.
                enabled = _reply.readInt() != 0;
            } catch (Exception e) {
                Log.e(tag, "isOaidEnabled error", e);
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return enabled;
        }
    }

}
