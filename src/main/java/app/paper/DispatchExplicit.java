/*
 * Dispatch target wrapping one LookupHandler handler. Its hash and text form are built from that
 * handler, and equality compares the handlers.
 */
package app.paper;

import kotlin.jvm.internal.Intrinsics;

public final class DispatchExplicit extends DispatchTarget {
    public final LookupHandler handler;
    public DispatchExplicit(LookupHandler handler) {
        this.handler = handler;
    }
    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DispatchExplicit)) return false;
        DispatchExplicit that = (DispatchExplicit) o;
        if (!Intrinsics.areEqual(this.handler, that.handler)) return false;
        return true;
    }
    @Override public final int hashCode() {
        // A null handler throws NullPointerException here.
        return this.handler.hashCode();
    }
    @Override public final String toString() {
        return "DispatchExplicit(handler=" + this.handler + ")";
    }
}
