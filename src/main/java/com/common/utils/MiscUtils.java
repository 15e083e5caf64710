/*
 * True when Class.forName loads the named class, which also runs its static initializers; a
 * missing class gives false.
 */
package com.common.utils;

public class MiscUtils {

    public static boolean checkClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
