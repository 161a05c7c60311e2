/*
 * Dispatch target holding a list of excluded entries. Equality and hash follow the list's
 * contents, so two choosers with equal lists compare equal.
 */
package app.paper;

import java.util.ArrayList;

public final class DispatchChooser extends DispatchTarget {
    public final ArrayList excluded;
    public DispatchChooser(ArrayList excluded) {
        this.excluded = excluded;
    }
    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DispatchChooser)) return false;
        DispatchChooser that = (DispatchChooser) o;
        if (!this.excluded.equals(that.excluded)) return false;
        return true;
    }
    @Override public final int hashCode() {
        // A null list throws NullPointerException here and in equals.
        return this.excluded.hashCode();
    }
    @Override public final String toString() {
        return "DispatchChooser(exclude=" + this.excluded + ")";
    }
}
