/*
 * Carries the arguments of the clipUrl command, bound onto these fields through the setters
 * because of @InvokeArg. Every field is boxed or a String and may stay null: kind 5 gives each
 * label and colour its default, and interactive and backgroundCapture count only when true.
 */
package com.dortemex.native_bridge;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class ClipUrlArgs {

  private String url;

  /**
   * True shows the page with its sign-in hint, Cancel and Capture, and waits for the user; false
   * or null captures on its own once the page has loaded.
   */
  private Boolean interactive;

  /**
   * True loads an automatic capture in a hidden WebView behind the content instead of the
   * overlay dialog.
   */
  private Boolean backgroundCapture;

  private String background;

  private String foreground;

  private String signInHint;

  private String cancelLabel;

  private String captureLabel;

  private String overlayTitle;

  private String loadingStatus;

  public final String getUrl() {
    return url;
  }

  public final void setUrl(String url) {
    this.url = url;
  }

  public final Boolean getInteractive() {
    return interactive;
  }

  public final void setInteractive(Boolean interactive) {
    this.interactive = interactive;
  }

  public final Boolean getBackgroundCapture() {
    return backgroundCapture;
  }

  public final void setBackgroundCapture(Boolean backgroundCapture) {
    this.backgroundCapture = backgroundCapture;
  }

  public final String getBackground() {
    return background;
  }

  public final void setBackground(String background) {
    this.background = background;
  }

  public final String getForeground() {
    return foreground;
  }

  public final void setForeground(String foreground) {
    this.foreground = foreground;
  }

  public final String getSignInHint() {
    return signInHint;
  }

  public final void setSignInHint(String signInHint) {
    this.signInHint = signInHint;
  }

  public final String getCancelLabel() {
    return cancelLabel;
  }

  public final void setCancelLabel(String cancelLabel) {
    this.cancelLabel = cancelLabel;
  }

  public final String getCaptureLabel() {
    return captureLabel;
  }

  public final void setCaptureLabel(String captureLabel) {
    this.captureLabel = captureLabel;
  }

  public final String getOverlayTitle() {
    return overlayTitle;
  }

  public final void setOverlayTitle(String overlayTitle) {
    this.overlayTitle = overlayTitle;
  }

  public final String getLoadingStatus() {
    return loadingStatus;
  }

  public final void setLoadingStatus(String loadingStatus) {
    this.loadingStatus = loadingStatus;
  }
}
