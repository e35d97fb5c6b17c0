/*
 * Checks how a TreeTable paints tree lines, legs and expand icons in its first column by drawing
 * the table into an image and testing pixels. setUp installs distinct UIManager colours and icons
 * and builds the model from the tree in the class comment. tearDown disposes the frame and clears
 * those keys. Each test builds its own TreeTable, may adjust it, then calls paint, which sizes the
 * columns and packs a frame before drawing. Coordinates follow from 20-pixel rows and levels: a
 * row's legs run at its middle, y = row * 20 + 10.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.Gui;
import com.jidesoft.grid.ITreeTableModel;
import com.jidesoft.grid.IndexedRowTableModelWrapper;
import com.jidesoft.grid.TreeRow;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.grid.WrapperOfIndexdRowTableModelWrapper;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Paints a tree table into an image and reads its pixels. The tree, with rows 20 pixels high and
 * levels 20 pixels apart:
 * <pre>
 * 0 A        expanded
 * 1   A1
 * 2   A2     expanded
 * 3     A2a
 * 4   A3     collapsed, with a child
 * 5 B
 * </pre>
 * The lines are magenta, the expanded icon a green square and the collapsed one a blue square,
 * both 9 pixels wide and centred in the first 16 pixels of their level.
 */
public class BasicTreeTableUIDelegateTest {
    /**
     * Magenta is set as Tree.hash in setUp, so any pixel of this colour belongs to a tree line or
     * leg.
     */
    private static final int LINE = Color.MAGENTA.getRGB();
    /**
     * Sum of the two column widths: 200 for the tree column and the rest for Value.
     */
    private static final int WIDTH = 260;

    private TreeTableModel model;
    private TreeRow a2;
    private JFrame frame;

    /**
     * A flat 9x9 icon in one colour, so an icon pixel is told apart from a line by colour alone.
     */
    static class Square implements Icon {
        final Color color;

        Square(Color color) {
            this.color = color;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(color);
            g.fillRect(x, y, 9, 9);
        }

        @Override
        public int getIconWidth() {
            return 9;
        }

        @Override
        public int getIconHeight() {
            return 9;
        }
    }

    /**
     * Shows every row of a tree table model but its second.
     */
    static class HidingWrapper extends AbstractTableModel implements IndexedRowTableModelWrapper, WrapperOfIndexdRowTableModelWrapper {
        final TableModel actual;

        HidingWrapper(TableModel actual) {
            this.actual = actual;
        }

        @Override
        public int getActualRowAt(int rowIndex) {
            // View row 0 is actual row 0 and view row i is actual row i + 1, so actual row 1 (A1)
            // is skipped. Of the six rows, the view shows five: A, A2, A2a, A3, B.
            return rowIndex == 0 ? 0 : rowIndex + 1;
        }

        @Override
        public TableModel getActualModel() {
            return actual;
        }

        @Override
        public IndexedRowTableModelWrapper getIndexedRowTableModelWrapper() {
            return this;
        }

        @Override
        public int getRowCount() {
            return actual.getRowCount() - 1;
        }

        @Override
        public int getColumnCount() {
            return actual.getColumnCount();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            return actual.getValueAt(getActualRowAt(rowIndex), columnIndex);
        }
    }

    @Before
    public void setUp() {
        UIManager.put("Tree.hash", Color.MAGENTA);
        UIManager.put("Tree.expandedIcon", new Square(Color.GREEN));
        UIManager.put("Tree.collapsedIcon", new Square(Color.BLUE));
        TreeRow a = new TreeRow("A", "1");
        a.addChild(new TreeRow("A1", "2"));
        a2 = a.addChild(new TreeRow("A2", "3"));
        a2.addChild(new TreeRow("A2a", "4"));
        // A3's child stays hidden because A3 is never expanded, which gives the collapsed icon on
        // row 4.
        a.addChild(new TreeRow("A3", "5")).addChild(new TreeRow("A3a", "6"));
        // Both A and A2 must be expanded for A1 to A3 and A2a to appear as rows.
        a.setExpanded(true);
        a2.setExpanded(true);
        model = new TreeTableModel(Arrays.asList(a, new TreeRow("B", "7")), "Name", "Value");
    }

    @After
    public void tearDown() throws Exception {
        Gui.run(frame::dispose);
        // Putting null removes the values set in setUp, so other tests get the look-and-feel
        // defaults.
        UIManager.put("Tree.hash", null);
        UIManager.put("Tree.expandedIcon", null);
        UIManager.put("Tree.collapsedIcon", null);
    }

    /**
     * Paints the table in a frame that is made displayable but not shown, as the renderer of the
     * expandable column lays itself out only there.
     */
    private BufferedImage paint(TreeTable table) throws Exception {
        Gui.run(() -> {
            table.setRowHeight(20);
            // 200 + 60 = WIDTH, so the image is exactly as wide as the table; its height of 120 is
            // six 20-pixel rows.
            table.getColumnModel().getColumn(0).setPreferredWidth(200);
            table.getColumnModel().getColumn(1).setPreferredWidth(WIDTH - 200);
            frame = new JFrame();
            frame.add(table);
            frame.pack();
        });
        return Gui.paint(table, WIDTH, 120);
    }

    @Test
    public void paintsTreeLinesAndIconsBesideTheText() throws Exception {
        TreeTable table = Gui.call(() -> new TreeTable(model));
        BufferedImage image = paint(table);

        // Vertical lines sit at x 7, 27 and 47 for levels 0, 1 and 2. Legs run right from them at
        // the row's middle, for example A1 in row 1 at y 30 and B in row 5 at y 110.
        assertEquals("level 0 line from A to B", LINE, image.getRGB(7, 60));
        assertEquals("level 1 line from A2 to A3", LINE, image.getRGB(27, 70));
        assertEquals("level 2 line to A2a", LINE, image.getRGB(47, 65));
        assertEquals("leg to A1", LINE, image.getRGB(33, 30));
        assertEquals("leg to A2a", LINE, image.getRGB(53, 70));
        assertEquals("leg to B", LINE, image.getRGB(13, 110));
        // Icons are checked near x 7 or 27 at y row * 20 + 9. A1 is a leaf, so its pixel shows the
        // level 1 line instead of an icon.
        assertEquals("A expanded", Color.GREEN.getRGB(), image.getRGB(7, 9));
        assertEquals("A2 expanded", Color.GREEN.getRGB(), image.getRGB(27, 49));
        assertEquals("A3 collapsed", Color.BLUE.getRGB(), image.getRGB(27, 89));
        assertEquals("A1 is a leaf", LINE, image.getRGB(27, 29));
        // Tree level of each row. From (level + 1) * 20 to the column edge at 200 is text area,
        // and it is checked over each row's top 19 pixels.
        int[] levels = {0, 1, 1, 2, 1, 0};
        for (int row = 0; row < levels.length; row++) {
            for (int x = (levels[row] + 1) * 20; x < 200; x++) {
                for (int y = row * 20; y < row * 20 + 19; y++) {
                    assertTrue("no line over the text of row " + row, image.getRGB(x, y) != LINE);
                }
            }
        }
    }

    @Test
    public void iconsArePaintedWhenTheHorizontalLegsAreNot() throws Exception {
        TreeTable table = Gui.call(() -> new TreeTable(model) {
            @Override
            public boolean shouldPaintHorizontalLeg(int row) {
                return false;
            }
        });
        BufferedImage image = paint(table);

        assertFalse("no leg to A1", image.getRGB(33, 30) == LINE);
        assertEquals("A expanded", Color.GREEN.getRGB(), image.getRGB(7, 9));
        assertEquals("A3 collapsed", Color.BLUE.getRGB(), image.getRGB(27, 89));
    }

    @Test
    public void clientPropertyTurnsTheLinesOff() throws Exception {
        TreeTable table = Gui.call(() -> new TreeTable(model));
        // With this property false, neither the level 0 line nor the leg to A1 is painted.
        table.putClientProperty("TreeTable.paintTreeLineOnTreeTable", Boolean.FALSE);

        BufferedImage image = paint(table);

        assertFalse(image.getRGB(7, 60) == LINE);
        assertFalse(image.getRGB(33, 30) == LINE);
    }

    @Test
    public void rightToLeftMirrorsLinesAndIcons() throws Exception {
        TreeTable table = Gui.call(() -> new TreeTable(model));
        Gui.run(() -> table.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT));

        BufferedImage image = paint(table);

        // The tree column moves to the right edge, so pixels are measured from WIDTH. The icon
        // pixel x 7 mirrors to WIDTH - 1 - 7 = WIDTH - 8, and nothing is left at x 7.
        assertEquals("level 0 line", LINE, image.getRGB(WIDTH - 7, 60));
        assertEquals("leg to B", LINE, image.getRGB(WIDTH - 13, 110));
        assertEquals("A expanded", Color.GREEN.getRGB(), image.getRGB(WIDTH - 8, 9));
        assertFalse(image.getRGB(7, 60) == LINE);
    }

    @Test
    public void aWrappedModelWithAHiddenRowKeepsTheLinesJoined() throws Exception {
        TreeTable table = Gui.call(() -> new TreeTable(new HidingWrapper(model)));
        // getRowAt and getRowIndex work in view indices: A2, actual row 2, is view row 1 once A1
        // is hidden.
        assertSame(a2, table.getRowAt(1));
        assertEquals(1, table.getRowIndex(a2));

        BufferedImage image = paint(table);

        // Rows shift up by one: A2 is view row 1 (leg at y 30), A2a row 2, A3 row 3 (icon near y
        // 69) and B row 4 (leg at y 90). The level 1 line must still pass y 40 and the level 0
        // line y 80, joining rows across the hidden one.
        assertEquals("level 1 line from A down to A3", LINE, image.getRGB(27, 40));
        assertEquals("leg to A2", LINE, image.getRGB(33, 30));
        assertEquals("level 0 line from A to B", LINE, image.getRGB(7, 80));
        assertEquals("leg to B", LINE, image.getRGB(13, 90));
        assertEquals("A3 collapsed", Color.BLUE.getRGB(), image.getRGB(27, 69));
    }
}
