/*
 * SKELETON (to be filled by the clip capture job): the outcome of a clip capture.
 */
package app.paper;

public abstract class PaperResult {
}
