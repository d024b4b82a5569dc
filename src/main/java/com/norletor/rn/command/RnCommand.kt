/*
 * Enum of command strings paired with readable descriptions; holds one sample entry.
 */
package com.norletor.rn.command

enum class RnCommand(val command: String, val description: String) {

    XXXXXX("xxxxxx", "这是一个示例指令")

}
