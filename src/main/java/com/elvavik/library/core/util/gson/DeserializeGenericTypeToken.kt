/*
 * Empty Gson TypeToken subclass capturing Any as its type, reported as Object.
 */
package com.elvavik.library.core.util.gson

import com.google.gson.reflect.TypeToken

class DeserializeGenericTypeToken: TypeToken<Any>()
