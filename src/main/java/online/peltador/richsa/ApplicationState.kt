/*
 * Initializes the OneSignal push SDK at app start, showing in-focus pushes as notifications and
 * unsubscribing when notifications are disabled.
 */
package online.peltador.richsa

import android.app.Application

import com.onesignal.OneSignal

class ApplicationState : Application(){
    override fun onCreate() {
        super.onCreate()
        OneSignal.startInit(this)
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .unsubscribeWhenNotificationsAreDisabled(true).init()
    }
}
