/*
 * Stand-in for media3's media source list: the analytics collector (session) that its events go
 * to.
 */
package holders;

import session.SessionState;

public final class Holder {
    public final SessionState session;

    public Holder(SessionState session) {
        this.session = session;
    }
}
