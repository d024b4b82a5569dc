/*
 * Prefix the modules here prepend to their registered names, e.g. NativeCommon.
 */
package com.norletor.rn.modules

const val AndroidModulePrefix = "Native"
