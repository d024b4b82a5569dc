/*
 * Drives PopupPushActivity under Robolectric with push extras and checks where it sends the user.
 * Each test builds the activity through open, which sets the task-root flag on its shadow before
 * the lifecycle runs. The message forwarded to the front end is read back with Rn.last, and the
 * launch is read from the shadow's queue of started activities. When the popup is the task root it
 * starts SplashActivity and finishes. When it sits above the app it only finishes.
 */
package com.galladex.message

import android.content.Intent
import com.evnenix.activity.SplashActivity
import com.galladex.cliveapp.support.AppFlow
import com.galladex.cliveapp.support.AppProcess
import com.galladex.cliveapp.support.Rn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PopupPushActivityTest {
    @get:Rule
    val process = AppProcess()

    /**
     * The task-root flag is set on the shadow before setup(). Create and resume run inside setup,
     * so setting it afterwards would come too late for them.
     */
    private fun open(intent: Intent, taskRoot: Boolean = true): PopupPushActivity {
        val controller = Robolectric.buildActivity(PopupPushActivity::class.java, intent)
        shadowOf(controller.get()).setIsTaskRoot(taskRoot)
        return controller.setup().get()
    }

    private fun push() = Intent(RuntimeEnvironment.getApplication(), PopupPushActivity::class.java)

    /**
     * nextStartedActivity removes the intent it returns. The result is null when the popup started
     * nothing, which popupAboveTheAppOnlyCloses relies on.
     */
    private fun startedActivity(popup: PopupPushActivity) = shadowOf(popup).nextStartedActivity?.component?.className

    @Test
    fun openedNotificationReachesTheFrontEndAndStartsTheApp() {
        // The main page is opened first so that a front end exists to receive NativeMessageEvent.
        AppFlow.agreeAndOpenMainPage()
        // extraMap is passed as JSON text and comes back as the nested extras map, so orderId
        // reads as "42".
        val popup = open(push().putExtra("title", "订单").putExtra("summary", "已发货").putExtra("extraMap", """{"orderId":"42"}"""))

        val message = Rn.last("NativeMessageEvent")!!
        assertEquals("notification", message.getString("kind"))
        assertEquals("订单", message.getString("title"))
        assertEquals("已发货", message.getString("summary"))
        assertEquals("42", message.getMap("extras")!!.getString("orderId"))
        assertEquals(SplashActivity::class.java.name, startedActivity(popup))
        assertTrue(popup.isFinishing)
    }

    @Test
    fun openingWithoutPushDataOrWithMalformedDataStartsTheAppToo() {
        // One intent carries no extras at all, and the other carries an extraMap that is not valid
        // JSON. Each must still start SplashActivity and finish the popup.
        for (intent in listOf(push(), push().putExtra("title", "订单").putExtra("extraMap", "{broken"))) {
            val popup = open(intent)
            assertEquals(SplashActivity::class.java.name, startedActivity(popup))
            assertTrue(popup.isFinishing)
        }
    }

    @Test
    fun popupAboveTheAppOnlyCloses() {
        // With taskRoot = false the app already lies beneath the popup, so nothing is started and
        // the popup just finishes.
        val popup = open(push().putExtra("title", "订单").putExtra("summary", "已发货"), taskRoot = false)
        assertNull(startedActivity(popup))
        assertTrue(popup.isFinishing)
    }
}
