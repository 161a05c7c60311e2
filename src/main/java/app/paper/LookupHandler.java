/*
 * Value pair of a package name and a class name, with equality, hashing and a readable string
 * form.
 */
package app.paper;

import kotlin.jvm.internal.Intrinsics;

public final class LookupHandler {
    public final String packageName;
    public final String className;

    public LookupHandler(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LookupHandler)) return false;
        LookupHandler that = (LookupHandler) other;
        // Equality compares both fields through Intrinsics.areEqual.
        if (!Intrinsics.areEqual(packageName, that.packageName)) return false;
        return Intrinsics.areEqual(className, that.className);
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on both fields directly, so neither may be null here.
        return packageName.hashCode() * 31 + className.hashCode();
    }

    @Override
    public final String toString() {
        return "LookupHandler(packageName=" + packageName + ", className=" + className + ")";
    }
}
