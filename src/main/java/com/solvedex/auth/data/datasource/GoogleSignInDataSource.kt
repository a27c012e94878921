/*
 * Runs Google sign-in through a short-lived helper activity and relays the outcome to a
 * GoogleSignInDelegate. signIn puts a ResultReceiver and the server client id into an intent for
 * GoogleSignInLauncherActivity. That activity launches the Google sign-in intent, turns the
 * returned account or ApiException into a result code and bundle, sends it through the receiver
 * and finishes. The receiver maps RESULT_OK, RESULT_CANCELED and any other code to onSucceeded,
 * onCanceled and onFailed. signOut works on its own and only logs its outcome.
 */
package com.solvedex.auth.data.datasource

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.solvedex.auth.manager.GoogleSignInDelegate
import com.solvedex.core.dispatcher.DispatcherScope
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.safedk.android.utils.Logger
import kotlinx.coroutines.launch

class GoogleSignInDataSource {

    fun signIn(activity: Activity, serverClientId: String, delegate: GoogleSignInDelegate) {
        try {
            val handler = Handler(Looper.getMainLooper())
            // The main-looper handler makes onReceiveResult, and so every delegate callback made
            // from it, run on the main thread.
            val resultReceiver = object : ResultReceiver(handler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    when (resultCode) {
                        Activity.RESULT_OK -> {
                            // These keys must match the ones the launcher activity puts in its
                            // RESULT_OK bundle.
                            val idToken = resultData?.getString("idToken")
                            val id = resultData?.getString("id")
                            if (idToken != null && id != null) {
                                Log.d(TAG, "Google sign-in succeeded")
                                delegate.onSucceeded(idToken, id)
                            } else {
                                delegate.onFailed("Unlikely: idToken or id is null")
                            }
                        }

                        // Sent by the launcher activity when Google reports SIGN_IN_CANCELLED.
                        Activity.RESULT_CANCELED -> {
                            Log.d(TAG, "Google sign-in cancelled by user")
                            delegate.onCanceled()
                        }

                        else -> {
                            Log.e(TAG, "GoogleSignInLauncherActivity failed. resultCode=$resultCode, resultData=$resultData")
                            // Covers RESULT_CODE_ERROR and any other code. A missing bundle or
                            // message still gives onFailed a non-null text.
                            delegate.onFailed(resultData?.getString(RESULT_DATA_ERROR_MESSAGE) ?: "(no error message provided)")
                        }
                    }
                }
            }

            // The receiver travels as a Parcelable extra, so the launcher activity can answer this
            // caller without holding a reference to it.
            val launcherActivityIntent = Intent(activity, GoogleSignInLauncherActivity::class.java).apply {
                putExtra(GoogleSignInLauncherActivity.EXTRA_SERVER_CLIENT_ID, serverClientId)
                putExtra(GoogleSignInLauncherActivity.EXTRA_RESULT_RECEIVER, resultReceiver)
            }
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, launcherActivityIntent)
        } catch (e: Exception) {
            // Only failures while building or starting the intent land here. Later sign-in
            // failures arrive through the receiver.
            Log.e(TAG, "Failed to start a GoogleSignInLauncherActivity: $e", e)
            delegate.onFailed("Failed to start a GoogleSignInLauncherActivity: $e")
            return
        }
    }

    fun signOut(activity: Activity) {
        try {
            // signOut() completes asynchronously, and success or failure is only logged, never
            // reported to a caller. The catch covers exceptions thrown while creating the client
            // or adding the listeners.
            GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN)
                .signOut()
                .addOnSuccessListener {
                    Log.d(TAG, "Google sign-out succeeded")
                }
                .addOnFailureListener { e ->
                    Log.e(TAG, "Failed to sign out from Google: $e", e)
                }

        } catch (e: Exception) {
            Log.e(TAG, "Failed to sign out from Google: $e", e)
            return
        }
    }

    class GoogleSignInLauncherActivity : AppCompatActivity() {

        /**
         * Set in onCreate from the intent before any result can arrive, and every outcome is
         * reported through it.
         */
        private lateinit var resultReceiver: ResultReceiver

        /**
         * Registered as a field initializer, so it exists before the activity is started, as the
         * Activity Result API requires. On recreation the new registration receives the pending
         * result.
         */
        private val launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            DispatcherScope.mainCoroutineScope.launch {
                // Hand the sign-in outcome back to the caller and close this activity
                try {
                    // getResult throws ApiException when the returned intent holds a failure
                    // instead of an account.
                    val account = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                        .getResult(ApiException::class.java)
                    resultReceiver.send(Activity.RESULT_OK, Bundle().apply {
                        putString("idToken", account.idToken)
                        putString("id", account.id)
                    })
                } catch (e: ApiException) {
                    if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                        resultReceiver.send(Activity.RESULT_CANCELED, null)
                    } else {
                        // Any other status code becomes RESULT_CODE_ERROR, which signIn routes to
                        // onFailed with this message.
                        resultReceiver.send(RESULT_CODE_ERROR, Bundle().apply {
                            putString(RESULT_DATA_ERROR_MESSAGE, "Google sign-in failed: $e")
                        })
                    }
                } finally {
                    // Runs on success, cancellation and error alike, so the helper activity closes
                    // once it has sent a result.
                    finish()
                }
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            try {
                super.onCreate(savedInstanceState)
                // A missing receiver makes !! throw. The catch then only logs and finishes, since
                // there is no receiver to report to.
                resultReceiver = intent.getParcelableExtra<ResultReceiver>(EXTRA_RESULT_RECEIVER)!!
                // Recreated (a rotation), the activity waits for the sign-in it already launched.
                if (savedInstanceState == null) onCreateWithResultReceiver()
            } catch (e: Exception) {
                Log.e(TAG, "GoogleSignInLauncherActivity.onCreate failed: $e", e)
                finish()
            }
        }

        private fun onCreateWithResultReceiver() {
            try {
                // A missing id throws and reaches the catch below, which reports an error through
                // the receiver.
                val serverClientId = intent.getStringExtra(EXTRA_SERVER_CLIENT_ID)
                    ?: throw IllegalArgumentException("Server client ID must be provided")

                // requestIdToken makes the returned account carry the ID token that is sent back
                // under idToken.
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(serverClientId)
                    .requestEmail()
                    .build()

                GoogleSignIn.getClient(this, gso).let { client ->
                    val signInIntent = client.signInIntent
                    launcher.launch(signInIntent)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to launch Google sign-in intent: $e", e)
                // The caller reports RESULT_CODE_ERROR through onFailed with the message below.
                resultReceiver.send(RESULT_CODE_ERROR, Bundle().apply {
                    putString(RESULT_DATA_ERROR_MESSAGE, "Failed to launch Google sign-in intent: $e")
                })
            }
        }

        companion object {
            const val EXTRA_SERVER_CLIENT_ID = "EXTRA_SERVER_CLIENT_ID"
            const val EXTRA_RESULT_RECEIVER = "EXTRA_RESULT_RECEIVER"
        }
    }

    companion object {

        private const val TAG = "GoogleSignInDataSource"

        /**
         * Bundle key shared by both error sends in the launcher activity and the receiver's else
         * branch.
         */
        const val RESULT_DATA_ERROR_MESSAGE = "errorMessage"

        // Result code reported when the launcher activity fails
        const val RESULT_CODE_ERROR = Int.MAX_VALUE

        // Starts the activity through the SafeDK call logger
        @JvmStatic
        fun safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            // A null intent is skipped after logging. signIn always passes a non-null one.
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }
}
