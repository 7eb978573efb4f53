/*
 * Sends two network calls for the email preference settings and reports their results to the view
 * it holds. Each call shows the loading state first and hides it after the response or error has
 * been handed to the view. A successful body is one whose "code" field is 200; anything else, or a
 * transport error, reaches the view as a message string through onRequestError. Both error
 * handlers map an invalid-token code to "unauthorized" and fall back to the error detail when the
 * error body cannot be parsed.
 */
package com.britevan.dubaiart.profile.settings.emailpreference.presenter

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.britevan.dubaiart.profile.settings.emailpreference.view.EmailPreferencesView
import com.britevan.dubaiart.utils.APIDataLoader
import com.britevan.dubaiart.utils.AppUrls
import com.britevan.dubaiart.utils.SharedPreferencesUtils
import java.util.HashMap
import org.json.JSONObject

class EmailPreferencesPresenter(var view : EmailPreferencesView) {

    /**
     * Posts the chosen service as the single "service" parameter, so a body
     * {"code":200,"message":"Saved"} ends in onSuccess("Saved").
     */
    fun emailPreferencesRequest(service : String) {
        view.showLoading()

        val param: HashMap<String, String> = HashMap()
        param["service"] = service
        APIDataLoader.postRequest(AppUrls.EmailPreferences.link, param).getAsJSONObject(object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                // optInt gives 0 when "code" is missing or not numeric, so such bodies take the
                // error branch.
                if (response.optInt("code") == 200) {

                    SharedPreferencesUtils.getUser()
                    view.onSuccess(response.optString("message"))
                } else {
                    //show the error view
                    view.onRequestError(response.optString("message"))
                }
                view.hideLoading()
            }

            override fun onError(anError: ANError) {
                try {
                    // The JSONObject constructor throws when the body is not parseable JSON, which
                    // moves control to the catch block; the code comparison ignores case.
                    if (JSONObject(anError.errorBody).optString("code").equals("jwt_auth_invalid_token",true) ) {
                        view.onRequestError("unauthorized")
                    } else {
                        view.onRequestError("something went wrong try again")
                    }
                } catch (e: Exception) {
                    // Without a parseable body, only an error detail of "connectionError" (in any
                    // case) gets its own message.
                    if(anError.errorDetail != null){
                        if(anError.errorDetail.equals("connectionError",true)){
                            view.onRequestError("Connection Error")
                        }else{
                            view.onRequestError("something went wrong try again")
                        }
                    }else{
                        view.onRequestError("something went wrong try again")
                    }
                }
                view.hideLoading()
            }

        })

    }


    /**
     * Fetches the previously selected options; a non-200 reply or a missing "data" array sends
     * neither data nor an error to the view, and only hides the loader.
     */
    fun preSelectedRequest(){
        view.showLoading()

        val param: HashMap<String, String> = HashMap()
        APIDataLoader.getRequest(AppUrls.PreSelected.link).getAsJSONObject(object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                if (response.has("code") && response.optInt("code") == 200) {
                    try {
                        if(response.has("data")){
                            var data = response.optJSONArray("data")
                            if (data != null) {
                                view.onGetPreSelectedData(data)
                            }
                        }
                    } catch (e : java.lang.Exception){
                        e.printStackTrace()
                    }
                }
                view.hideLoading()
            }

            override fun onError(anError: ANError) {
                try {
                    if (JSONObject(anError.errorBody).optString("code").equals("jwt_auth_invalid_token",true) ) {
                        view.onRequestError("unauthorized")
                    } else {
                        view.onRequestError("something went wrong try again")
                    }
                } catch (e: Exception) {
                    // Other errors are reported to the view as a connection or general failure
                    if(anError.errorDetail != null && anError.errorDetail.equals("connectionError",true)){
                        view.onRequestError("Connection Error")
                    } else {
                        view.onRequestError("something went wrong try again")
                    }
                }
                view.hideLoading()
            }

        })
    }

}
