/*
 * Stand-in for the Kotlin runtime (CollectionsKt under its shrunk name).
 */
package n3;

import java.util.ArrayList;
import java.util.List;

public final class h_2 {
    /** toList: a copy of the elements in iteration order. */
    public static <T> List<T> s0(Iterable<? extends T> elements) {
        List<T> copy = new ArrayList<>();
        for (T element : elements) copy.add(element);
        return copy;
    }
}
