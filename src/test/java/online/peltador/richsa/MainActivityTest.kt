/*
 * Robolectric tests drive MainActivity against the in-memory database stub. Each test starts from
 * a fresh database, seeds keys with put() and builds the activity through its lifecycle. It then
 * checks views, started intents, toasts and dialogs. The stub delivers a put to registered
 * listeners at once, so assertions can follow a write directly.
 */
package online.peltador.richsa

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.google.firebase.database.FirebaseDatabase
import com.onesignal.OneSignal
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    // Replaces the shared stub instance, so values and listeners from one test never reach the
    // next.
    @Before
    fun emptyDatabase() = FirebaseDatabase.reset()

    // Each key becomes a child of the root, so it is stored under a path such as "/photoimg" and
    // fires only listeners on that exact path.
    private fun put(vararg values: Pair<String, String>) =
        values.forEach { (key, value) -> FirebaseDatabase.getInstance().reference.child(key).setValue(value) }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    @Test
    fun photoButtonPicturesThenLoopingVideo() {
        val gif = "data:image/gif;base64,R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7"
        put("photoimg" to gif, "Buttpum1" to gif, "Buttpum2" to gif, "chekk_photoimg_mppvedio" to "photoimg")
        val screen = start()
        val b = screen.get().binding
        assertEquals(listOf(OneSignal.OSInFocusDisplayOption.Notification, true), OneSignal.settings)
        assertSame(screen.get(), b.activity)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(b.imageView.visibility, b.videoView.visibility))
        val views = listOf(b.imageView, b.buttpOne, b.buttpTwo)
        // Drawables arrive asynchronously, so this polls up to 100 times, 50 ms apart (about five
        // seconds), idling the main looper between tries.
        for (i in 1..100) if (views.any { it.drawable == null }) Thread.sleep(50).also { shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(views.all { it.drawable != null })
        put("mppvedio" to "/v.mp4", "chekk_photoimg_mppvedio" to "mppvedio")
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(b.imageView.visibility, b.videoView.visibility))
        assertEquals("/v.mp4", shadowOf(b.videoView).videoPath)
        // Stopping playback and then firing the completion callback checks that completion
        // restarts the video, so it loops.
        b.videoView.stopPlayback()
        shadowOf(b.videoView).onCompletionListener.onCompletion(null)
        assertTrue(b.videoView.isPlaying)
        // A new image while the video is selected must not switch the display back.
        put("photoimg" to gif)
        assertEquals(View.VISIBLE, b.videoView.visibility)
        val listeners = FirebaseDatabase.getInstance().listeners
        screen.pause().resume()
        // After a pause and resume there must be exactly four listeners, with no duplicates, and
        // destroying the activity must remove all of them.
        assertEquals(4, listeners.size)
        screen.pause().stop().destroy()
        assertTrue(listeners.isEmpty())
    }

    @Test
    fun buttonsOpenLinks() {
        put("urllinkP1" to "http://a/1", "urllinkP2" to "http://a/2")
        val activity = start().get()
        activity.binding.buttpOne.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "http://a/1", Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_NEW_TASK),
            listOf(intent.action, intent.dataString, intent.flags))
        activity.binding.buttpTwo.performClick()
        assertEquals("http://a/2", shadowOf(activity).nextStartedActivity.dataString)
        put("urllinkP2" to "http://a/3")
        // Changing a link must not open anything by itself; only clicks start activities.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun offlineAsksForInternet() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        start().get().binding.buttpOne.performClick()
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals("Connect to Internet", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
