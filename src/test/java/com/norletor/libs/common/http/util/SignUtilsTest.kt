/*
 * Checks the string SignUtils.encrypt builds for signing, read back through its callback. Also
 * checks that the returned signature is the lowercase hex MD5 of that string.
 */
package com.norletor.libs.common.http.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.security.MessageDigest

class SignUtilsTest {

    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @Test
    fun signsSortedParamsWithDataAsSortedJsonAndTheKeyLast() {
        var raw: String? = null
        val params = mapOf<String, Any?>(
            "timestamp" to 1700000000, "appId" to "app", "sign" to "old", "note" to "", "token" to null,
            "data" to mapOf("z" to "1", "a" to "2")
        )
        val sign = SignUtils.encrypt(params, "secret") { raw = it }

        // sign, the empty note and the null token are dropped. Keys are sorted, data's map is
        // written as JSON with sorted keys, and secretKey comes last.
        val expected = "appId=app&data={\"a\":\"2\",\"z\":\"1\"}&timestamp=1700000000&secretKey=secret"
        assertEquals(expected, raw)
        assertEquals(md5(expected), sign)
    }

    @Test
    fun dataGivenAsJsonTextIsSignedAsItsSortedJsonWithNumbersKept() {
        var raw: String? = null
        // Data given as JSON text is parsed and written again with sorted keys; 1 stays a number
        // rather than becoming a string.
        SignUtils.encrypt(mapOf("data" to "{\"z\":1,\"a\":\"x\"}"), "secret") { raw = it }

        assertEquals("data={\"a\":\"x\",\"z\":1}&secretKey=secret", raw)
    }

    @Test
    fun nothingToSignGivesNull() {
        val fail = SignUtils.SignCallback { throw AssertionError("no raw string expected") }
        // A blank key gives null without calling back. So does a map left empty once sign and the
        // empty value are dropped.
        assertNull(SignUtils.encrypt(mapOf("a" to "1"), " ", fail))
        assertNull(SignUtils.encrypt(mapOf("sign" to "x", "b" to ""), "secret", fail))
    }
}
