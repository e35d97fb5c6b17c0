/*
 * Immutable pair of an axis position and its label text, both fixed by the constructor and read
 * through getters.
 */
package com.jidesoft.chart.axis;

/**
 * A labelled mark at a position on an axis.
 */
public class Tick {
    private final double position;
    private final String label;

    public Tick(double position, String label) {
        this.position = position;
        this.label = label;
    }

    public double getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }
}
