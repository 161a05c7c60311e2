/*
 * Stand-in for the Kotlin runtime (Unit under its shrunk name): c is the single instance.
 */
package m3;

public final class f {
    public static final f c = new f();

    private f() {
    }
}
