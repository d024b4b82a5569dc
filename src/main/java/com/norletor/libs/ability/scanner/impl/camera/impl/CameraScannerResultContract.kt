/*
 * Launches CameraScannerActivity for a result and turns its reply into a data source and scanned
 * text pair, or null unless the activity returned RESULT_OK.
 */
package com.norletor.libs.ability.scanner.impl.camera.impl

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import com.norletor.libs.ability.DataSource
import com.norletor.libs.ability.Device
import com.norletor.libs.ability.scanner.impl.camera.impl.hw.CameraScannerActivity
import com.norletor.standard.log.LogDelegate

class CameraScannerResultContract : ActivityResultContract<Any?, Pair<DataSource, String>?>() {

	companion object {
		@Deprecated("临时")
		private const val TAG = "result"
	}

	/**
	 * The input is ignored, so every launch is identical.
	 */
	override fun createIntent(context: Context, input: Any?): Intent {
		return Intent(context, CameraScannerActivity::class.java)
	}

	override fun parseResult(resultCode: Int, intent: Intent?): Pair<DataSource, String>? {
		LogDelegate.d(tag = TAG, message = "parse result")
		// A missing intent or "code" extra becomes an empty string, so an OK result still yields a
		// pair.
		val content: String = intent?.getStringExtra("code") ?: ""
		return if (resultCode == Activity.RESULT_OK) {
			// The source depends on the running device, not on the returned intent.
			val source: DataSource = if (Device.isSunmiV2s())
				DataSource.内置_摄像_商米_V2S else DataSource.内置_摄像_手机____
			source to content
		} else null
	}
}
