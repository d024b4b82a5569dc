/*
 * Lists the event names this module sends, each pairing an event key with a Chinese description;
 * toString joins both into one bracketed label.
 */
package com.norletor.rn.sendevent

enum class SendEvent constructor(val event: String, val description: String) {

    /** 日志打印事件 */
    AndroidLogEvent("AndroidLogEvent", "日志打印事件"),

    /** 检测事件 */
    DiagnosticEvent("DiagnosticEvent", "检测事件"),

    /** 原生消息推送相关 */
    NativeMessageEvent("NativeMessageEvent", "原生消息推送相关"),

    /** 原生扫码结果相关 */
    NativeCameraScannerResultEvent("NativeCameraScannerResultEvent", "原生扫码结果相关"),

    /** 广告播放事件 */
    ADPlayEvent("ADPlayEvent", "广告播放事件"),

    /** 广告加载事件 */
    ADLoadEvent("ADLoadEvent", "广告加载事件"),

    /** 微信小程序参数事件 */
    WXAppParameterEvent("WXAppParameterEvent", "微信小程序参数事件")
    /**
     * The semicolon ends the constant list so that the member override below can follow it.
     */
    ;

    /**
     * 重写toString()方法：获取事件以及事件描述。
     */
    override fun toString(): String {
        // For example, ADLoadEvent prints as [ADLoadEvent: 广告加载事件].
        return "[$event: $description]"
    }

}
