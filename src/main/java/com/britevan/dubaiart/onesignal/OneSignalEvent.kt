/*
 * Sends the locally stored user's details to OneSignal: the email when one is saved, and an
 * invitation_type tag set to Visitor for guests or to the user's VIP status otherwise.
 */
package com.britevan.dubaiart.onesignal

import android.text.TextUtils
import com.britevan.dubaiart.profile.main.model.UserModel
import com.britevan.dubaiart.utils.SharedPreferencesUtils
import com.onesignal.OneSignal

class OneSignalEvent {

    companion object {
        fun setUserEmail(){
            val userModel: UserModel? = SharedPreferencesUtils.getUser()
            // No call is made when no user is stored or the email is null or empty.
            if (userModel != null && !TextUtils.isEmpty(userModel.email)) {
                OneSignal.setEmail(userModel.email)
            }
        }

        fun removeUserEmail() {
            OneSignal.setEmail("")
        }
        fun setTags() {
            val user = SharedPreferencesUtils.getUser()
            if (user.isGuest) {
                OneSignal.sendTag("invitation_type", "Visitor")
            } else {
                OneSignal.sendTag("invitation_type", user.userVipStatus)
            }
        }
    }
}
