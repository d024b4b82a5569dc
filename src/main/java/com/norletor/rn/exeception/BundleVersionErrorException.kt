/*
 * Unchecked exception whose fixed message says the bundle version does not match the APK version.
 */
package com.norletor.rn.exeception

class BundleVersionErrorException : RuntimeException("bundle 版本号与 apk 版本号不匹配")
