package com.elvavik.library.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers that view models and tasks run their work on; io is for network and
 * disk calls.
 */
class CoroutineDispatchers(val io: CoroutineDispatcher = Dispatchers.IO)
