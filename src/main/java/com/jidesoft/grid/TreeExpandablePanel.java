/*
 * Wraps another cell renderer for the tree column. For each cell, the panel asks the wrapped
 * renderer for its component, puts that component in its centre and indents it by the row's depth.
 * The component is remembered so callers can reach it through getActualRenderer. One panel
 * instance is reused for every cell it renders.
 */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the expandable column of a TreeTable: the cell's own renderer, indented by the row's
 * level so that the tree lines and the expand icon have room before it.
 */
public class TreeExpandablePanel extends JPanel implements TableCellRenderer, RendererWrapper {
    private final TableCellRenderer renderer;
    /**
     * The component returned for the most recently rendered cell.
     */
    private Component actualRenderer;

    public TreeExpandablePanel(TableCellRenderer renderer) {
        super(new BorderLayout());
        this.renderer = renderer;
    }

    TableCellRenderer getRenderer() {
        return renderer;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        actualRenderer = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The same panel renders every cell, so the previous cell's component is removed before
        // the new one is added.
        removeAll();
        add(actualRenderer, BorderLayout.CENTER);
        int indent = 0;
        Row treeRow = table instanceof TreeTable ? ((TreeTable) table).getRowAt(row) : null;
        if (treeRow != null) {
            TreeTable treeTable = (TreeTable) table;
            // With level 1, root handles on and an indent of 16, the indent is (1 + 1) * 16 = 32
            // pixels. For a table that is not a TreeTable, or a row it does not find, the indent
            // stays 0.
            indent = (treeRow.getLevel() + (treeTable.getShowsRootHandles() ? 1 : 0)) * treeTable.getIndent();
        }
        boolean ltr = table.getComponentOrientation().isLeftToRight();
        // The indent goes on the left in left-to-right tables and on the right otherwise.
        setBorder(BorderFactory.createEmptyBorder(0, ltr ? indent : 0, 0, ltr ? 0 : indent));
        // The panel takes the inner component's background, so the indent area matches a selected
        // or plain row.
        setBackground(actualRenderer.getBackground());
        return this;
    }

    @Override
    public Component getActualRenderer() {
        return actualRenderer;
    }
}
