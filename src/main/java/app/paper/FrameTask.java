/*
 * Runnable that draws one PaperFrame on its renderer; the kind value decides whether it draws at
 * once or first moves to the renderer's handler.
 */
package app.paper;

public final class FrameTask implements Runnable {
    public final PaperFrame frame;
    public final PaperRenderer owner;
    public final int kind;

    public FrameTask(PaperRenderer owner, PaperFrame frame, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.frame = frame;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        PaperFrame frame = this.frame;
        PaperRenderer paperRenderer = this.owner;
        switch (kind) {
            case 0:
                paperRenderer.drawFrame(frame);
                return;
            case 1:
                // Kind 1 re-posts itself as kind 3 on the renderer's handler, so the draw happens
                // on that handler's thread instead of the caller's.
                paperRenderer.handler.post(new FrameTask(paperRenderer, frame, 3));
                return;
            case 2:
                paperRenderer.drawFrame(frame);
                return;
            default:
                paperRenderer.drawFrame(frame);
                return;
        }
    }
}
