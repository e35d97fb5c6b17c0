/*
 * Supplies spans to CellSpanTable, which checks isCellSpanOn before each getCellSpanAt lookup.
 */
package com.jidesoft.grid;

/**
 * The cell spans of a table model, for a CellSpanTable.
 */
public interface SpanModel {
    /**
     * Returns the span that holds the cell, or null when the cell spans nothing.
     */
    CellSpan getCellSpanAt(int rowIndex, int columnIndex);

    boolean isCellSpanOn();
}
