/*
 * Callbacks through which ShareInvitationPresenter hands loading state, invite lists, invite dates
 * and raw delete or invite responses to the screen.
 */
package com.britevan.dubaiart.profile.tickets.view

import com.britevan.dubaiart.profile.tickets.model.GuestInviteModel
import org.json.JSONObject

interface GuestUserView {
    fun showLoading()
    fun hideLoading()
    fun onLoadInviteList(guestInviteModel: GuestInviteModel)
    fun onInviteDates(datesList: ArrayList<String>)
    fun onSlotCanceled(slotId: Int)
    fun onDeleteGuestInvites(response: JSONObject)
    fun onGuestInvite(response: JSONObject?)
}
