package com.evnenix

import com.facebook.react.ReactActivity

/**
 * Hosts the React Native front end.
 */
open class MainActivity : ReactActivity()
