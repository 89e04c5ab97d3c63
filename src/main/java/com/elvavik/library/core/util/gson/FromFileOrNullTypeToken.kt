/*
 * Empty Gson TypeToken subclass; its captured type argument is Any, reported as Object.
 */
package com.elvavik.library.core.util.gson

import com.google.gson.reflect.TypeToken

class FromFileOrNullTypeToken: TypeToken<Any>()
