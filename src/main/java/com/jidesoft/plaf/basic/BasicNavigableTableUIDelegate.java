/*
 * Paints a JTable within the clip: it finds the rows and columns the clip touches, draws grid
 * lines over that area, and then paints each cell through its renderer. A column being dragged by
 * its header is painted last, at its drag offset, over the others. The table and renderer pane are
 * shared with the UI that creates the delegate. The drop line is drawn at the end even when
 * nothing else is, so it sits above the cells.
 */
package com.jidesoft.plaf.basic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Paints a table the usual way: the grid, then the cells, then the drop line of a drag and drop
 * in progress. Subclasses paint more through the same pieces.
 */
public class BasicNavigableTableUIDelegate {
    protected JTable table;
    protected CellRendererPane rendererPane;

    public BasicNavigableTableUIDelegate(JTable table, CellRendererPane rendererPane) {
        this.table = table;
        this.rendererPane = rendererPane;
    }

    public void paint(Graphics g, JComponent c) {
        Rectangle clip = g.getClipBounds();
        // For an empty table, or a clip wholly outside it, only the drop line is painted.
        if (table.getRowCount() > 0 && table.getColumnCount() > 0 && new Rectangle(table.getSize()).intersects(clip)) {
            boolean ltr = table.getComponentOrientation().isLeftToRight();
            Point upperLeft = clip.getLocation();
            Point lowerRight = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);
            // rowAtPoint gives -1 outside the rows. Above the first row the range starts at 0;
            // below the last row it ends at the last row, so with 10 rows and a clip reaching past
            // them, rMax becomes 9.
            int rMin = Math.max(table.rowAtPoint(upperLeft), 0);
            int rMax = table.rowAtPoint(lowerRight);
            // In right-to-left tables column 0 is at the right, so the clip's right edge gives the
            // first column and its left edge the last.
            int cMin = Math.max(table.columnAtPoint(ltr ? upperLeft : lowerRight), 0);
            int cMax = table.columnAtPoint(ltr ? lowerRight : upperLeft);
            paintGridAndCells(g, rMin, rMax == -1 ? table.getRowCount() - 1 : rMax, cMin, cMax == -1 ? table.getColumnCount() - 1 : cMax);
        }
        paintDropLine(g);
    }

    private void paintGridAndCells(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        Rectangle damagedArea = table.getCellRect(rMin, cMin, true).union(table.getCellRect(rMax, cMax, true));
        g.setColor(table.getGridColor());
        if (table.getShowHorizontalLines()) {
            int y = damagedArea.y;
            for (int row = rMin; row <= rMax; row++) {
                // Each horizontal line is the last pixel row of a row, found by adding row heights
                // from the top of the area.
                y += table.getRowHeight(row);
                g.drawLine(damagedArea.x, y - 1, damagedArea.x + damagedArea.width - 1, y - 1);
            }
        }
        if (table.getShowVerticalLines()) {
            boolean ltr = table.getComponentOrientation().isLeftToRight();
            for (int column = cMin; column <= cMax; column++) {
                Rectangle cell = table.getCellRect(rMin, column, true);
                // Vertical lines go on each column's trailing edge: the last pixel column in
                // left-to-right tables, and one pixel before the cell in right-to-left tables.
                int x = ltr ? cell.x + cell.width - 1 : cell.x - 1;
                g.drawLine(x, damagedArea.y, x, damagedArea.y + damagedArea.height - 1);
            }
        }

        JTableHeader header = table.getTableHeader();
        TableColumn draggedColumn = header == null ? null : header.getDraggedColumn();
        TableColumnModel cm = table.getColumnModel();
        for (int row = rMin; row <= rMax; row++) {
            for (int column = cMin; column <= cMax; column++) {
                // The dragged column is skipped here so that it can be drawn on top afterwards.
                if (cm.getColumn(column) != draggedColumn) {
                    paintCell(g, table.getCellRect(row, column, false), row, column);
                }
            }
        }
        if (draggedColumn != null) {
            // the dragged column is painted last, at its drag offset, over a well where it was
            int column = viewIndexForColumn(draggedColumn);
            Rectangle vacated = table.getCellRect(rMin, column, true).union(table.getCellRect(rMax, column, true));
            // The vacated strip is filled with the parent's background, then filled again with the
            // table background at the drag offset, so the moved cells paint over a plain area.
            g.setColor(table.getParent().getBackground());
            g.fillRect(vacated.x, vacated.y, vacated.width, vacated.height);
            g.setColor(table.getBackground());
            g.fillRect(vacated.x + header.getDraggedDistance(), vacated.y, vacated.width, vacated.height);
            for (int row = rMin; row <= rMax; row++) {
                Rectangle cellRect = table.getCellRect(row, column, false);
                cellRect.x += header.getDraggedDistance();
                paintCell(g, cellRect, row, column);
            }
        }
        // paintComponent adds each renderer to the pane; they are removed once all cells are
        // painted.
        rendererPane.removeAll();
    }

    /**
     * Paints one cell: its renderer through the renderer pane, or, for the cell being edited, the
     * editor's component.
     */
    protected void paintCell(Graphics g, Rectangle cellRect, int row, int column) {
        // The editor component is a child of the table and paints itself; here only its bounds are
        // set, so it follows its cell, including at a dragged column's offset.
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
            Component component = table.getEditorComponent();
            component.setBounds(cellRect);
            component.validate();
        }
        else {
            Component component = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
            rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
        }
    }

    /**
     * Compares columns by identity; the result is -1 when the column model no longer holds the
     * column.
     */
    protected int viewIndexForColumn(TableColumn column) {
        TableColumnModel cm = table.getColumnModel();
        for (int index = 0; index < cm.getColumnCount(); index++) {
            if (cm.getColumn(index) == column) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Paints the drop line of a drag and drop in progress: across the table above the row where
     * a row would go in, or down the table beside the column where a column would go in.
     */
    protected void paintDropLine(Graphics g) {
        JTable.DropLocation location = table.getDropLocation();
        Color color = UIManager.getColor("Table.dropLineColor");
        // Paints nothing when no drop is in progress or the look and feel has no drop line color.
        if (location == null || color == null) {
            return;
        }
        g.setColor(color);
        if (location.isInsertRow()) {
            int y = table.getCellRect(location.getRow(), 0, true).y;
            // The 2-pixel band from y - 1 to y straddles the top edge of the insertion row.
            g.fillRect(0, y - 1, table.getWidth(), 2);
        }
        if (location.isInsertColumn()) {
            Rectangle cell = table.getCellRect(0, location.getColumn(), true);
            int x = table.getComponentOrientation().isLeftToRight() ? cell.x : cell.x + cell.width;
            g.fillRect(x - 1, 0, 2, table.getHeight());
        }
    }
}
