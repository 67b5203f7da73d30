package online.peltador.richsa

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.google.firebase.database.FirebaseDatabase
import com.onesignal.OneSignal
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun emptyDatabase() = FirebaseDatabase.reset()

    private fun put(vararg values: Pair<String, String>) =
        values.forEach { (key, value) -> FirebaseDatabase.getInstance().reference.child(key).setValue(value) }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun photoButtonPicturesThenLoopingVideo() {
        val png = File.createTempFile("photo", ".png").apply { deleteOnExit() }
        ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png)
        put("photoimg" to png.path, "Buttpum1" to png.path, "Buttpum2" to png.path, "chekk_photoimg_mppvedio" to "photoimg")
        val activity = start()
        val b = activity.bbinddingg
        val push = OneSignal.initialised!!
        assertTrue(push.inFocusDisplaying == OneSignal.OSInFocusDisplayOption.Notification && push.unsubscribeWhenDisabled)
        assertSame(activity, b.activityty)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(b.imageView.visibility, b.videoView.visibility))
        val views = listOf(b.imageView, b.buttpOne, b.buttpTwo)
        for (i in 1..100) if (views.any { it.drawable == null }) Thread.sleep(50).also { shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(views.all { it.drawable != null })
        put("mppvedio" to "/v.mp4", "chekk_photoimg_mppvedio" to "mppvedio")
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(b.imageView.visibility, b.videoView.visibility))
        assertEquals("/v.mp4", shadowOf(b.videoView).videoPath)
        b.videoView.stopPlayback()
        shadowOf(b.videoView).onCompletionListener.onCompletion(null)
        assertTrue(b.videoView.isPlaying)
    }

    @Test
    fun buttonsOpenLinks() {
        put("urllinkP1" to "http://a/1", "urllinkP2" to "http://a/2")
        val activity = start()
        activity.bbinddingg.buttpOne.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "http://a/1", Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_NEW_TASK),
            listOf(intent.action, intent.dataString, intent.flags))
        activity.bbinddingg.buttpTwo.performClick()
        assertEquals("http://a/2", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun offlineAsksForInternet() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        start().bbinddingg.buttpOne.performClick()
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals("Connect to Internet", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
