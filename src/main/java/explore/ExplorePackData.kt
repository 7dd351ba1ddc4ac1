package explore

import model.PackModel
import packdetail.PackWithStickersModel

/**
 * The home lists read from the cache: carousel packs with their sticker samples, the special lists
 * (tops, new, premium) and the common categories.
 */
data class ExplorePackData(
    val packsWithSample: List<PackWithStickersModel>,
    val dynamicLists: List<PackModel>,
    val categories: List<PackModel>
)
