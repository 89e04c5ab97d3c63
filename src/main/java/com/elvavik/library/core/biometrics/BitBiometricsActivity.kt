/*
 * Activity that asks for a strong biometric or the device credential and finishes with RESULT_OK
 * on success. onCreate builds the prompt and its callback, and onStart shows the prompt, so it
 * appears each time the activity starts again. On an error or a failed attempt the code only shows
 * a toast and does not finish.
 */
package com.elvavik.library.core.biometrics

import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat

import java.util.concurrent.Executor

import com.elvavik.R

class BitBiometricsActivity : AppCompatActivity() {
    lateinit var executor: Executor
    lateinit var biometricPrompt: BiometricPrompt
    lateinit var promptInfo: BiometricPrompt.PromptInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bit_biometrics)

        // The main executor runs the callbacks on the main thread, where the Toast and finish
        // calls are made.
        executor = ContextCompat.getMainExecutor(this)
        val authenticationCallback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                Toast.makeText(
                    applicationContext,
                    "Authentication error: $errString",
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                Toast.makeText(
                    applicationContext,
                    "Authentication failed",
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                // The result is set before finish so the caller receives RESULT_OK.
                setResult(RESULT_OK)
                finish()
            }
        }

        biometricPrompt = BiometricPrompt(this@BitBiometricsActivity, executor, authenticationCallback)
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle("Biometric login for my BIT NFT")
            .setSubtitle("Log in using your biometric credential")
            .setAllowedAuthenticators(
                BiometricManager.Authenticators.BIOMETRIC_STRONG or
                    BiometricManager.Authenticators.DEVICE_CREDENTIAL
            )
            .build()
    }

    override fun onStart() {
        super.onStart()
        biometricPrompt.authenticate(promptInfo)
    }

    companion object
}
