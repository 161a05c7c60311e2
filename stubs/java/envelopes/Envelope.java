/*
 * Stand-in for Guava's ImmutableList.Builder: collects items, build() gives an unchangeable list.
 */
package envelopes;

import java.util.ArrayList;
import java.util.List;

public final class Envelope {
    private final List<Object> items = new ArrayList<>();

    public Envelope add(Object item) {
        items.add(item);
        return this;
    }

    public ItemList build() {
        return ItemFactory.copyOf(items);
    }
}
