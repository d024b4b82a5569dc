/*
 * Runs one start of the app against a stub server. It loads the stub's data from a JSON file, puts
 * the stub's address in the BaseRetrofitClient property and then builds the launcher activity. It
 * pumps the main looper for a bounded time, then prints the consent dialog's views and every
 * request the stub received, and stops the stub.
 */
package com.evnenix

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.evnenix.activity.SplashActivity
import com.galladex.cliveapp.privacy.PrivacyAgreementDialog
import com.norletor.libs.common.http.base.BaseRetrofitClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.nio.file.Paths

/**
 * Starts the app as the launcher would, against the server replacement on loopback, and prints
 * what is on screen. Not a test: run it with `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val server = StubServer(Paths.get("stubs/server/data/server.json")).start()
        System.setProperty(BaseRetrofitClient.SERVER_URL_PROPERTY, server.url())
        println("server replacement: ${server.url()}")

        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("application: ${app.javaClass.name}, launcher: ${launch.component!!.className}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Runs 50 rounds and sleeps 20 ms only while the stub has seen no request. After the first
        // request the remaining rounds only idle the looper, so the real wait is at most about 1
        // s.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (server.requests().isEmpty()) Thread.sleep(20)
        }

        println("on screen: ${splash.javaClass.simpleName}")
        // The tag lookup gives null when no dialog was added, and the safe calls then skip
        // printing.
        val dialog = splash.supportFragmentManager.findFragmentByTag("PrivacyDialog") as PrivacyAgreementDialog?
        if (dialog?.dialog?.isShowing == true) {
            println("dialog: ${dialog.javaClass.simpleName}")
            print(dialog.requireView(), "  ")
        }
        println("server saw: ${server.requests()}")
        server.stop()
    }

    /**
     * WebView is itself a ViewGroup, so its branch must come before the ViewGroup one, or its
     * children would be walked instead of its HTML. Views of any other kind print nothing.
     */
    private fun print(view: View, indent: String) {
        when (view) {
            is WebView -> {
                // This is an empty string when no data was loaded, and then only the "WebView:"
                // line appears.
                val html = shadowOf(view).lastLoadDataWithBaseURL?.data.orEmpty()
                println("${indent}WebView:")
                // Strips tags with a regex, then trims each line and drops blank lines. For
                // example, "<p> Hi </p>\n<br>" prints one line, "Hi".
                html.replace(Regex("<[^>]+>"), "").lines().map { it.trim() }.filter { it.isNotEmpty() }
                    .forEach { println("$indent  $it") }
            }
            is TextView -> println("$indent${view.javaClass.simpleName} \"${view.text}\"")
            is ViewGroup -> (0 until view.childCount).forEach { print(view.getChildAt(it), indent) }
        }
    }
}
