/*
 * Stand-in for Guava's ImmutableList type: a list that cannot be changed.
 */
package envelopes;

import java.util.List;

public interface ItemList extends List<Object> {
}
