/*
 * Defines numeric OAID error codes and a check on whether a returned identifier is usable.
 */
package com.norletor.android.base.oaidkit

object OAIDErrorCode {

    const val ERROR_UNKNOWN = 1008099
    const val ERROR_LOAD_SO = 1008001
    const val ERROR_OS_VERSION = 1008002
    const val ERROR_INIT_CER = 1008003
    const val ERROR_NO_CLASS_DEF = 1008004
    const val ERROR_INIT_SDK = 1008005
    const val ERROR_NOT_SUPPORT = 1008006

    /**
     * Returns false for null, for "" and for values such as "error_load".
     */
    fun usable(id: String?): Boolean {
        return !id.isNullOrEmpty() && !id.startsWith("error_")
    }

    fun getINSTANCE(): OAIDErrorCode = this

}
