/*
 * Holds the arguments of a Tauri plugin invoke call, marked with @InvokeArg so the command payload
 * is bound onto these fields through the getters and setters. The class only stores values, with
 * no checks between fields and no behavior. The three strings start empty rather than null, and
 * forward, grabY and columns start at true, 0.5 and 1, while every other number or flag starts at
 * zero or false.
 */
package com.dortemex.native_bridge;

import kotlin.jvm.internal.Intrinsics;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class NativePaperArgs {

  /**
   * The setters for op, key and destination pass each value through checkNotNullParameter
   * before assigning it, unlike every other setter, so readers can expect the empty-string default
   * rather than null.
   */
  private String op = "";

  private String key = "";

  private String destination = "";

  private boolean forward = true;

  private int requestId;

  private int turnId;

  private int generation;

  /**
   * grabY starts at 0.5 while the other floats start at 0.0f; progress, velocity, x, y, width and
   * height get no range check here, so any float the caller sends is kept.
   */
  private float grabY = 0.5f;

  /**
   * columns starts at 1, not 0, and its setter accepts any int, including zero or negative values.
   */
  private int columns = 1;

  private float progress;

  private boolean commit;

  private float velocity;

  private int owner;

  private boolean released;

  private boolean rtl;

  private float x;

  private float y;

  private float width;

  private float height;

  public final String getOp() {
    return op;
  }

  public final void setOp(String op) {
    Intrinsics.checkNotNullParameter(op, "<set-?>");
    this.op = op;
  }

  public final String getKey() {
    return key;
  }

  public final void setKey(String key) {
    Intrinsics.checkNotNullParameter(key, "<set-?>");
    this.key = key;
  }

  public final String getDestination() {
    return destination;
  }

  public final void setDestination(String destination) {
    Intrinsics.checkNotNullParameter(destination, "<set-?>");
    this.destination = destination;
  }

  public final boolean getForward() {
    return forward;
  }

  public final void setForward(boolean forward) {
    this.forward = forward;
  }

  public final int getRequestId() {
    return requestId;
  }

  public final void setRequestId(int requestId) {
    this.requestId = requestId;
  }

  public final int getTurnId() {
    return turnId;
  }

  public final void setTurnId(int turnId) {
    this.turnId = turnId;
  }

  public final int getGeneration() {
    return generation;
  }

  public final void setGeneration(int generation) {
    this.generation = generation;
  }

  public final float getGrabY() {
    return grabY;
  }

  public final void setGrabY(float grabY) {
    this.grabY = grabY;
  }

  public final int getColumns() {
    return columns;
  }

  public final void setColumns(int columns) {
    this.columns = columns;
  }

  public final float getProgress() {
    return progress;
  }

  public final void setProgress(float progress) {
    this.progress = progress;
  }

  public final boolean getCommit() {
    return commit;
  }

  public final void setCommit(boolean commit) {
    this.commit = commit;
  }

  public final float getVelocity() {
    return velocity;
  }

  public final void setVelocity(float velocity) {
    this.velocity = velocity;
  }

  public final int getOwner() {
    return owner;
  }

  public final void setOwner(int owner) {
    this.owner = owner;
  }

  public final boolean getReleased() {
    return released;
  }

  public final void setReleased(boolean released) {
    this.released = released;
  }

  public final boolean getRtl() {
    return rtl;
  }

  public final void setRtl(boolean rtl) {
    this.rtl = rtl;
  }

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
