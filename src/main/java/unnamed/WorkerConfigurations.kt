package unnamed

import androidx.work.Configuration
import androidx.work.WorkerFactory

/**
 * Builds the WorkManager configuration that the Application hands out, with the given factory
 * creating the app's workers.
 */
object WorkerConfigurations {
    @JvmStatic
    fun create(workerFactory: WorkerFactory): Configuration =
        Configuration.Builder().setWorkerFactory(workerFactory).build()
}
