/*
 * Builds a demonstration window for the library's tables, combo boxes and date chooser, all on
 * made-up data. main first prints the ticks that a category tick calculator returns for a
 * three-category range. It then hands window building to the Swing event thread. show creates the
 * tree rows, the table models and the combo boxes, and wires each one up. It then wraps every demo
 * in a titled panel through titled and places the panels in a two-column grid. The nested
 * SpanTableModel gives the CellSpanTable its fixed spans.
 */
import com.jidesoft.chart.axis.DefaultCategoryTickCalculator;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.combobox.DateChooserPanel;
import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.combobox.TableComboBox;
import com.jidesoft.combobox.TableComboBoxSearchable;
import com.jidesoft.combobox.TableExComboBox;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellSpanTable;
import com.jidesoft.grid.ExComboBoxCellEditor;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.TreeRow;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.range.CategoryRange;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Shows each part of the library on made-up data, and prints the ticks of a category axis.
 */
public class Example {
    public static void main(String[] args) {
        for (Tick tick : new DefaultCategoryTickCalculator<String>().calculateTicks(new CategoryRange<String>("Apples", "Pears", "Plums"))) {
            System.out.println("tick " + tick.getPosition() + " " + tick.getLabel());
        }
        // The window is built later, on the event thread, because Swing components are meant to be
        // created and touched only there; the tick printing above runs on the main thread first.
        SwingUtilities.invokeLater(Example::show);
    }

    /**
     * Holds four rows of three columns. Cells covered by a span but not at its top-left hold "",
     * since only the span's first cell is shown.
     */
    static class SpanTableModel extends DefaultTableModel implements SpanModel {
        SpanTableModel() {
            super(new Object[][]{{"2x2 span", "", "c"}, {"", "", "f"}, {"g", "h", "i"}, {"j", "1x2 span", ""}}, new Object[]{"A", "B", "C"});
        }

        @Override
        public CellSpan getCellSpanAt(int row, int column) {
            // Every cell inside a block answers the same span, which is what
            // CellSpanTable.getCellRect needs to return the whole block for any of them: cell (1,
            // 1) gives (0, 0, 2, 2), cell (3, 2) gives (3, 1, 1, 2) and cell (2, 0) gives null.
            if (row < 2 && column < 2) {
                return new CellSpan(0, 0, 2, 2);
            }
            return row == 3 && column > 0 ? new CellSpan(3, 1, 1, 2) : null;
        }

        @Override
        public boolean isCellSpanOn() {
            return true;
        }
    }

    static void show() {
        TreeRow fruit = new TreeRow("Fruit", 5);
        fruit.addChild(new TreeRow("Apple", 2));
        TreeRow citrus = fruit.addChild(new TreeRow("Citrus", 3));
        citrus.addChild(new TreeRow("Lemon", 1));
        citrus.addChild(new TreeRow("Orange", 2));
        TreeRow vegetables = new TreeRow("Vegetables", 1);
        vegetables.addChild(new TreeRow("Leek", 1));
        // Only Fruit and Citrus are expanded; Vegetables is left collapsed.
        fruit.setExpanded(true);
        citrus.setExpanded(true);

        DefaultTableModel colours = new DefaultTableModel(new Object[][]{{"Red", "#ff0000"}, {"Green", "#00ff00"}, {"Blue", "#0000ff"}, {"Black", "#000000"}}, new Object[]{"Name", "Code"});
        TableComboBox tableComboBox = new TableComboBox(colours, 0);
        new TableComboBoxSearchable(tableComboBox);
        // Selecting row 0 fires TableComboBox's selection listener, which makes the value column's
        // "Red" the box's value before the window is shown.
        tableComboBox.getTable().setRowSelectionInterval(0, 0);
        ListExComboBox listExComboBox = new ListExComboBox(new Object[]{"Small", "Medium", "Large"});
        listExComboBox.setEditable(true);
        listExComboBox.setToggleValueOnDoubleClick(true);
        // Shares the colours model, so its items are Red, Green, Blue and Black, copied from
        // column 0.
        TableExComboBox tableExComboBox = new TableExComboBox(colours, 0);
        tableExComboBox.setEditable(true);
        ListExComboBox cellEditorBox = new ListExComboBox(new Object[]{"Small", "Medium", "Large"});
        cellEditorBox.setEditable(true);
        JideTable sizes = new JideTable(new DefaultTableModel(new Object[][]{{"Small"}, {"Large"}, {"Medium"}}, new Object[]{"Size (edit me)"}));
        // Every cell of the only column is edited through the same editable ListExComboBox.
        sizes.getColumnModel().getColumn(0).setCellEditor(new ExComboBoxCellEditor(cellEditorBox));

        // Zero rows lets the grid add as many rows as needed; the six panels fill three rows of
        // two.
        JPanel panel = new JPanel(new GridLayout(0, 2, 8, 8));
        panel.add(titled("CellSpanTable", new JScrollPane(new CellSpanTable(new SpanTableModel()))));
        panel.add(titled("TreeTable", new JScrollPane(new TreeTable(new TreeTableModel(Arrays.asList(fruit, vegetables), "Name", "Count")))));
        panel.add(titled("TableComboBox with type-to-search", tableComboBox));
        panel.add(titled("ListExComboBox and TableExComboBox", listExComboBox, tableExComboBox));
        panel.add(titled("ExComboBox cell editor", new JScrollPane(sizes)));
        panel.add(titled("DateChooserPanel", new DateChooserPanel()));
        JFrame frame = new JFrame("Example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setContentPane(panel);
        frame.setSize(760, 460);
        frame.setVisible(true);
    }

    /**
     * Needs at least one component, because components[0] is read to choose the placement.
     */
    static JComponent titled(String title, JComponent... components) {
        JPanel grid = new JPanel(new GridLayout(0, 1, 4, 4));
        for (JComponent component : components) {
            grid.add(component);
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(title));
        // A scroll pane goes in CENTER so that it fills the panel. Other components go to NORTH
        // and keep their preferred height, so combo boxes are not stretched.
        panel.add(grid, components[0] instanceof JScrollPane ? BorderLayout.CENTER : BorderLayout.NORTH);
        return panel;
    }
}
