/*
 * Makes a deterministic Schnorr signature with plain BigInteger curve arithmetic. sign uses
 * multiply to get the public point and makes both the key and the nonce give points with an even
 * y. It then joins them with tagged SHA-256 hashes. add and multiply do point addition and
 * double-and-add scaling modulo P, and a null Point stands for the point at infinity.
 */
package unnamed

import java.math.BigInteger
import java.security.MessageDigest

/**
 * Signs a Nostr event's 32-byte hash with a secp256k1 private key as a BIP-340 Schnorr signature
 * (64 bytes, given as 128 lowercase hex digits). The auxiliary random data is 32 zero bytes, so the
 * nonce comes from the key and the hash alone and the same hash and key give the same signature.
 */
object Signer {
    /**
     * P is the modulus of every coordinate step in add. N bounds the private key and reduces the
     * nonce, the challenge and s.
     */
    private val P = BigInteger("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFC2F", 16)
    private val N = BigInteger("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEBAAEDCE6AF48A03BBFD25E8CD0364141", 16)
    private val G = Point(
        BigInteger("79BE667EF9DCBBAC55A06295CE870B07029BFCDB2DCE28D959F2815B16F81798", 16),
        BigInteger("483ADA7726A3C4655DA4FBFC0E1108A8FD17B448A68554199C47D08FFB10D4B8", 16)
    )

    private class Point(val x: BigInteger, val y: BigInteger)

    @JvmStatic
    fun sign(hash: ByteArray, privateKeyHex: String): String {
        require(hash.size == 32) { "hash must be 32 bytes" }
        val secret = BigInteger(privateKeyHex, 16)
        require(secret.signum() > 0 && secret < N) { "private key out of range" }
        val publicPoint = multiply(G, secret)
        // A key whose public point has an odd y is swapped for N − secret. That gives the point
        // with the same x and an even y, so the 32-byte x alone names the key.
        val d = if (publicPoint.y.testBit(0)) N - secret else secret
        val publicKey = bytes32(publicPoint.x)
        val t = bytes32(d).also { key ->
            val aux = taggedHash("BIP0340/aux", ByteArray(32))
            for (i in key.indices) key[i] = (key[i].toInt() xor aux[i].toInt()).toByte()
        }
        val k0 = BigInteger(1, taggedHash("BIP0340/nonce", t + publicKey + hash)).mod(N)
        require(k0.signum() != 0) { "nonce is zero" }
        val r = multiply(G, k0)
        // The same even-y rule applies to the nonce point, so that s matches the x-only rx.
        val k = if (r.y.testBit(0)) N - k0 else k0
        val rx = bytes32(r.x)
        val e = BigInteger(1, taggedHash("BIP0340/challenge", rx + publicKey + hash)).mod(N)
        val s = k.add(e.multiply(d)).mod(N)
        return (rx + bytes32(s)).joinToString("") { NostrEvent.toHex(it) }
    }

    private fun taggedHash(tag: String, data: ByteArray): ByteArray {
        val tagHash = MessageDigest.getInstance("SHA-256").digest(tag.toByteArray(Charsets.UTF_8))
        return MessageDigest.getInstance("SHA-256").digest(tagHash + tagHash + data)
    }

    /**
     * toByteArray can add a leading zero sign byte, giving 33 bytes that are cut to the last 32. A
     * value below 2^248 gives 31 bytes or fewer, which are left-padded with zeros.
     */
    private fun bytes32(value: BigInteger): ByteArray {
        val raw = value.toByteArray()
        return when {
            raw.size == 32 -> raw
            raw.size > 32 -> raw.copyOfRange(raw.size - 32, raw.size)
            else -> ByteArray(32 - raw.size) + raw
        }
    }

    private fun add(a: Point?, b: Point?): Point? {
        if (a == null) return b
        if (b == null) return a
        val lambda = if (a.x == b.x) {
            // Equal x with a different y means b is a's negation. Doubling a point whose y is zero
            // also gives infinity. Both cases return null; otherwise the slope is 3x²/(2y).
            if (a.y != b.y || a.y.signum() == 0) return null
            BigInteger.valueOf(3).multiply(a.x.pow(2)).multiply(a.y.shiftLeft(1).modInverse(P)).mod(P)
        } else {
            b.y.subtract(a.y).multiply(b.x.subtract(a.x).modInverse(P)).mod(P)
        }
        val x = lambda.pow(2).subtract(a.x).subtract(b.x).mod(P)
        return Point(x, lambda.multiply(a.x.subtract(x)).subtract(a.y).mod(P))
    }

    private fun multiply(point: Point, scalar: BigInteger): Point {
        var result: Point? = null
        var addend: Point? = point
        // Bits are read lowest first, and addend doubles each round. For 5 (binary 101), result
        // becomes G and then G + 4G = 5G. The require checks in sign keep the scalar nonzero, so
        // result is set before the !! runs.
        for (i in 0 until scalar.bitLength()) {
            if (scalar.testBit(i)) result = add(result, addend)
            addend = add(addend, addend)
        }
        return result!!
    }
}
