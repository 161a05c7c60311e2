/*
 * Stand-in for Kotlin's Pair: two values, left and right.
 */
package common;

public final class ObjectPair {
    public final Object left;
    public final Object right;

    public ObjectPair(Object left, Object right) {
        this.left = left;
        this.right = right;
    }
}
