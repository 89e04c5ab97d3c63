/*
 * Decides whether data is worth compressing, compresses it as raw deflate, and inflates it again,
 * falling back to zlib framing when the raw attempt throws. compress and decompress catch every
 * exception and return null. compress also returns null for inputs under 100 bytes and for output
 * that is not smaller than the input, so callers must keep the original bytes whenever they get
 * null.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import kotlin.math.min;

object CompressionUtil {

    /**
     * 检查数据是否应该压缩
     * 基于数据中不同字节值的占比判断
     */
    fun isCompressible(bytes: ByteArray): Boolean {
        // Inputs under 100 bytes are never judged compressible.
        if (bytes.size < 100) return false

        // 统计每种字节值出现的次数
        val frequencies = mutableMapOf<Byte, Int>()
        for (b in bytes) {
            frequencies[b] = (frequencies[b] ?: 0) + 1
        }

        // 计算数据分布的均匀程度
        val uniqueBytes = frequencies.size
        // For 1000 bytes using 200 distinct values, the ratio is 200/256 ≈ 0.78, under 0.9, so the
        // data counts as compressible; for a 150-byte input the divisor is 150 instead of 256.
        val entropyRatio = uniqueBytes.toDouble() / min(bytes.size, 256).toDouble() // 最大256种字节

        // 如果数据分布太均匀，则跳过压缩
        return entropyRatio < 0.9
    }

    /**
     * 压缩字节数组
     */
    fun compress(bytes: ByteArray): ByteArray? {
        if (bytes.size < 100) return null

        return try {
            // 使用 RAW deflate 格式 (nowrap=true)，不包含 zlib 头部
            val deflater = Deflater(Deflater.DEFAULT_COMPRESSION, true)
            deflater.setInput(bytes)
            deflater.finish()

            // Sized to the input because only results smaller than the input are kept.
            val outputStream = ByteArrayOutputStream(bytes.size)
            val chunk = ByteArray(1024)
            // Drains the deflater in 1024-byte chunks until it reports that all finished input has
            // been written.
            while (!deflater.finished()) {
                val count = deflater.deflate(chunk)
                outputStream.write(chunk, 0, count)
            }
            deflater.end()
            val compressed = outputStream.toByteArray()

            // 只返回比原始数据小的压缩结果
            if (compressed.isNotEmpty() && compressed.size < bytes.size) {
                compressed
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 解压字节数组
     * 尝试两种格式：先尝试 raw deflate，失败则尝试 zlib 格式
     */
    fun decompress(compressedBytes: ByteArray, originalSize: Int): ByteArray? {
        return try {
            // 首先尝试 raw deflate
            val inflater = Inflater(true) // nowrap=true，用于 raw deflate
            inflater.setInput(compressedBytes)
            // A negative originalSize throws NegativeArraySizeException here, which sends control
            // into the zlib attempt, where the same allocation fails again and null is returned.
            val decompressed = ByteArray(originalSize)
            // A single inflate call fills at most originalSize bytes, so originalSize must be at
            // least the real decompressed length, or the result comes back cut short.
            val resultLength = inflater.inflate(decompressed)
            inflater.end()

            // A shorter result is trimmed to its length, and a result of 0 bytes gives null;
            // neither case tries zlib.
            if (resultLength == originalSize) {
                decompressed
            } else if (resultLength > 0) {
                decompressed.copyOfRange(0, resultLength)
            } else {
                null
            }
        } catch (error: Exception) {
            // The zlib attempt runs only when the raw attempt threw, for example on a malformed
            // raw stream.
            Log.d("CompressionUtil", "Raw deflate decompression failed: ${error.message}, trying with zlib headers...")
            try {
                // 如果 raw deflate 失败，尝试 zlib 格式
                val inflater = Inflater(false) // nowrap=false，用于带头部的 zlib 格式
                inflater.setInput(compressedBytes)
                val decompressed = ByteArray(originalSize)
                val resultLength = inflater.inflate(decompressed)
                inflater.end()

                if (resultLength == originalSize) {
                    decompressed
                } else if (resultLength > 0) {
                    decompressed.copyOfRange(0, resultLength)
                } else {
                    null
                }
            } catch (zlibError: Exception) {
                Log.e("CompressionUtil", "Both raw deflate and zlib decompression failed: ${zlibError.message}")
                null
            }
        }
    }

}
