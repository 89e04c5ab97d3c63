package com.elvavik.library.core

import androidx.core.content.FileProvider

/**
 * Sometimes a file needs to be provided to other apps. In Android, though, providing a reference
 * to a file to another app isn't as easy as creating a simple "file://" URI pointing to where the
 * file is located. Thus the reason behind making a file provider.
 *
 * This sub-class of [FileProvider] should do nothing.
 */
class BitFileProvider : FileProvider()
