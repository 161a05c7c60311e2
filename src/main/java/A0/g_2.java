/*
 * SKELETON (to be filled by the renderer job): posts a task's outcome (kind 11).
 */
package A0;

public final class g_2 implements Runnable {
    public final int kind;
    public final z3.a_2 task;

    public g_2(int kind, z3.a_2 task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
    }
}
