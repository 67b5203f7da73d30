// Stand-in for the data-binding runtime (DataBindingUtil).
package androidx.databinding

import android.app.Activity
import android.view.View
import org.xmlpull.v1.XmlPullParser

object DataBindingUtil {
    fun <T> setContentView(activity: Activity, layoutId: Int): T {
        val parser = activity.resources.getLayout(layoutId)
        while (parser.next() != XmlPullParser.END_TAG || parser.name != "data") { }
        val root = activity.layoutInflater.inflate(parser, null)
        activity.setContentView(root)
        val name = activity.resources.getResourceEntryName(layoutId).split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) }
        return Class.forName("${activity.packageName}.databinding.${name}Binding").getConstructor(View::class.java).newInstance(root) as T
    }
}
