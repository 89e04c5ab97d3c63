/*
 * Creates and uses passkeys through Credential Manager, with a backend that issues challenges and
 * stores the results. Both entry points first check the API level. They then fetch a challenge
 * from the API service, keyed by the device id. runForActivity turns the challenge into a sign-in
 * assertion wrapped in a PasskeyResult. runForPackage offers passkey creation once per user, sends
 * the attestation to the server and saves the auth data it returns. The challenge arrives as a
 * UUID string and is repacked into 16 raw bytes, encoded as unpadded URL-safe Base64, before it
 * goes into the WebAuthn request JSON.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.util.Base64
import android.util.Log
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.CreateCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.v3.BitAuthData
import com.elvavik.library.core.model.v3.IBitAuthData
import com.elvavik.library.core.model.v3.accounts.PasskeyAccountInfo
import com.elvavik.library.core.net.BitAuthProvider
import com.elvavik.library.core.preference.Credentials
import com.google.gson.JsonObject
import org.json.JSONObject
import java.nio.ByteBuffer
import java.util.UUID

class PasskeyRepositoryImpl(
    private val appContext: Context,
    private val credentialManager: CredentialManager,
    private val userRepository: BitAuthProvider
) : ActivityTask {

    /**
     * Built lazily from the application context, so no client exists until the first challenge or
     * registration call.
     */
    private val apiService by lazy { BitApiClient.fromContext(appContext) }

    /**
     * Returns Unavailable both below API 28 and when the server gives no challenge. The assertion
     * is not sent anywhere here; the caller gets the PasskeyAccountInfo inside Success.
     */
    override suspend fun runForActivity(activity: BaseActivity): PasskeyResult {
        if (!isPasskeySupported()) return PasskeyResult.Unavailable

        val challenge = fetchChallenge() ?: return PasskeyResult.Unavailable
        return signInWithPasskey(challenge, activity)
    }

    override suspend fun runForPackage(
        userId: Int,
        userEmail: String?,
        activity: BaseActivity
    ) {
        // Each failing guard logs and returns before any network call, so an ineligible user costs
        // nothing.
        if (!isPasskeySupported()) {
            Log.w("passkeyRepository","isPasskeySupported = false")
            return
        }
        if (userEmail.isNullOrEmpty()) {
            Log.w("passkeyRepository","userEmail.isNullOrEmpty")
            return
        }
        if (PasskeyPromptTracker.Instance.getInstance().isPrompted(userId)) {
            Log.w("passkeyRepository","isPrompted UserId = $userId")
            return
        }
        // Skips users whose current stored credentials already came from passkey authentication.
        if (Credentials.getCurrent().isPasskeyAuth) {
            Log.w("passkeyRepository","getCurrentUserCredentials().isPasskeyUser")
            return
        }
        Log.i("passkeyRepository", "processPasskey userId=$userId userEmail=$userEmail")

        val challenge = fetchChallenge() ?: return

        // Marking comes after a challenge is obtained, so a failed fetch leaves the user eligible
        // for a later attempt. It also comes before creation, so a cancelled or failed creation
        // still counts as prompted.
        PasskeyPromptTracker.Instance.getInstance().markPrompted(userId)

        createPasskey(challenge, userId.toString(), userEmail, activity)
    }

    /**
     * Takes the UTF-8 bytes and encodes them as URL-safe Base64 with no padding or line breaks;
     * for example "42" becomes bytes 0x34 0x32, which encode to "NDI".
     */
    private fun encodeBase64(s: String): String {
        val bytes = s.toByteArray(Charsets.UTF_8)
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }

    /**
     * The input must be a UUID string, since UUID.fromString throws otherwise. The two 64-bit
     * halves are written big-endian, giving 16 bytes that encode to 22 characters once padding is
     * dropped.
     */
    private fun uuidToBase64(uuidString: String): String {
        val uuid = UUID.fromString(uuidString)
        val byteBuffer = ByteBuffer.wrap(ByteArray(16))
        byteBuffer.putLong(uuid.mostSignificantBits)
        byteBuffer.putLong(uuid.leastSignificantBits)
        return Base64.encodeToString(
            byteBuffer.array(),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        )
    }

    fun isPasskeySupported(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }

    /**
     * userB16 is the decimal user id string, and its UTF-8 bytes become the WebAuthn user.id. name
     * and displayName carry the raw email, while its Base64 form goes only to the server payload.
     */
    private suspend fun createPasskey(
        challengeB16: String,
        userB16: String,
        userEmail: String,
        activity: BaseActivity
    ) {
        val userIdB64U = encodeBase64(userB16)
        val userNameB64U = encodeBase64(userEmail)
        val challengeB64U = uuidToBase64(challengeB16)


        // Asks for a platform authenticator with a resident key, so signInWithPasskey can later
        // find the credential without naming a user.
        val requestJson = """
            {
                "challenge": "$challengeB64U",
                "rp": {
                    "name": "Elvavik",
                    "id": "elvavik.com"
                },
                "user": {
                    "id": "$userIdB64U",
                    "name": "$userEmail",
                    "displayName": "$userEmail"
                },
                "pubKeyCredParams": [
                    { "type": "public-key", "alg": -7 },
                    { "type": "public-key", "alg": -257 }
                ],
                "timeout": 1800000,
                "authenticatorSelection": {
                    "authenticatorAttachment": "platform",
                    "requireResidentKey": true
                },
                "attestation": "direct"
            }
        """.trimIndent()
        // Only user cancellation is caught here; any other creation or JSON exception propagates
        // to the caller of runForPackage.
        try {
            val response = credentialManager.createCredential(
                activity,
                CreatePublicKeyCredentialRequest(requestJson)
            )

            // Any other response type is ignored without a log.
            if (response is CreatePublicKeyCredentialResponse) {
                val jsonResponse = JSONObject(response.registrationResponseJson)
                val responseData = jsonResponse.getJSONObject("response")
                // The server expects the fields nested under "passkey". challenge and userID
                // repeat the Base64 values sent in the request, while the credential id,
                // attestation object and client data are copied unchanged from the registration
                // response.
                val data = JsonObject().apply{
                    add("passkey", JsonObject().apply{
                        addProperty("challenge", challengeB64U)
                        addProperty("name", userNameB64U)
                        addProperty("userID", userIdB64U)
                        addProperty("credentialID", jsonResponse.getString("id"))
                        addProperty("rawAttestationObject", responseData.getString("attestationObject"))
                        addProperty("rawClientDataJSON", responseData.getString("clientDataJSON"))
                    })
                }

                // The call runs synchronously through execute(); a null body returns without
                // saving anything.
                val v3UserData = apiService.addPasskey(data).execute().body() ?: return

                // Handing the returned data to the auth provider is the only effect of a
                // successful creation.
                userRepository.saveAuth(v3UserData as IBitAuthData)
            }
        } catch (e: CreateCredentialCancellationException) {
            Log.w("passkeyRepository", "CreateCredentialCancellationException: User canceled the selector")
        }
    }

    /**
     * Returns null when the body or its challenge is null, and both callers treat null as a reason
     * to stop.
     */
    private suspend fun fetchChallenge(): String? {
        val auth = Analytics.getInstance().device

        return (apiService.getChallenge(auth.id)
            .execute()
            .body() as BitAuthData?)
            ?.challenge
    }

    /**
     * The request has no allowCredentials list, so the system chooses among discoverable
     * credentials for the relying party. Preferring immediately available credentials makes the
     * call fail with NoCredentialException when the device holds none.
     */
    private suspend fun signInWithPasskey(challengeB16ecoded: String, activity: BaseActivity): PasskeyResult {
        val challengeB64encoded = uuidToBase64(challengeB16ecoded)

        val requestJson = """
            {
                "challenge": "$challengeB64encoded",
                "timeout": 1800000,
                "rpId": "elvavik.com",
                "userVerification": "required"
            }
        """.trimIndent()
        val publicKeyCredentialOption = GetPublicKeyCredentialOption(requestJson)
        val getCredentialRequest = GetCredentialRequest.Builder()
            .setCredentialOptions(listOf(publicKeyCredentialOption))
            .setPreferImmediatelyAvailableCredentials(true)
            .build()

        return try {
            val response = credentialManager.getCredential(activity, getCredentialRequest)
            when (val credential = response.credential) {
                is PublicKeyCredential -> {
                    // getString and getJSONObject throw JSONException for a missing field; the
                    // final Exception branch turns that into Error.
                    val jsonResponse = JSONObject(credential.authenticationResponseJson)
                    val responseData = jsonResponse.getJSONObject("response")
                    val credentialId = jsonResponse.getString("id")
                    val rawId = jsonResponse.getString("rawId")
                    val userHandle = responseData.getString("userHandle")
                    val passkeyRequestData = PasskeyAccountInfo(
                        credentialId, rawId, "public-key", userHandle
                            , JsonObject().apply{
                                addProperty("clientDataJSON", responseData.getString("clientDataJSON"))
                                addProperty("authenticatorData", responseData.getString("authenticatorData"))
                                addProperty("signature", responseData.getString("signature"))
                            }
                    )
                    PasskeyResult.Success(passkeyRequestData)
                }
                else -> PasskeyResult.Error("Invalid credential type returned.")
            }
        } catch (e: NoCredentialException) {
            // The two subclasses of GetCredentialException are caught before their parent;
            // reordering the branches would report them as Error instead.
            PasskeyResult.NoCredential
        } catch (e: GetCredentialCancellationException) {
            PasskeyResult.Cancelled
        } catch (e: GetCredentialException) {
            PasskeyResult.Error(e.message ?: "Unknown passkey error")
        } catch (e: Exception) {
            PasskeyResult.Error(e.message ?: "An unexpected error occurred")
        }
    }

    companion object
}
