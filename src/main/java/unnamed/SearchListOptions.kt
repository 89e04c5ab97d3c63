package unnamed

/**
 * How a section list is laid out: the outer grid's span count, and what runs when the list reaches
 * its loading row (SearchSectionAdapter's onEmpty).
 */
class SearchListOptions(
    val spanCount: Int = 6,
    val onEmpty: ((Any?) -> Unit)? = null,
)
