/*
 * Carries the arguments of a Tauri invoke call for a web browser view, bound onto these fields
 * through the getters and setters because of @InvokeArg.
 */
package com.dortemex.native_bridge;

import app.tauri.annotation.InvokeArg;

import java.util.Map;

@InvokeArg
public final class WebBrowserArgs {

  private String url;

  private String background;

  private String foreground;

  /**
   * isEink is a boxed Boolean, so it can be null as well as true or false, and unboxing it without
   * a null check throws NullPointerException.
   */
  private Boolean isEink;

  /**
   * No field has a default or a null check, so every getter, including the one for labels, may
   * return null.
   */
  private Map<String, String> labels;

  private String captureScript;

  private String downloadDir;

  public final String getUrl() {
    return url;
  }

  public final void setUrl(String url) {
    this.url = url;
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

  public final Boolean isEink() {
    return isEink;
  }

  public final void setEink(Boolean isEink) {
    this.isEink = isEink;
  }

  public final Map<String, String> getLabels() {
    return labels;
  }

  public final void setLabels(Map<String, String> labels) {
    this.labels = labels;
  }

  public final String getCaptureScript() {
    return captureScript;
  }

  public final void setCaptureScript(String captureScript) {
    this.captureScript = captureScript;
  }

  public final String getDownloadDir() {
    return downloadDir;
  }

  public final void setDownloadDir(String downloadDir) {
    this.downloadDir = downloadDir;
  }
}
