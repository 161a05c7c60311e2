/*
 * SKELETON (to be filled by the renderer job): posts an operation's outcome to its callback
 * (kind 11).
 */
package C0;

public final class N_2 implements Runnable {
    public final int kind;
    public final z3.l_2 callback;
    public final Exception error;

    public N_2(int kind, z3.l_2 callback, Exception error) {
        this.kind = kind;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
    }
}
