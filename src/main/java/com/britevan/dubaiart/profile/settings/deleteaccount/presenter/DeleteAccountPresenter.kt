/*
 * Supplies the choice of deletion reasons and sends the delete-account request, reporting progress
 * and outcome to the DeleteAccountView it was built with. deleteAccountRequest shows loading and
 * posts the reason and comment. On either callback it hides loading, then calls onAccountDelete or
 * onRequestError with a message.
 */
package com.britevan.dubaiart.profile.settings.deleteaccount.presenter

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.britevan.dubaiart.profile.settings.deleteaccount.view.DeleteAccountView
import com.britevan.dubaiart.utils.APIDataLoader
import com.britevan.dubaiart.utils.AppUrls
import com.britevan.dubaiart.utils.SharedPreferencesUtils
import org.json.JSONObject

class DeleteAccountPresenter(var view: DeleteAccountView) {


    /**
     * Index 0 is a prompt, not a reason, and the last entry is Other. The fragment relies on both
     * positions to toggle its delete button and free-text field, so keep them at the ends.
     */
    fun getFeedbackList(): List<String> {
        val list = arrayListOf<String>()
        list.add("Please leave your feedback")
        list.add("I no longer want the Art Dubai app")
        list.add("I’m using another account")
        list.add("I’ve had issues with the Art Dubai app")
        list.add("I receive too many emails")
        list.add("Other")
        return list
    }

    fun deleteAccountRequest(reason: String,comment: String){
        view.showLoading()

        val hashMap = hashMapOf<String, String>()
        hashMap["reason"] = reason
        hashMap["comment"] = comment

        APIDataLoader.postRequest(AppUrls.DeleteAccount.getLink(), hashMap)
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    view.hideLoading()
                    val code = response.optInt("code")
                    // Success is judged by the code field in the body, not the HTTP status. A
                    // missing code reads as 0 and takes the error branch.
                    if (code == 200) {
                        SharedPreferencesUtils.getUser()
                        view.onAccountDelete(response.optString("message"))
                    } else {
                        view.onRequestError(response.optString("message"))
                    }

                }

                override fun onError(anError: ANError) {
                    view.hideLoading()
                    try {
                        // An invalid-token code in the error body maps to unauthorized. If the
                        // body cannot be parsed as JSON, the catch block tells a connection error
                        // apart from other failures.
                        if (JSONObject(anError.errorBody).optString("code").equals("jwt_auth_invalid_token", ignoreCase = true)){
                            view.onRequestError("unauthorized")
                        } else {
                            view.onRequestError("something went wrong try again")
                        }
                    }catch (e: Exception){
                        if(anError.errorDetail != null
                            && anError.errorDetail.equals("connectionError", ignoreCase = true)){
                            view.onRequestError("Connection Error")
                        }else{
                            view.onRequestError("something went wrong try again")
                        }
                    }
                }
            })


    }

}
