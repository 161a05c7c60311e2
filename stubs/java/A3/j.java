/*
 * Stand-in for the Kotlin runtime (kotlin.jvm.internal.Lambda under its shrunk name): the base of
 * a lambda class, holding its arity.
 */
package A3;

import java.io.Serializable;

public abstract class j implements Serializable {
    public final int arity;

    public j(int arity) {
        this.arity = arity;
    }
}
