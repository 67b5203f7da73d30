/*
 * Holds the image, video and two image-button views, each looked up once by ID from the inflated
 * root, plus a settable reference back to a MainActivity.
 */
package online.peltador.richsa.databinding

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.VideoView
import online.peltador.richsa.MainActivity
import online.peltador.richsa.R

class ActivityMainBinding(root: View) {
    val imageView: ImageView = root.findViewById(R.id.imageView)
    val videoView: VideoView = root.findViewById(R.id.videoView)
    val buttpOne: ImageButton = root.findViewById(R.id.buttp_one)
    val buttpTwo: ImageButton = root.findViewById(R.id.buttp_two)
    var activity: MainActivity? = null
}
