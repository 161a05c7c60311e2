/*
 * Stand-in for media3's media period queue as it reports queue updates: the analytics collector
 * (session) that it reports to.
 */
package pipeline;

import session.SessionState;

public final class PipelineTask {
    public final SessionState session;

    public PipelineTask(SessionState session) {
        this.session = session;
    }
}
