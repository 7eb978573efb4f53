package com.britevan.dubaiart.profile.tickets.view

import com.britevan.dubaiart.profile.tickets.model.GuestInviteModel
import org.json.JSONObject

interface GuestUserView {
    fun showLoading()
    fun hideLoading()
    fun onLoadInviteList(guestInviteModel: GuestInviteModel)
    fun onInviteDates(datesList: ArrayList<String>)
    fun onSlotCanceled(slotId: Int)
    /**
     * Despite its name, slotId here receives the whole server response object.
     */
    fun onDeleteGuestInvites(slotId: JSONObject)
    fun onGuestInvite(slotId: JSONObject?)
}
