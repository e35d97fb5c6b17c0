/*
 * Keeps a single shared empty flags array, which every call returns; the class cannot be
 * instantiated.
 */
package com.jidesoft.chart.axis;

/**
 * The flags shared by the axes of a chart.
 */
class Axis {
    private static final int[] FLAGS = new int[0];

    private Axis() {
    }

    /**
     * Returns the axis flags; never null.
     */
    static int[] getFlags() {
        return FLAGS;
    }
}
