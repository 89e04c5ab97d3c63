package unnamed

/**
 * One instance per process, made from the argument of the first getInstance call; later calls
 * get the same instance whatever they pass.
 */
open class SingletonWithArg<T, A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        instance?.let { return it }
        return synchronized(this) {
            instance ?: creator!!(arg).also {
                instance = it
                creator = null
            }
        }
    }
}
