package com.elvavik.library.core.net.gson

/**
 * Marker interface
 */
interface GsonEnum
