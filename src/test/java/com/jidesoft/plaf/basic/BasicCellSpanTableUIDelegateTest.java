/*
 * Checks how a CellSpanTable paints a span by drawing the table into an image and reading single
 * pixels, while the renderer counts how often each cell is asked for. setUp builds the table fresh
 * for each test. A test may change the orientation, a row's grid colour or the span flag before
 * paint() draws it. The span model reads the spanOn field on every query, so flipping that field
 * before painting is enough to turn spanning off.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.Gui;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellSpanTable;
import com.jidesoft.grid.SpanModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Paints a 4x4 CellSpanTable of 40x20 cells, with a 2x2 span at the top left, into an image. The
 * renderer is transparent, so a grid line under a span would show.
 */
public class BasicCellSpanTableUIDelegateTest {
    /**
     * A red grid on a white background lets a single pixel tell a grid line from the inside of a
     * cell.
     */
    private static final int GRID = Color.RED.getRGB();
    private static final int BACKGROUND = Color.WHITE.getRGB();

    /**
     * Number of renderer calls per cell, keyed "row,column"; a missing key means the cell was
     * never rendered.
     */
    private final Map<String, Integer> rendered = new HashMap<String, Integer>();
    private boolean spanOn = true;
    private CellSpanTable table;

    class SpanTableModel extends DefaultTableModel implements SpanModel {
        SpanTableModel() {
            super(4, 4);
        }

        @Override
        public CellSpan getCellSpanAt(int row, int column) {
            // Each of the four cells in rows 0-1, columns 0-1 reports the same 2x2 span anchored
            // at 0,0; every other cell reports none.
            return row < 2 && column < 2 ? new CellSpan(0, 0, 2, 2) : null;
        }

        @Override
        public boolean isCellSpanOn() {
            return spanOn;
        }
    }

    @Before
    public void setUp() throws Exception {
        Gui.run(() -> {
            table = new CellSpanTable(new SpanTableModel());
            table.setRowHeight(20);
            table.setGridColor(Color.RED);
            table.setBackground(Color.WHITE);
            table.setDefaultRenderer(Object.class, new TableCellRenderer() {
                private final JLabel label = new JLabel();

                @Override
                public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int row, int column) {
                    // Counts this call for the cell; merge starts a new key at 1 and adds 1 on
                    // each later call.
                    rendered.merge(row + "," + column, 1, Integer::sum);
                    return label;
                }
            });
            // 160x80 holds exactly four 40-pixel columns and four 20-pixel rows, which matches the
            // image size in paint().
            table.setSize(160, 80);
            for (int i = 0; i < 4; i++) {
                table.getColumnModel().getColumn(i).setWidth(40);
            }
        });
    }

    private BufferedImage paint() throws Exception {
        return Gui.paint(table, 160, 80);
    }

    @Test
    public void paintsASpanOnceWithTheGridAroundIt() throws Exception {
        BufferedImage image = paint();

        // The span covers x 0-79 and y 0-39, and a cell's grid line falls on its last pixel. So x
        // 39 and y 19 lie inside the span and must show background, while x 79, y 39 and x 39 in
        // row 2 are real grid lines.
        assertEquals("inner vertical line", BACKGROUND, image.getRGB(39, 10));
        assertEquals("inner horizontal line", BACKGROUND, image.getRGB(10, 19));
        assertEquals("right of the span", GRID, image.getRGB(79, 10));
        assertEquals("below the span", GRID, image.getRGB(10, 39));
        assertEquals("between plain cells", GRID, image.getRGB(39, 50));
        // The span is rendered once, through its anchor cell 0,0; cell 1,1 inside it is never
        // rendered, while an ordinary cell like 3,3 is rendered exactly once.
        assertEquals(Integer.valueOf(1), rendered.get("0,0"));
        assertEquals(null, rendered.get("1,1"));
        assertEquals(Integer.valueOf(1), rendered.get("3,3"));
    }

    @Test
    public void rightToLeftMirrorsTheSpanAndItsGrid() throws Exception {
        Gui.run(() -> table.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT));

        BufferedImage image = paint();

        // With right-to-left, column 0 covers x 120-159 and the span x 80-159, so its inner line
        // moves to x 119 and its outer edge to x 79.
        assertEquals("inner vertical line", BACKGROUND, image.getRGB(119, 10));
        assertEquals("left of the span", GRID, image.getRGB(79, 10));
        assertEquals("below the span", GRID, image.getRGB(150, 39));
        assertEquals(Integer.valueOf(1), rendered.get("0,0"));
    }

    @Test
    public void aRowWithItsOwnGridColourUsesIt() throws Exception {
        Gui.run(() -> table.setGridColor(2, Color.BLUE));

        BufferedImage image = paint();

        // Row 2 covers y 40-59, so its bottom line at y 59 takes the row's blue, while row 3's
        // line at y 79 keeps the table's red.
        assertEquals(Color.BLUE.getRGB(), image.getRGB(10, 59));
        assertEquals(GRID, image.getRGB(10, 79));
    }

    @Test
    public void withSpanningOffEveryCellIsPaintedAsUsual() throws Exception {
        // Read by isCellSpanOn while painting, so the table need not be rebuilt for spanning to go
        // off.
        spanOn = false;

        BufferedImage image = paint();

        assertEquals(GRID, image.getRGB(39, 10));
        assertEquals(GRID, image.getRGB(10, 19));
        assertEquals(Integer.valueOf(1), rendered.get("1,1"));
    }
}
