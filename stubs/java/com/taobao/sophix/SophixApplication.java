/*
 * Stand-in for the Sophix hot-fix SDK's SophixApplication (patch service, not served): a plain
 * Application, so the app's SophixStubApplication runs its set-up in attachBaseContext as it would
 * under the SDK.
 */
package com.taobao.sophix;

import android.app.Application;

public class SophixApplication extends Application {
}
