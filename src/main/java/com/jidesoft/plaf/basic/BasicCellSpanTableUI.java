/*
 * Installs a painting delegate chosen by the table's type and forwards all painting to it, keeping
 * the basic table UI for everything else.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.TreeTable;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * The UI of a CellSpanTable: the basic table's input handling, with painting through
 * {@link BasicCellSpanTableUIDelegate}, or {@link BasicTreeTableUIDelegate} for a TreeTable.
 */
public class BasicCellSpanTableUI extends BasicTableUI {
    private BasicNavigableTableUIDelegate delegate;

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // This must come after super.installUI, because table and rendererPane are set there; the
        // choice holds until the UI is installed again.
        delegate = table instanceof TreeTable ? new BasicTreeTableUIDelegate(table, rendererPane) : new BasicCellSpanTableUIDelegate(table, rendererPane);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        delegate.paint(g, c);
    }
}
