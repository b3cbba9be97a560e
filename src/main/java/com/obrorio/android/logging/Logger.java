package com.obrorio.android.logging;

import android.util.Log;

/**
 * The SDK's log, written through android.util.Log under "Obrorio:" and the tag of the logger.
 * Messages below the level set by configure() are dropped.
 */
public final class Logger {
    private static final Logger instance = new Logger("Obrorio");
    private static volatile int level = Log.INFO;

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getInstance() {
        return instance;
    }

    public static void configure(LogConfig config) {
        level = config.getLevel();
    }

    /**
     * A logger tagged with the owner: a String is the tag itself, any other object gives its class
     * name.
     */
    public Logger withTag(Object owner) {
        return new Logger("Obrorio:" + (owner instanceof String ? owner : owner.getClass().getSimpleName()));
    }

    public void verbose(String message) {
        print(Log.VERBOSE, message);
    }

    public void debug(String message) {
        print(Log.DEBUG, message);
    }

    /**
     * Lifecycle messages of the views.
     */
    public void log(String message) {
        print(Log.DEBUG, message);
    }

    public void info(String message) {
        print(Log.INFO, message);
    }

    public void info(String name, String value) {
        print(Log.INFO, name + ": " + value);
    }

    public void warn(String message) {
        print(Log.WARN, message);
    }

    public void error(String message) {
        print(Log.ERROR, message);
    }

    public void error(Throwable e) {
        print(Log.ERROR, Log.getStackTraceString(e));
    }

    /**
     * An exception the code caught and goes on after.
     */
    public void exception(Throwable e) {
        print(Log.WARN, Log.getStackTraceString(e));
    }

    /**
     * A named value, for tracing; a JSONObject is written as its text.
     */
    public void dump(String name, Object value) {
        print(Log.VERBOSE, name + " = " + value);
    }

    private void print(int priority, String message) {
        if (priority >= level) {
            Log.println(priority, tag, String.valueOf(message));
        }
    }
}
