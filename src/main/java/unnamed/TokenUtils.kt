package unnamed

/**
 * The push token as the app registers it.
 */
object TokenUtils {

    /** The sender (project) id and the token, joined by a colon. */
    @JvmStatic
    fun combine(token: String, projectId: String): String = "$projectId:$token"
}
