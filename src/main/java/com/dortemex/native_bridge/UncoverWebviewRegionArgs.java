/*
 * Arguments of the uncoverWebviewRegion command: the token that captureWebviewRegion answered.
 */
package com.dortemex.native_bridge;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class UncoverWebviewRegionArgs {

  private int token;

  public final int getToken() {
    return token;
  }

  public final void setToken(int token) {
    this.token = token;
  }
}
