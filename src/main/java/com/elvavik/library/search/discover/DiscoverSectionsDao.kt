package com.elvavik.library.search.discover

import android.content.Context
import com.elvavik.library.core.database.ContentResolverInterface
import com.elvavik.library.core.screen.search.model.SectionsResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import unnamed.JsonUtils
import unnamed.TimeConstants

/**
 * Data access object for discover sections
 */
class DiscoverSectionsDao(
    private val context: Context,
    private val gson: Gson,
    private val contentResolver: ContentResolverInterface
) {
    fun clear() {
    }

    companion object {

        /**
         * Delete the file containing discover sections
         */
        fun deleteSections(context: Context) {
            context.deleteFile("discover-sections.json")
        }
    }

    /**
     * Read sections from disk
     *
     * @return sections if available, null otherwise
     */
    fun readSections(): SectionsResponse? {

        val file: File = context.getFileStreamPath("discover-sections.json")

        // Any failure, such as a missing file or malformed JSON, yields null instead of throwing.
        return try {
            // The anonymous TypeToken subclass captures SectionsResponse as the target type for
            // Gson.
            val type = object : TypeToken<SectionsResponse>() {}.type
            BufferedReader(FileReader(file)).use { reader ->
                gson.fromJson(reader, type)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Write discover sections json to disk
     *
     * @param sections representing discover sections results
     * @param broadcastUpdate whether to send a content provider update
     * @throws IOException for problems while writing
     */
    @Throws(IOException::class)
    fun writeSections(sections: SectionsResponse, broadcastUpdate: Boolean) {
        val file = context.getFileStreamPath("discover-sections.json")
        JsonUtils.writeJsonToFile(gson, file, sections)
        // Only reached if the write did not throw, so observers are never notified of a failed
        // write.
        if (broadcastUpdate) contentResolver.notifyChange(TimeConstants.DISCOVER_SECTIONS_URI)
    }
}
