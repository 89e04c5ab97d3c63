package com.elvavik.library.core.application

/**
 * A feature module of the app, holding the configuration that the app hands it at start.
 */
abstract class BaseFeature<C>(val config: C)
