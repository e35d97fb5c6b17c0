/*
 * Looks up tree rows by forwarding the table's model to TreeTableUtils, and renders the expandable
 * column by wrapping the renderer the table would otherwise use in a cached TreeExpandablePanel.
 * The other getters are fixed drawing settings for the tree part: indent, root handles, tree lines
 * and their color, expand icons, and which legs to paint. Some take a row, level or height
 * argument, but only the leg and line positions use it; every other setting is the same for all
 * rows.
 */
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A table whose rows form a tree, read from an ITreeTableModel or through the
 * IndexedRowTableModelWrapper of a model that holds one. The first model column is the expandable
 * column: it renders through a TreeExpandablePanel, and the tree lines and expand icons are
 * painted over it.
 */
public class TreeTable extends CellSpanTable {
    private TreeExpandablePanel expandablePanel;

    public TreeTable(TableModel model) {
        super(model);
    }

    public int getExpandableColumn() {
        return 0;
    }

    public int getExpandableColumnViewIndex() {
        // This is the view position of the expandable column, which moves when columns are
        // reordered; it is -1 when that column is not in the view.
        return convertColumnIndexToView(getExpandableColumn());
    }

    public Row getRowAt(int rowIndex) {
        // The result is null when the model neither is a tree model nor wraps one, or when the
        // index is out of range.
        return TreeTableUtils.getRowAt(getModel(), rowIndex);
    }

    public int getRowIndex(Row row) {
        return TreeTableUtils.getRowIndex(getModel(), row);
    }

    public boolean isExpandIconVisible() {
        return true;
    }

    /**
     * Returns the width of one level: a 16-pixel slot for the expand icon and a gap after it.
     */
    public int getIndent() {
        return 20;
    }

    public boolean getShowsRootHandles() {
        return true;
    }

    public boolean isShowTreeLines() {
        return true;
    }

    public boolean isRespectRenderPreferredHeight() {
        return false;
    }

    public Color getTreeLineColor() {
        // Falls back to gray when the look and feel defines no Tree.hash color.
        Color color = UIManager.getColor("Tree.hash");
        return color == null ? Color.GRAY : color;
    }

    public int getHorizontalLegPosition(int rowHeight) {
        // The horizontal leg crosses the row's vertical middle; a 16-pixel row gives 8.
        return rowHeight / 2;
    }

    /**
     * Returns where, in an expanded row, the line to its children starts: at the row's bottom,
     * since the line runs under the row's text.
     */
    public int getVerticalLineStartPosition(int rowHeight) {
        return rowHeight;
    }

    public Icon getExpandedIcon(int row) {
        return UIManager.getIcon("Tree.expandedIcon");
    }

    public Icon getCollapsedIcon(int row) {
        return UIManager.getIcon("Tree.collapsedIcon");
    }

    public boolean shouldDisplayExpandIcon(Row row) {
        return true;
    }

    public boolean shouldPaintVerticalLeg(int level) {
        return true;
    }

    public boolean shouldPaintHorizontalLeg(int row) {
        return true;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        // The panel is rebuilt only when the underlying renderer changes, so one panel serves
        // every cell of the expandable column until a different renderer turns up.
        TableCellRenderer renderer = super.getCellRenderer(row, column);
        if (convertColumnIndexToModel(column) != getExpandableColumn()) {
            return renderer;
        }
        if (expandablePanel == null || expandablePanel.getRenderer() != renderer) {
            expandablePanel = new TreeExpandablePanel(renderer);
        }
        return expandablePanel;
    }
}
