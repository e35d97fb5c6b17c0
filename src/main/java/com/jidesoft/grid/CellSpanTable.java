/*
 * Extends JideTable with cell spans and per-line grid colours. Span lookups pass straight to the
 * model when it is a SpanModel. getCellRect unites the first and last cells of a span into one
 * rectangle. The original* methods give the plain, span-free answers that a span-aware UI needs.
 * Grid colours live in two maps, keyed by row and by column.
 */
package com.jidesoft.grid;

import com.jidesoft.plaf.basic.BasicCellSpanTableUI;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * A table whose cells can span rows and columns. The spans come from a model that implements
 * {@link SpanModel}, by view index; with any other model there are none. A cell inside a span
 * answers the whole span's rectangle.
 */
public class CellSpanTable extends JideTable {
    /**
     * Keyed by index; a row or column with no entry yields null.
     */
    private final Map<Integer, Color> rowGridColors = new HashMap<Integer, Color>();
    private final Map<Integer, Color> columnGridColors = new HashMap<Integer, Color>();

    public CellSpanTable(TableModel model) {
        super(model);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // The span UI is installed after the default one on every look-and-feel change. JTable's
        // constructor also calls updateUI, so it applies from construction on.
        setUI(new BasicCellSpanTableUI());
    }

    public CellSpan getCellSpanAt(int row, int column) {
        return getModel() instanceof SpanModel ? ((SpanModel) getModel()).getCellSpanAt(row, column) : null;
    }

    public boolean isCellSpanOn() {
        return getModel() instanceof SpanModel && ((SpanModel) getModel()).isCellSpanOn();
    }

    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        // For a cell in a span, the first cell's rectangle is united with the last cell's. In the
        // example model, cell (1, 0) has span (0, 0, 2, 2), so its rectangle covers cells (0, 0)
        // through (1, 1).
        CellSpan span = isCellSpanOn() ? getCellSpanAt(row, column) : null;
        if (span == null) {
            return super.getCellRect(row, column, includeSpacing);
        }
        Rectangle first = super.getCellRect(span.getRow(), span.getColumn(), includeSpacing);
        return first.union(super.getCellRect(span.getRow() + span.getRowSpan() - 1, span.getColumn() + span.getColumnSpan() - 1, includeSpacing));
    }

    /**
     * Returns the single cell's own bounds, ignoring any span.
     */
    public Rectangle originalGetCellRect(int row, int column, boolean includeSpacing) {
        return super.getCellRect(row, column, includeSpacing);
    }

    public int originalRowAtPoint(Point point) {
        return super.rowAtPoint(point);
    }

    public int originalColumnAtPoint(Point point) {
        return super.columnAtPoint(point);
    }

    /**
     * Returns the colour of the grid line under the row, or null where it has none of its own.
     */
    public Color getGridColor(int row) {
        return rowGridColors.get(row);
    }

    public void setGridColor(int row, Color color) {
        rowGridColors.put(row, color);
    }

    /**
     * Returns the colour of the grid line beside the column, or null where it has none of its own.
     */
    public Color getVerticalGridColor(int column) {
        return columnGridColors.get(column);
    }

    public void setVerticalGridColor(int column, Color color) {
        columnGridColors.put(column, color);
    }
}
