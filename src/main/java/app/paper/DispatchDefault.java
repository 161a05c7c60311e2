/*
 * Stateless dispatch target, used through its single shared INSTANCE.
 */
package app.paper;

public final class DispatchDefault extends DispatchTarget {
    public static final DispatchDefault INSTANCE = new DispatchDefault();
}
