/*
 * SKELETON (to be filled by the clip capture job).
 */
package paper;

public final class TimeoutRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
