/*
 * Callbacks a view implements to receive loading state, errors, preselected preference data and
 * success messages.
 */
package com.britevan.dubaiart.profile.settings.emailpreference.view

import org.json.JSONArray

interface EmailPreferencesView {
    fun showLoading()
    fun hideLoading()
    fun onRequestError(message:String?)
    fun onGetPreSelectedData(json:JSONArray)
    fun onSuccess(message:String)

}
