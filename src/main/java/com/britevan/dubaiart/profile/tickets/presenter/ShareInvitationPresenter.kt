/*
 * Fetches and changes guest invitations over the network and reports each outcome to a
 * GuestUserView. Every public call first shows the loading indicator, then issues one GET or POST
 * through APIDataLoader, and hides the indicator inside whichever listener callback fires.
 * Failures never surface as errors. Instead the view receives an empty GuestInviteModel, an empty
 * JSONObject or an empty list, so it must treat an empty result as the failure case. The calls are
 * independent and share no state besides the view reference.
 */
package com.britevan.dubaiart.profile.tickets.presenter

import android.util.Log
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.britevan.dubaiart.profile.tickets.model.GuestInviteModel
import com.britevan.dubaiart.profile.tickets.view.GuestUserView
import com.britevan.dubaiart.utils.APIDataLoader
import com.britevan.dubaiart.utils.AppUrls
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Every response callback calls back into this view, so the view must still be usable whenever a
 * request completes.
 */
class ShareInvitationPresenter(var guestUserView: GuestUserView) {

    fun getInviteList() {
        guestUserView.showLoading()
        APIDataLoader.getRequest(AppUrls.InviteList.getLink()).getAsJSONObject(object:JSONObjectRequestListener{
            override fun onResponse(response: JSONObject) {
                guestUserView.hideLoading()
                // The whole response is parsed into the model only when the body reports code 200
                // and has a data key. For example, code 200 without data still yields an empty
                // model.
                if (response.optInt("code") == 200 && response.has("data")) {
                    guestUserView.onLoadInviteList(Gson().fromJson(response.toString(), GuestInviteModel::class.java)!!)
                }else{
                    guestUserView.onLoadInviteList(GuestInviteModel())
                }
            }

            override fun onError(anError: ANError) {
                Log.d("","")
                guestUserView.hideLoading()
                // A network or parse failure reaches the view the same way as a non-200 response,
                // as an empty model.
                guestUserView.onLoadInviteList(GuestInviteModel())
            }
        })
    }

    /**
     * The params map is posted as given, and it defaults to an empty map.
     */
    fun deleteGuestInvite(params: HashMap<String, String> = HashMap()) {
        guestUserView.showLoading()
        APIDataLoader.postRequest(AppUrls.DeleteGuestInvite.getLink(), params).getAsJSONObject(object:JSONObjectRequestListener{
            override fun onResponse(response: JSONObject) {
                guestUserView.hideLoading()
                // Unlike the list call, the raw response is passed on unchecked, so the view
                // decides whether the delete succeeded.
                guestUserView.onDeleteGuestInvites(response)
            }

            override fun onError(anError: ANError) {
                Log.d("","")
                guestUserView.hideLoading()
                guestUserView.onDeleteGuestInvites(JSONObject())
            }
        })
    }

    fun inviteGuest(params: HashMap<String, String> = HashMap()) {
        guestUserView.showLoading()
        APIDataLoader.postRequest(AppUrls.InviteGuest.getLink(), params).getAsJSONObject(object:JSONObjectRequestListener{
            override fun onResponse(response: JSONObject) {
                guestUserView.hideLoading()
                // The view gets the raw body here too, and on failure the empty JSONObject below.
                guestUserView.onGuestInvite(response)
            }

            override fun onError(anError: ANError) {
                Log.d("","")
                guestUserView.hideLoading()
                guestUserView.onGuestInvite(JSONObject())
            }
        })
    }

    fun getInviteDates() {
        guestUserView.showLoading()
        APIDataLoader.getRequest(AppUrls.InviteDates.getLink()).getAsJSONObject(object: JSONObjectRequestListener{
            override fun onResponse(response: JSONObject) {
                guestUserView.hideLoading()
                // A body with code 200 and a two-element data array gives a two-element list. Any
                // other body gives an empty list.
                if (response.optInt("code") == 200 && response.has("data")) {
                    val datesList = ArrayList<String>()
                    for (index in 0 until response.getJSONArray("data").length()){
                        datesList.add(response.getJSONArray("data").getString(index))
                    }
                    guestUserView.onInviteDates(datesList)
                }else{
                    val datesList = ArrayList<String>()
                    guestUserView.onInviteDates(datesList)
                }
            }

            override fun onError(anError: ANError) {
                Log.d("","")
                guestUserView.hideLoading()
                guestUserView.onInviteDates(ArrayList<String>())
            }
        })
    }

}
