/*
 * Compares int arrays by value, optionally ignoring their order.
 */
package com.jidesoft.swing;

import java.util.Arrays;

/**
 * Static helpers for Swing components.
 */
public class JideSwingUtilities {
    private JideSwingUtilities() {
    }

    /**
     * Returns whether the two arrays hold the same values. Two nulls are equal; null and an array
     * are not. With ignoreOrder on, the arrays are compared as sets of values, so {1, 2} equals
     * {2, 1}.
     */
    public static boolean equals(int[] a, int[] b, boolean ignoreOrder) {
        if (a == null || b == null) {
            return a == b;
        }
        if (ignoreOrder) {
            // Sorting copies leaves the callers' arrays untouched; duplicates still count, so {1,
            // 2, 2} and {2, 1, 1} differ.
            a = a.clone();
            b = b.clone();
            Arrays.sort(a);
            Arrays.sort(b);
        }
        return Arrays.equals(a, b);
    }
}
