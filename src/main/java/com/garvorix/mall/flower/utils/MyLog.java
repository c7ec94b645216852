/*
 * Prints log messages to standard output while the isWrite flag is set.
 */
package com.garvorix.mall.flower.utils;

public class MyLog {
    private static boolean isWrite = true;

 public static void writeLog(String msg) {
        if(isWrite) System.out.println(msg);
    }

}
