/*
 * Checks the vendor id binder stubs for ASUS, Samsung, Lenovo and Honor by wrapping a local Binder
 * in each one and reading back what the stub sent. VendorService stands in for a vendor's service:
 * it rejects a call whose interface token differs from its descriptor, then lets a lambda write
 * the reply. idService echoes the call code and any string argument, so each result shows which
 * transaction and argument the stub used. The Honor service also calls back through the binder the
 * stub passes in.
 */
package com.norletor.rn.oaid.interfaces

import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VendorIdInterfacesTest {

    /** A vendor's id service: checks the caller's interface token, then answers by call code. */
    class VendorService(private val descriptor: String, private val answer: (Int, Parcel, Parcel) -> Unit) : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            // enforceInterface fails unless the caller wrote this exact token first, so a stub
            // with the wrong descriptor makes its call fail.
            data.enforceInterface(descriptor)
            reply!!.writeNoException()
            answer(code, data, reply)
            return true
        }
    }

    private fun idService(descriptor: String) = VendorService(descriptor) { code, data, reply ->
        reply.writeString(listOfNotNull("id$code", if (data.dataAvail() > 0) data.readString() else null).joinToString(":"))
    }

    @Test
    fun idsAreAskedWithEachVendorsTokenAndCallCode() {
        assertEquals("id3", ASUSIDInterface.Stub(idService("com.asus.msa.SupplementaryDID.IDidAidlInterface")).getID())
        assertEquals("id1", SamsungIDInterface.Stub(idService("com.samsung.android.deviceidservice.IDeviceIdService")).getID())

        val lenovoToken = "com.zui.deviceidservice.IDeviceidInterface"
        val lenovo = LenovoIDInterface.Stub(idService(lenovoToken))
        assertEquals(listOf("id1", "id2", "id4:oaid", "id5:udid"), listOf(lenovo.oaid, lenovo.udid, lenovo.getIdByType("oaid"), lenovo.getId("udid")))
        // isOaidEnabled is expected to use code 3 and read an int reply, with 1 meaning true.
        assertTrue(LenovoIDInterface.Stub(VendorService(lenovoToken) { code, _, reply -> reply.writeInt(if (code == 3) 1 else 0) }).isOaidEnabled)
    }

    @Test
    fun honorServiceAnswersThroughTheCallbackBinder() {
        val results = mutableListOf<String>()
        val callback = object : HONORProxyInterface.Stub() {
            override fun onIDResult(resultCode: Int, longValue: Long, boolValue: Boolean, floatValue: Float, doubleValue: Double, value: String?) {
                results += "id $resultCode $longValue $boolValue $floatValue $doubleValue $value"
            }

            override fun onBundleResult(resultCode: Int, bundle: Bundle?) {
                results += "bundle $resultCode ${bundle?.getString("oaid")}"
            }
        }
        // The service reads the callback binder the stub sent and transacts on it: code 2, which
        // the expected results tie to getIDs, answers through onIDResult as transaction 1, and any
        // other code answers through onBundleResult as transaction 2.
        val honor = HONORInterface.Stub(VendorService("com.hihonor.cloudservice.oaid.IOAIDService") { code, data, _ ->
            val answer = data.readStrongBinder()
            val call = Parcel.obtain()
            val reply = Parcel.obtain()
            call.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDCallBack")
            call.writeInt(0)
            if (code == 2) {
                call.writeLong(42L)
                // The boolean travels as an int, and 1 becomes true.
                call.writeInt(1)
                call.writeFloat(1.5f)
                call.writeDouble(2.5)
                call.writeString("honor-oaid")
                answer.transact(1, call, reply, 0)
            } else {
                // The 1 marks a non-null Bundle ahead of its contents.
                call.writeInt(1)
                Bundle().apply { putString("oaid", "honor-bundle") }.writeToParcel(call, 0)
                answer.transact(2, call, reply, 0)
            }
            call.recycle()
            reply.recycle()
        })

        honor.getIDs(callback)
        honor.getBoos(callback)
        assertEquals(listOf("id 0 42 true 1.5 2.5 honor-oaid", "bundle 0 honor-bundle"), results)
    }
}
