/*
 * Shows a photo or looping video and two button images whose sources come from Firebase Realtime
 * Database values, and opens a link when a button is tapped. Each resume listens to a selector key
 * whose value names the media key to listen to next. The first media or button updates then chain
 * in the Buttpum1 and Buttpum2 listeners through two flags. Each listener's removal callback is
 * kept in unlisteners by key, so registering a key again drops its old listener, and onDestroy
 * drops them all. A modal progress dialog is shown before requests and cancelled on each callback.
 */
package online.peltador.richsa

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.bumptech.glide.Glide
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import online.peltador.richsa.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding
    /**
     * Set once each and never reset, so the two button listeners start at most once per activity
     * instance.
     */
    var button1Requested = false
    var button2Requested = false

    var loadingDialog: ProgressDialog? = null
    /**
     * Maps a database key to a callback that detaches that key's current listener.
     */
    val unlisteners = HashMap<String, () -> Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.activity = this
    }

    override fun onResume() {
        super.onResume()
        if (isNetworkAvailable(this)) {

            showLoading()
            initDatabase("chekk_photoimg_mppvedio")

        } else {
            Toast.makeText(this, "Connect to Internet", Toast.LENGTH_SHORT).show()

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches every listener still in the map so no callback touches views of a destroyed
        // activity.
        unlisteners.values.forEach { it() }
    }

    internal fun initDatabase(key: String) {
        val database = FirebaseDatabase.getInstance()
        val myRef = database.reference.child(key)
        // Value listeners fire with the current value and again on every change, so each change
        // reruns its branch.
        val listener = myRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                hideLoading()
                // Any non-selector callback advances the button chain one step: the first starts
                // Buttpum1, the next starts Buttpum2, and later ones do nothing; e.g. the photoimg
                // value starts Buttpum1, then Buttpum1's own first value starts Buttpum2 if
                // nothing else arrived first.
                if (key != "chekk_photoimg_mppvedio") {
                    if (!button1Requested) {
                        button1Requested = true
                        initDatabase("Buttpum1")
                    } else if (!button2Requested) {
                        button2Requested = true
                        initDatabase("Buttpum2")
                    }
                }
                Log.d("mydebug", "Value is:" + dataSnapshot.value)
                if (key == "photoimg") {
                    binding.imageView.visibility = View.VISIBLE
                    binding.videoView.visibility = View.GONE
                    Glide.with(this@MainActivity).load(dataSnapshot.value.toString())
                        .into(binding.imageView)
                } else if (key == "chekk_photoimg_mppvedio") {
                    // The stored value names the key of the media to show next
                    listOf("photoimg", "mppvedio").forEach { unlisteners.remove(it)?.invoke() }
                    initDatabase(dataSnapshot.value.toString())
                } else if (key == "mppvedio") {
                    binding.videoView.visibility = View.VISIBLE
                    binding.imageView.visibility = View.GONE
                    binding.videoView.setVideoPath(dataSnapshot.value.toString())
                    binding.videoView.start()
                    // Restarting on completion makes the video loop.
                    binding.videoView.setOnCompletionListener { binding.videoView.start() }
                } else if (key == "urllinkP1" || key == "urllinkP2") {
                    // Detaching after the first value makes each tap open the link once rather
                    // than again on every later change.
                    myRef.removeEventListener(this)
                    openLink(dataSnapshot.value.toString())
                } else if (key == "Buttpum1") {
                    Glide.with(this@MainActivity).load(dataSnapshot.value.toString()).into(binding.buttpOne)
                } else
                    Glide.with(this@MainActivity).load(dataSnapshot.value.toString()).into(binding.buttpTwo)

            }

            override fun onCancelled(error: DatabaseError) {
                hideLoading()
                Log.d("mydebug", "Failed to read value.", error.toException())
            }
        })
        // put returns the remover stored earlier for this key, and invoking it detaches that older
        // listener, so calling again for a key, as each onResume does, leaves one live listener
        // per key.
        unlisteners.put(key) { myRef.removeEventListener(listener) }?.invoke()
    }


    /**
     * The dialog is shown first; the offline branches cancel it themselves since no callback will.
     */
    fun onClick(view: View) {
        showLoading()
        when (view.id) {
            R.id.buttp_one -> if (isNetworkAvailable(this)) {
                initDatabase("urllinkP1")
            } else {
                hideLoading()
                Toast.makeText(this, "Connect to Internet", Toast.LENGTH_SHORT).show()

            }
            R.id.buttp_two -> if (isNetworkAvailable(this)) {
                initDatabase("urllinkP2")
            } else {
                hideLoading()
                Toast.makeText(this, "Connect to Internet", Toast.LENGTH_SHORT).show()

            }
        }
    }


    /**
     * Cancelling any dialog still showing keeps a single indeterminate, non-cancelable dialog
     * across repeated calls.
     */
    fun showLoading() {
        loadingDialog?.cancel()
        loadingDialog = ProgressDialog.show(this, getString(R.string.LDing),
            "", true, false)
    }

    fun hideLoading() {
        // Relies on showLoading having run before, since the !! throws on a null dialog.
        loadingDialog!!.cancel()
    }

    internal fun openLink(link: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            // Opens the link in its own task; failures such as no app handling the link are caught
            // and logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // True only when an active network exists and reports itself connected.
        if (cm.activeNetworkInfo != null && cm.activeNetworkInfo.isConnected)
            return true
        else
            return false
    }

}
