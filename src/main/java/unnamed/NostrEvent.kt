/*
 * Models an event whose id is the SHA-256 of the JSON array [0, pubkey, created_at, kind, tags,
 * content], written by Gson with HTML escaping off and encoded as lowercase hex. sign hashes once
 * and returns a copy carrying that id and Signer's signature over the raw digest bytes. A signing
 * exception is logged and leaves sig null.
 */
package unnamed

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import java.security.MessageDigest
import unnamed.Log2.logError

data class NostrEvent(
    var id: String = "",
    val pubkey: String,
    @SerializedName("created_at")
    val createdAt: Int,
    val kind: Int,
    val tags: List<List<String>>,
    val content: String,
    var sig: String? = null
) {
    companion object {
        fun toHex(b: Byte): CharSequence {
            // Negative bytes still print as two digits; for example, -1 gives ff.
            return String.format("%02x", b)
        }
    }


    fun computeHash(): Pair<String, ByteArray> {
        val serialized = listOf(0, pubkey, createdAt, kind, tags, content)
        
        val gson = GsonBuilder()
            .disableHtmlEscaping()
            .create()
        val jsonEvent = gson.toJson(serialized)
        
        val digest = MessageDigest.getInstance("SHA-256").digest(
            jsonEvent.toByteArray(Charsets.UTF_8)
        )
        val hash = digest.joinToString("", transform = {
            val b: Byte = it
            val hexChar =   toHex(b)
            return@joinToString hexChar
        })

        return Pair(hash, digest)
    }
    
    fun computeIdHex(): String {
        val eventpair = this.computeHash()
        return eventpair.first
    }


    fun sign(privateKeyHex: String): NostrEvent {
        val pair = this.computeHash()
        // The receiver stays unchanged, and the id is filled in even when the signature comes back
        // null.
        return this.copy(
            id = pair.first,
            sig = signHash(pair.second, privateKeyHex)
        )
    }

    fun signHash(hash: ByteArray, privateKeyHex: String): String? {
        val nullSig: String? = null
        try {
            return Signer.sign(hash, privateKeyHex)
        } catch (e: Exception) {
            logError("Failed to sign event: ", e.message, e)
        }
        return nullSig
    }
}
