/*
 * Callbacks the presenter uses to report loading state and request results.
 */
package com.britevan.dubaiart.profile.settings.deleteaccount.view

interface DeleteAccountView {

    fun showLoading()
    fun hideLoading()

    fun onRequestError(message: String)
    fun onAccountDelete(message: String)
}
