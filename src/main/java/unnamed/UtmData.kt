package unnamed

internal data class UtmData(
    @field:c0b("medium") val medium: String?,
    @field:c0b("source") val source: String?,
    @field:c0b("campaign") val campaign: String?,
    @field:c0b("content") private val content: String? = null,
    @field:c0b("custom") private val custom: String? = null,
) {
    /**
     * True only when all five fields, including private content and custom, are null.
     */
    val isEmpty: Boolean
        get() = medium == null && source == null && campaign == null && content == null && custom == null
}
