/*
 * Empty Gson TypeToken subclass with Any as its captured type argument.
 */
package com.elvavik.library.core.util.gson

import com.google.gson.reflect.TypeToken

class TypeTokenOf: TypeToken<Any>()
