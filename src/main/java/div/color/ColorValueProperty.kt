/*
 * Exposes a color holder's value as an Int property named "value", converting to and from the
 * Color wrapper on each get and set.
 */
package div.color

import com.yandex.div.evaluable.types.Color
import values.ValueHolder.ColorHolder

object ColorValueProperty : IntValueProperty<ColorHolder>("value") {
    /**
     * The held value must be a Color; a holder with any other value type throws ClassCastException
     * here.
     */
    override operator fun get(holder: ColorHolder): Int? = (holder.getValue() as Color).value
    override operator fun set(holder: ColorHolder, value: Int) {
        holder.setValue(Color(value))
    }
}
