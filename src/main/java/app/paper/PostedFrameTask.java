/*
 * Runs a follow-up task on the WebView's next animation frame (kind 0), unless its channel was
 * answered in the meantime.
 */
package app.paper;

import kotlin.jvm.functions.Function0;

public final class PostedFrameTask implements Runnable {
    public final NativePaperController controller;
    public final InvokeChannel channel;
    public final Function0 task;
    public final int kind;

    public PostedFrameTask(NativePaperController controller, InvokeChannel channel, Function0 task, int kind) {
        this.controller = controller;
        this.channel = channel;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (channel.open) task.invoke();
    }
}
