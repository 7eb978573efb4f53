/*
 * Receives the stored email and password after a successful biometric authentication.
 */
package com.britevan.dubaiart.utils.biometric

interface BioMetricSuccessListener {
    fun onBioAuthSuccess(email:String, password:String)
}
