/*
 * Answers a native paper call from a posted step (kind 1: finishes the channel).
 */
package app.paper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChannelTask extends Lambda implements Function0 {
    public final int kind;
    public final InvokeChannel channel;

    public ChannelTask(int kind, InvokeChannel channel) {
        super(0);
        this.kind = kind;
        this.channel = channel;
    }

    @Override
    public final Object invoke() {
        InvokeChannel.finish(channel);
        return Unit.INSTANCE;
    }
}
