package com.norletor.libs.common.app

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's own native screens.
 */
abstract class BaseActivity : AppCompatActivity()
