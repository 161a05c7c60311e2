/*
 * Stand-in for Guava's ImmutableList: copyOf takes a snapshot that cannot be changed.
 */
package envelopes;

import java.util.AbstractList;
import java.util.Collection;

public final class ItemFactory extends AbstractList<Object> implements ItemList {
    private final Object[] items;

    private ItemFactory(Object[] items) {
        this.items = items;
    }

    public static ItemFactory copyOf(Collection<?> items) {
        return new ItemFactory(items.toArray());
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
