/*
 * Empty Gson TypeToken subclass whose captured type argument is Any, reported as Object.
 */
package com.elvavik.library.core.util.gson

import com.google.gson.reflect.TypeToken

class DeserializeAsGenericTypeToken: TypeToken<Any>()
