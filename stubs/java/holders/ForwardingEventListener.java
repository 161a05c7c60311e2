/*
 * Stand-in for media3's forwarding event listener of a media source list (holder).
 */
package holders;

public final class ForwardingEventListener {
    public final Holder holder;

    public ForwardingEventListener(Holder holder) {
        this.holder = holder;
    }
}
