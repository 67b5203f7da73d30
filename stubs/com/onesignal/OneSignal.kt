// Stand-in for the OneSignal push SDK: init() keeps the settings it is given; nothing is sent.
package com.onesignal

import android.content.Context

object OneSignal {
    enum class OSInFocusDisplayOption { Notification }

    var initialised: Builder? = null

    fun startInit(context: Context) = Builder()

    class Builder {
        var inFocusDisplaying: OSInFocusDisplayOption? = null
        var unsubscribeWhenDisabled = false
        fun inFocusDisplaying(option: OSInFocusDisplayOption) = apply { inFocusDisplaying = option }
        fun unsubscribeWhenNotificationsAreDisabled(set: Boolean) = apply { unsubscribeWhenDisabled = set }
        fun init() { initialised = this }
    }
}
