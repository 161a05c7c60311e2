/*
 * Arguments of the captureWebviewRegion command: the region to cover, in CSS pixels of the
 * WebView, bound onto these fields through the setters because of @InvokeArg.
 */
package com.dortemex.native_bridge;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class CaptureWebviewRegionArgs {

  private float x;

  private float y;

  private float width;

  private float height;

  public final float getX() {
    return x;
  }

  public final void setX(float x) {
    this.x = x;
  }

  public final float getY() {
    return y;
  }

  public final void setY(float y) {
    this.y = y;
  }

  public final float getWidth() {
    return width;
  }

  public final void setWidth(float width) {
    this.width = width;
  }

  public final float getHeight() {
    return height;
  }

  public final void setHeight(float height) {
    this.height = height;
  }
}
