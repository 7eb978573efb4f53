/*
 * Wraps the androidx biometric APIs for one activity. It checks whether strong biometrics are
 * available or enrolled, sends the user to enrollment or security settings when none are enrolled,
 * and shows a prompt for biometric login. loginWithBiometric builds the executor and prompt before
 * calling authenticate, because those lateinit fields are unset until then. The context is cast to
 * AppCompatActivity for the prompt and the settings launch, and to BioMetricSuccessListener on
 * success, so it must be an activity implementing that interface. On success, the email and
 * password held in BioMetricPreferences go to that listener, but only when both are non-empty.
 */
package com.britevan.dubaiart.utils.biometric

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings.ACTION_BIOMETRIC_ENROLL
import android.provider.Settings.ACTION_SECURITY_SETTINGS
import android.provider.Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor

class BiometricAuth(activityContext: Context) {
    var activityContext: Context = activityContext

    /**
     * These three lateinit fields are assigned only in setPrompt and initBiometricPrompt, so
     * reading them before loginWithBiometric runs throws.
     */
    private lateinit var executor: Executor
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    companion object {
        /**
         * Request code used when launching the enrollment or security settings screen.
         */
        const val REQUEST_CODE = 101
    }

    fun loginWithBiometric() {
        // The prompt object must exist before initBiometricPrompt calls authenticate on it.
        setPrompt()
        // Passing false means the prompt offers only biometrics plus a Cancel button, not the
        // device credential.
        initBiometricPrompt(
            "Face/Touch ID for \"Gallery Fair\"",
            "",
            "Confirm your fingerprint to authenticate.",
            false
        )
    }

    fun setupBioMetricAuth() {
        // Calls setup whenever biometrics cannot authenticate, but setup itself acts only on the
        // none-enrolled result.
        if (!isBiometricHardWareAvailable()) {
            callBioMetricAuthSetup()
        }
    }

    private fun setPrompt() {
        // Callbacks are delivered on the main thread, where the Toast calls below run.
        executor = ContextCompat.getMainExecutor(activityContext)

        biometricPrompt = BiometricPrompt(
            activityContext as AppCompatActivity,
            executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    Toast.makeText(activityContext, "Authentication error $errString", Toast.LENGTH_SHORT)
                        .show()
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    Toast.makeText(
                        activityContext,
                        "Authentication successful",
                        Toast.LENGTH_SHORT
                    ).show()

                    val bioMetricSuccessListener: BioMetricSuccessListener = activityContext as BioMetricSuccessListener
                    // Credentials are forwarded only when both stored values are non-empty.
                    // Otherwise a success shows only the toast.
                    if (BioMetricPreferences.getEmail() != "" && BioMetricPreferences.getPassword() != ""){
                        bioMetricSuccessListener.onBioAuthSuccess(BioMetricPreferences.getEmail(), BioMetricPreferences.getPassword())
                    }
                }

                // Called for a rejected attempt such as an unrecognised finger. Unlike
                // onAuthenticationError, the prompt stays open for another try.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    Toast.makeText(activityContext, "Authentication failed", Toast.LENGTH_SHORT)
                        .show()
                }
            })
    }

    private fun initBiometricPrompt(
        title: String,
        subtitle: String,
        description: String,
        enableDeviceCredential: Boolean
    ) {
        if (enableDeviceCredential) {
            promptInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                BiometricPrompt.PromptInfo.Builder()
                    .setTitle(title)
                    .setSubtitle(subtitle)
                    .setDescription(description)
                    .setAllowedAuthenticators(BIOMETRIC_STRONG)
                    .build()
            } else {
                BiometricPrompt.PromptInfo.Builder()
                    .setTitle(title)
                    .setSubtitle(subtitle)
                    .setDescription(description)
                    .setDeviceCredentialAllowed(true)
                    .build()
            }
        } else {
            // A negative button is required when device credential is not allowed, which is the
            // path loginWithBiometric takes.
            promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setDescription(description)
                .setNegativeButtonText("Cancel")
                .build()
        }
        biometricPrompt.authenticate(promptInfo)
    }

    fun isBiometricHardWareAvailable(): Boolean{
        val biometricManager = BiometricManager.from(activityContext)
        // API 30 and above checks strong biometrics explicitly; older versions use the no-argument
        // canAuthenticate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (biometricManager.canAuthenticate(BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS)
                return true
        } else {
            if (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS)
                return true
        }
        return false
    }

    fun callBioMetricAuthSetup(){
        val biometricManager = BiometricManager.from(activityContext)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only the none-enrolled result opens enrollment; missing hardware or any other error
            // leaves the user where they are.
            if (biometricManager.canAuthenticate(BIOMETRIC_STRONG) ==
                BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                val enrollIntent = Intent(ACTION_BIOMETRIC_ENROLL).apply {
                    putExtra(
                        EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                        BIOMETRIC_STRONG
                    )
                }
                (activityContext as AppCompatActivity).startActivityIfNeeded(enrollIntent, REQUEST_CODE)
            }

        } else {
            if (biometricManager.canAuthenticate() ==
                BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {

                // The biometric enrollment action exists only from API 30, so older versions open
                // the general security settings instead.
                val enrollIntent = Intent(ACTION_SECURITY_SETTINGS).apply {
                    putExtra(
                        EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                        BIOMETRIC_WEAK
                    )
                }
                (activityContext as AppCompatActivity).startActivityIfNeeded(enrollIntent, REQUEST_CODE)
            }
        }
    }

    fun hasBiometricCapability(): Boolean {
        val biometricManager = BiometricManager.from(activityContext)
        val modes = BIOMETRIC_STRONG
        // A device with hardware but no enrolled biometric counts as capable, so true means
        // enrollment is possible, not that login works now.
        when (biometricManager.canAuthenticate(modes)) {
            BiometricManager.BIOMETRIC_SUCCESS -> return true
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> return true
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> return false
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> return false
            BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> return false
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> return false
        }
        // Reached for any result not listed above, such as an unknown status.
        return false
    }

    fun hasBiometricEnabled(): Boolean {
        val biometricManager = BiometricManager.from(activityContext)
        // True only when strong biometrics are enrolled and usable right now.
        return (biometricManager.canAuthenticate(BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS)
    }

    fun canBiometricEnabled(): Boolean {
        val biometricManager = BiometricManager.from(activityContext)
        // True only when the hardware is present but nothing is enrolled, so this and
        // hasBiometricEnabled are never both true.
        return (biometricManager.canAuthenticate(BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED)
    }
}
