/*
 * SKELETON (to be filled by the renderer job): one frame of a page turn.
 */
package app.paper;

public final class PaperFrame {
}
