/*
 * Enumerates the three outcomes of fetching an OAID: success, failure, or not yet known.
 */
package com.norletor.android.base.oaidkit

/**
 *  Description:
 *  获取oaid的结果
 */
enum class OAIDResult {
    success, fail, unknown
}
