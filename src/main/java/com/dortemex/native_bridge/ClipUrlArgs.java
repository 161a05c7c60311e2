/*
 * SKELETON (to be filled by the clip capture job): arguments of the clipUrl command.
 */
package com.dortemex.native_bridge;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class ClipUrlArgs {

  private String url;

  public final String getUrl() {
    return url;
  }

  public final void setUrl(String url) {
    this.url = url;
  }

  public final Boolean getBackgroundCapture() {
    return null;
  }

  public final String getBackground() {
    return null;
  }

  public final String getForeground() {
    return null;
  }

  public final String getSignInHint() {
    return null;
  }

  public final String getCancelLabel() {
    return null;
  }

  public final String getCaptureLabel() {
    return null;
  }

  public final String getOverlayTitle() {
    return null;
  }

  public final String getLoadingStatus() {
    return null;
  }
}
