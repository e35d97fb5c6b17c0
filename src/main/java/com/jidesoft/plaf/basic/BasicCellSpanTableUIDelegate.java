package com.jidesoft.plaf.basic;

import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellSpanTable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * UI delegate that paints the cell spans of a CellSpanTable.
 */
public class BasicCellSpanTableUIDelegate extends BasicNavigableTableUIDelegate {

    public BasicCellSpanTableUIDelegate(JTable table, CellRendererPane rendererPane) {
        super(table, rendererPane);
    }


    /**
     * Paints the grid lines for the given row and column range, using the
     * per-row and per-column grid colors where set and the table's grid
     * color otherwise. Paints vertical lines
     * if <code>getShowVerticalLines()</code> returns true and paints
     * horizontal lines if <code>getShowHorizontalLines()</code>
     * returns true.
     */
    private void paintGrid(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        // Only reached from paint after the instanceof CellSpanTable check, so the cast holds.
        CellSpanTable table = (CellSpanTable) this.table;

        Rectangle minCell = table.originalGetCellRect(rMin, cMin, true);
        Rectangle maxCell = table.originalGetCellRect(rMax, cMax, true);
        Rectangle damagedArea = minCell.union(maxCell);


        boolean ltr = table.getComponentOrientation().isLeftToRight();

        g.setColor(table.getGridColor());

        // Draw the vertical lines
        if (table.getShowVerticalLines()) {
            TableColumnModel cm = table.getColumnModel();
            // The top of the damaged area. Each column's walk down the rows starts again from
            // here.
            int top = damagedArea.y;
            int lastSpanColumn, columnWidth;
            if (ltr) {
                int x = damagedArea.x;
                for (int column = cMin; column <= cMax; column++) {
                    // A per-column color wins when set. Otherwise the table's grid color is used.
                    Color verticalGridColor = table.getVerticalGridColor(column);
                    if (verticalGridColor == null) {
                        g.setColor(table.getGridColor());
                    }
                    else {
                        g.setColor(verticalGridColor);
                    }
                    int y = top;
                    // Out-of-range columns count as width 0, so x does not move for them.
                    columnWidth = column < 0 ? 0 : (column < cm.getColumnCount() ? cm.getColumn(column).getWidth() : 0);
                    // x is advanced before drawing, so the line lands on the column's last pixel,
                    // at x - 1.
                    x += columnWidth;

                    for (int row = rMin; row <= rMax; row++) {
                        CellSpan cellSpan = table.getCellSpanAt(row, column);
                        boolean paintLine;
                        if (cellSpan == null) {
                            paintLine = true;
                        }
                        else {
                            // Last column of the span, clamped to the last model column. For
                            // example, a span starting at column 2 with a span of 3 ends at 4, but
                            // with only 4 columns it is clamped to 3.
                            lastSpanColumn = Math.min(cellSpan.getColumn() + cellSpan.getColumnSpan() - 1, cm.getColumnCount() - 1);
                            if (column == lastSpanColumn) {
                                paintLine = true;
                            }
                            else {
                                // the line is also drawn when all following columns of the span are hidden
                                int c = column + 1;
                                // Skips columns of width 0 to the right of this one inside the
                                // span. The clamp above keeps c a valid column index.
                                while (c <= lastSpanColumn && cm.getColumn(c).getWidth() == 0) {
                                    c++;
                                }
                                // True only when every later column of the span is zero-width, so
                                // this column is the span's visible right edge.
                                paintLine = c > lastSpanColumn;
                            }
                        }
                        int cellHeight = table.getRowHeight(row);
                        if (paintLine) {
                            g.drawLine(x - 1, y, x - 1, y + cellHeight - 1);
                        }
                        y = y + cellHeight;
                    }
                }
            }
            else {
                int x = damagedArea.x + damagedArea.width;
                for (int column = cMin; column < cMax; column++) {
                    Color verticalGridColor = table.getVerticalGridColor(column);
                    if (verticalGridColor == null) {
                        g.setColor(table.getGridColor());
                    }
                    else {
                        g.setColor(verticalGridColor);
                    }
                    int y = top;
                    columnWidth = column < 0 ? 0 : (column < cm.getColumnCount() ? cm.getColumn(column).getWidth() : 0);
                    x -= columnWidth;
                    for (int row = rMin; row <= rMax; row++) {
                        CellSpan cellSpan = table.getCellSpanAt(row, column);
                        // In right-to-left order, the line is drawn only at the span's last
                        // column.
                        boolean paintLine = cellSpan == null ?
                                true :
                                column == cellSpan.getColumn() + cellSpan.getColumnSpan() - 1;
                        int cellHeight = table.getRowHeight(row);
                        if (paintLine) {
                            g.drawLine(x - 1, y, x - 1, y + cellHeight - 1);
                        }
                        y = y + cellHeight;
                    }
                }
            }
            // Leaves the table's grid color set after the per-column colors.
            g.setColor(table.getGridColor());
        }

        // Draw the horizontal lines
        if (table.getShowHorizontalLines()) {
            int rowY = damagedArea.y;
            for (int row = rMin; row <= rMax; row++) {
                // Each row restarts at the damaged area's left edge, or at its right edge in
                // right-to-left order.
                int rowX = ltr ? damagedArea.x : damagedArea.x + damagedArea.width;
                // rowY is advanced first, so the line sits on the row's bottom pixel, at rowY - 1.
                rowY += table.getRowHeight(row);

                Color gridColor = table.getGridColor(row);
                if (gridColor == null) {
                    g.setColor(table.getGridColor());
                }
                else {
                    g.setColor(gridColor);
                }
                for (int column = cMin; column <= cMax; column++) {
                    CellSpan cellSpan = table.getCellSpanAt(row, column);
                    boolean paintLine = cellSpan == null ?
                            true :
                            row == cellSpan.getRow() + cellSpan.getRowSpan() - 1;
                    int cellLen = column < 0 ? 0 : (column < table.getColumnModel().getColumnCount() ? table.getColumnModel().getColumn(column).getWidth() : 0);
                    if (paintLine) {
                        if (ltr) {
                            g.drawLine(rowX, rowY - 1, rowX + cellLen - 1, rowY - 1);
                        }
                        else {
                            g.drawLine(rowX, rowY - 1, rowX - cellLen - 1, rowY - 1);
                        }
                    }

                    // rowX advances whether or not a line was drawn, so later cells in the row
                    // stay aligned.
                    if (ltr) {
                        rowX = rowX + cellLen;
                    }
                    else {
                        rowX = rowX - cellLen;
                    }
                }
            }
        }
    }

    private class CellKey {
        int row;
        int column;

        public CellKey(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public int hashCode() {
            // Equal row and column give equal hashes, matching equals. Collisions are allowed: (1,
            // 2) and (0, 31) both give 31.
            return 29 * row + column;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof CellKey) {
                CellKey key = (CellKey) obj;
                return row == key.row && column == key.column;
            }
            else {
                return super.equals(obj);
            }
        }
    }

    /**
     * Scratch state for a single paintCells call. It holds span origins and plain cells already
     * painted in that pass.
     */
    private Set<CellKey> paintedCells = new HashSet<CellKey>();

    private void markPainted(CellKey key) {
        paintedCells.add(key);
    }

    private boolean isPainted(CellKey key) {
        return paintedCells.contains(key);
    }

    /**
     * Paints the cells in the given row and column range, painting each
     * cell span only once. The dragged column, if any, is painted
     * separately. At the end we reset the CellRendererPane.
     *
     * @see CellRendererPane
     */
    private void paintCells(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        JTableHeader header = table.getTableHeader();
        TableColumn draggedColumn = (header == null) ? null : header.getDraggedColumn();

        TableColumnModel cm = table.getColumnModel();
        CellSpanTable t = (CellSpanTable) table;
        // Cleared on every pass, so cells painted in an earlier paint are painted again.
        paintedCells.clear();
        if (table.getComponentOrientation().isLeftToRight()) {
            for (int row = rMin; row <= rMax; row++) {
                for (int column = cMin; column <= cMax; column++) {
                    CellSpan cellSpan = t.getCellSpanAt(row, column);
                    if (cellSpan != null) {
                        int r = cellSpan.getRow();
                        int c = cellSpan.getColumn();
                        // Spans are keyed by their origin cell, so every cell of one span maps to
                        // the same key.
                        CellKey key = new CellKey(r, c);
                        // a span is painted once, from its first visible row or column
                        if (!isPainted(key) && (r == row || c == column)) {
                            Rectangle r2 = table.getCellRect(row, column, false);
                            TableColumn aColumn = cm.getColumn(column);
                            // Cells of the dragged column are left for paintSpanDraggedArea. The
                            // span is not marked here, so a later cell of it in the same row can
                            // still paint it.
                            if (aColumn != draggedColumn) {
                                // The span's origin row and column are passed, while the rectangle
                                // comes from the cell being visited.
                                this.paintCell(g, r2, r, c);
                                markPainted(key);
                            }
                        }
                    }
                    else {
                        Rectangle r = table.getCellRect(row, column, false);
                        TableColumn aColumn = cm.getColumn(column);
                        if (aColumn != draggedColumn) {
                            CellKey key = new CellKey(row, column);
                            if (!isPainted(key)) {
                                this.paintCell(g, r, row, column);
                                markPainted(key);
                            }
                        }
                    }
                }
            }
        }
        else {
            for (int row = rMin; row <= rMax; row++) {
                for (int column = cMin; column <= cMax; column++) {
                    CellSpan cellSpan = t.getCellSpanAt(row, column);
                    if (cellSpan != null) {
                        int r = cellSpan.getRow();
                        int c = cellSpan.getColumn();
                        CellKey key = new CellKey(r, c);
                        // a span is painted once, from its first visible row or column
                        if (!isPainted(key) && (r == row || c == column)) {
                            Rectangle r2 = table.getCellRect(row, column, false);
                            TableColumn aColumn = cm.getColumn(column);
                            if (aColumn != draggedColumn) {
                                this.paintCell(g, r2, r, c);
                                markPainted(key);
                            }
                        }
                    }
                    else {
                        Rectangle r = table.getCellRect(row, column, false);
                        TableColumn aColumn = cm.getColumn(column);
                        if (aColumn != draggedColumn) {
                            CellKey key = new CellKey(row, column);
                            if (!isPainted(key)) {
                                this.paintCell(g, r, row, column);
                                markPainted(key);
                            }
                        }
                    }
                }
            }

        }

        if (draggedColumn != null) {
            // Painted after all other cells, so the dragged column lies on top of them.
            paintSpanDraggedArea(g, rMin, rMax, draggedColumn, header.getDraggedDistance());
        }
        // Clears the components collected in the renderer pane during this pass.
        rendererPane.removeAll();
    }

    protected void paintSpanDraggedArea(Graphics g, int rMin, int rMax, TableColumn draggedColumn, int distance) {
        CellSpanTable t = (CellSpanTable) table;
        int draggedColumnIndex = viewIndexForColumn(draggedColumn);

        Rectangle minCell = t.originalGetCellRect(rMin, draggedColumnIndex, true);
        Rectangle maxCell = t.originalGetCellRect(rMax, draggedColumnIndex, true);

        Rectangle vacatedColumnRect = minCell.union(maxCell);

        // Paint a gray well in place of the moving column.
        g.setColor(table.getParent().getBackground());
        g.fillRect(vacatedColumnRect.x, vacatedColumnRect.y,
                vacatedColumnRect.width, vacatedColumnRect.height);

        // Move to the where the cell has been dragged.
        vacatedColumnRect.x += distance;

        // Fill the background.
        g.setColor(t.getBackground());
        g.fillRect(vacatedColumnRect.x, vacatedColumnRect.y,
                vacatedColumnRect.width, vacatedColumnRect.height);

        boolean isVerticalGridVisible = t.getShowVerticalLines();
        if (isVerticalGridVisible) {
            g.setColor(t.getGridColor());
            int x1 = vacatedColumnRect.x;
            int y1 = vacatedColumnRect.y;
            int x2 = x1 + vacatedColumnRect.width - 1;
            int y2 = y1 + vacatedColumnRect.height - 1;
            // Left
            g.drawLine(x1 - 1, y1, x1 - 1, y2);
            // Right
            g.drawLine(x2, y1, x2, y2);
        }

        for (int rowIndex = rMin; rowIndex <= rMax; rowIndex++) {
            CellSpan cellSpan = t.getCellSpanAt(rowIndex, draggedColumnIndex);
            if (cellSpan == null) {
                // no cellspan, draw as usual
                Rectangle cellRect = table.getCellRect(rowIndex, draggedColumnIndex, false);
                cellRect.x += distance;
                this.paintCell(g, cellRect, rowIndex, draggedColumnIndex);
            }
            else if (cellSpan.getColumn() == draggedColumnIndex) {
                Rectangle cellRect = table.getCellRect(rowIndex, draggedColumnIndex, false);
                cellRect.x += distance;
                this.paintCell(g, cellRect, rowIndex, draggedColumnIndex);
            }

            // Paint the (lower) horizontal grid line if there is one.
            if (table.getShowHorizontalLines()) {
                g.setColor(t.getGridColor());
                // Uses the rectangle including the intercell spacing, so the line sits at the
                // cell's bottom edge.
                Rectangle cellRect = t.getCellRect(rowIndex, draggedColumnIndex, true);
                cellRect.x += distance;
                int x1 = cellRect.x;
                int y1 = cellRect.y;
                int x2 = x1 + cellRect.width - 1;
                int y2 = y1 + cellRect.height - 1;
                g.drawLine(x1, y2, x2, y2);
            }
        }
    }

    /**
     * Paint the table onto the graphics <I>g</I>.
     * That is: paint any cells,
     * including the cell that is currently being edited,
     * that intersect the clip bounds of <I>g</I>.
     * If the table's <I>showGrid</I>
     * property is true also paint any grid lines
     * that intersect the clip bounds of <I>g</I>.
     * When cell spanning is off, or the table is not a CellSpanTable,
     * the default painting is used.
     *
     * @see JComponent#paint
     * @see #paintCells
     * @see #paintGrid
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        // Tables without cell span support fall back to the default painting.
        if (!(table instanceof CellSpanTable)) {
            super.paint(g, c);
            return;
        }

        CellSpanTable spanTable = (CellSpanTable) table;

        if (spanTable.isCellSpanOn()) {
            Rectangle clip = g.getClipBounds();

            Rectangle bounds = table.getBounds();
            // account for the fact that the graphics has already been translated
            // into the table's bounds
            bounds.y = 0;
            bounds.x = 0;

            if (table.getRowCount() <= 0 || table.getColumnCount() <= 0 ||
                    // this check prevents us from painting the entire table
                    // when the clip region is an empty rectangle
                    !bounds.intersects(clip)) {
                return;
            }

            Point upperLeft = clip.getLocation();
            // Clip widths are exclusive. A clip at x = 0 with width 100 ends at pixel 99.
            Point lowerRight = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);

            int rMin = spanTable.originalRowAtPoint(upperLeft);
            int rMax = spanTable.originalRowAtPoint(lowerRight);
            // This should never happen (as long as our bounds intersect the clip,
            // which is why we bail above if that is the case).
            if (rMin == -1) {
                // Starts from the first row when no row is found at the top of the clip.
                rMin = 0;
            }
            // If the table does not have enough rows to fill the view we'll get -1.
            // Replace this with the index of the last row of the table.
            if (rMax == -1) {
                // Example: with 5 rows of height 16 and a clip reaching y = 200, no row is found,
                // so rMax becomes 4.
                rMax = spanTable.getRowCount() - 1;
            }

            boolean ltr = spanTable.getComponentOrientation().isLeftToRight();

            // In right-to-left order the lowest column index is at the right edge, so the corners
            // are swapped.
            int cMin = spanTable.originalColumnAtPoint(ltr ? upperLeft : lowerRight);
            int cMax = spanTable.originalColumnAtPoint(ltr ? lowerRight : upperLeft);
            // This should never happen.
            if (cMin == -1) {
                cMin = 0;
            }
            // If the table does not have enough columns to fill the view we'll get -1.
            // Replace this with the index of the last column.
            if (cMax == -1) {
                cMax = spanTable.getColumnCount() - 1;
            }

            // The grid is drawn before the cells, so cell content painted afterwards lies on top
            // where the two overlap.
            paintGrid(g, rMin, rMax, cMin, cMax);
            paintCells(g, rMin, rMax, cMin, cMax);
            paintDropLine(g);
        }
        else {
            super.paint(g, c);
        }
    }
}
