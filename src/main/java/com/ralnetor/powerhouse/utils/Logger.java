package com.ralnetor.powerhouse.utils;

// Logging is disabled; all methods are no-ops.
public class Logger {

    /**
     * Every call still builds its message argument before doing nothing.
     */
    static public void i(String message) {
    }

    static public void wtf(String message) {
    }

    static public void d(String message) {
    }

    static public void e(String message) {
    }


}
