// Stand-in for the data-binding runtime.
package androidx.databinding

import android.app.Activity
import android.view.View
import org.xmlpull.v1.XmlPullParser

object DataBindingUtil {
    inline fun <reified T> setContentView(activity: Activity, layoutId: Int): T {
        val parser = activity.resources.getLayout(layoutId)
        while (parser.next() != XmlPullParser.END_TAG || parser.name != "data") { }
        val root = activity.layoutInflater.inflate(parser, null)
        activity.setContentView(root)
        // Builds T through a View constructor; the library uses generated binders.
        return T::class.java.getConstructor(View::class.java).newInstance(root)
    }
}
