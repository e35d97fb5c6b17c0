/*
 * Gives fixed answers for three static painting flags: alternate mode is off, and default mode and
 * the control flag are on.
 */
package com.jidesoft.plaf.basic;

/**
 * The painting modes read by the table and combo box delegates. Each flag picks, where it is
 * read, the path that the comments there describe.
 */
public class BasicCellStyleTableHeaderUIDelegate {
    private BasicCellStyleTableHeaderUIDelegate() {
    }

    public static boolean isAlternateMode() {
        return false;
    }

    public static boolean isDefaultMode() {
        return true;
    }

    public static boolean controlFlag() {
        return true;
    }
}
