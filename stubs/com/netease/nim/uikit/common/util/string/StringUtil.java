/*
 * Stand-in for the NIM UIKit's StringUtil (the customised NIM UIKit is not served by any
 * registry).
 */
package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    /** True for null and for "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
