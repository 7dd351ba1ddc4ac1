/*
 * Copies a set into a list sized to the set's element count, dropping null members and keeping the
 * set's iteration order.
 */
package collections;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NonNullList implements Nullable {
    private final List items;

    public NonNullList(Set set) {
        this.items = new ArrayList(set.size());
        for (Nullable next : (Set<Nullable>) set) {
            if (next != null) {
                this.items.add(next);
            }
        }
    }
}
