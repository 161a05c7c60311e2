/*
 * Answers a native paper call from a posted step (kind 1: finishes the channel).
 */
package app.paper;

public final class ChannelTask extends A3.j implements z3.a_2 {
    public final int kind;
    public final InvokeChannel channel;

    public ChannelTask(int kind, InvokeChannel channel) {
        super(0);
        this.kind = kind;
        this.channel = channel;
    }

    @Override
    public final Object b() {
        InvokeChannel.finish(channel);
        return m3.f.c;
    }
}
