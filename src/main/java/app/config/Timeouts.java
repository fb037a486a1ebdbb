/*
 * Holds two shared timeout lengths in milliseconds: 20 and 30 seconds.
 */
package app.config;

public final class Timeouts {

    public static final Long SHORT_TIMEOUT_MS = 20 * 1000L;
    public static final Long LONG_TIMEOUT_MS = 30 * 1000L;

}
