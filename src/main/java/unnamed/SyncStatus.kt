package unnamed

/**
 * Whether a full refresh of the user's connections (tracked artists, RSVPs, ...) is running.
 */
class SyncStatus {
    @Volatile
    private var inProgress = false

    fun setInProgress(inProgress: Boolean) {
        this.inProgress = inProgress
    }

    companion object {
        @JvmField
        val instance = SyncStatus()
    }
}
