/*
 * Reports whether the running Java version is at least 1.5.
 */
package com.jidesoft.utils;

/**
 * Facts about the running Java.
 */
public class SystemInfo {
    private SystemInfo() {
    }

    /**
     * Returns whether the running Java is 1.5 or later, read from the "java.version" property:
     * "1.4.2" is below, "1.5.0", "1.8.0_402" and "17.0.15" are not.
     */
    public static boolean isJdk15Above() {
        // Splitting on runs of non-digits keeps only the numbers. "9" gives major 9 and true,
        // while an empty or missing property gives one empty part, which fails to parse and yields
        // false.
        String[] parts = System.getProperty("java.version", "").split("[^0-9]+");
        try {
            int major = Integer.parseInt(parts[0]);
            int minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            return major > 1 || minor >= 5;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }
}
