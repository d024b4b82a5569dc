package com.norletor.standard.log

import com.norletor.standard.log.impl.DefaultLogImpl

/**
 * Entry point for the app's logs: forwards each call to the [LogAbility] given to init, and to
 * [DefaultLogImpl] until then.
 */
object LogDelegate {

    @Volatile
    private var ability: LogAbility = DefaultLogImpl

    fun init(logAbility: LogAbility) {
        ability = logAbility
    }

    fun i(tag: String, message: String) = ability.i(tag, message)

    fun d(tag: String, message: String) = ability.d(tag, message)

    fun w(tag: String, message: String) = ability.w(tag, message)

    fun e(tag: String, message: String) = ability.e(tag, message)

    fun e(tag: String, throwable: Throwable) = ability.e(tag, throwable)

    fun f(tag: String, message: String) = ability.f(tag, message)

    fun raw(tag: String, message: String) = ability.raw(tag, message)
}
