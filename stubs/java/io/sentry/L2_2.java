/*
 * Stand-in for Sentry's replay type: a replay recorded for a whole session or buffered until an
 * error.
 */
package io.sentry;

public enum L2_2 {
    SESSION,
    BUFFER
}
