/*
 * Provides verbose, debug, info, warning, error and severe logging calls whose bodies are empty,
 * so every call produces no output and has no effect.
 */
package com.ralnetor.powerhouse.sensorPairing.utility;

public class DebugLogger {

    public static void v(String TAG,String msg){
    }
    public static void d(String TAG,String msg){
    }
    public static void i(String TAG,String msg){
    }
    public static void w(String TAG,String msg){
    }
    public static void e(String TAG,String msg){
    }
    public static void wtf(String TAG,String msg){
    }
}
