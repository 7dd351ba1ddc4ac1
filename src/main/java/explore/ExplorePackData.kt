package explore

/**
 * Lists are star-projected, so readers must cast each element themselves.
 */
data class ExplorePackData(
    val packsWithSample: List<*>,
    val dynamicLists: List<*>,
    val categories: List<*>
)
