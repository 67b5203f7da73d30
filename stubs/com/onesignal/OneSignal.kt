// Stand-in for the OneSignal push SDK: init() keeps the settings it is given; nothing is sent.
package com.onesignal

import android.content.Context

object OneSignal {
    enum class OSInFocusDisplayOption { Notification }

    var settings: List<Any>? = null

    fun startInit(context: Context) = Builder()

    class Builder {
        val given = ArrayList<Any>()
        fun inFocusDisplaying(option: OSInFocusDisplayOption) = apply { given += option }
        fun unsubscribeWhenNotificationsAreDisabled(set: Boolean) = apply { given += set }
        fun init() { settings = given }
    }
}
