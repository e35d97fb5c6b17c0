/*
 * Checks the keyboard and mouse handling of editable ExComboBoxes on a shown frame. setUp builds
 * an editable ListExComboBox whose editor is a text field, plus a one-column JideTable edited
 * through a second ListExComboBox. It also adds an OK button, made the root pane's default button,
 * whose presses are counted. Tests drive the field with Gui.type and Gui.press, then read back the
 * editor item, the selection, the popup state, the table state and the button count; tearDown
 * disposes the frame.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.Gui;
import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.combobox.TableExComboBox;
import com.jidesoft.grid.ExComboBoxCellEditor;
import com.jidesoft.grid.JideTable;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.PlainDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Works an editable ListExComboBox, shown in a window with a default button, and an ExComboBox
 * that edits the cells of a JideTable, through key strokes and mouse events.
 */
public class ExComboBoxEditorTest {
    private static final Object[] SIZES = {"Small", "Medium", "Large"};

    private ListExComboBox comboBox;
    private JTextField field;
    private JideTable table;
    private ListExComboBox cellComboBox;
    private ExComboBoxCellEditor cellEditor;
    /**
     * Incremented by the OK button's listener, so it counts how often Enter reaches the default
     * button.
     */
    private final AtomicInteger defaultButtonPresses = new AtomicInteger();
    private JFrame frame;

    @Before
    public void setUp() throws Exception {
        JPanel panel = Gui.call(() -> {
            comboBox = new ListExComboBox(SIZES);
            comboBox.setEditable(true);
            // The editor's component is a JTextField; the tests type into it directly.
            field = (JTextField) comboBox.getEditor().getEditorComponent();
            // Holds the same three values as comboBox but serves only as the table's cell editor.
            cellComboBox = new ListExComboBox(SIZES);
            cellComboBox.setEditable(true);
            cellEditor = new ExComboBoxCellEditor(cellComboBox);
            table = new JideTable(new DefaultTableModel(new Object[][]{{"Small"}, {"Large"}, {"Small"}}, new Object[]{"Size"}));
            table.getColumnModel().getColumn(0).setCellEditor(cellEditor);
            JButton button = new JButton("OK");
            button.addActionListener(e -> defaultButtonPresses.incrementAndGet());
            JPanel p = new JPanel();
            p.add(comboBox);
            p.add(table);
            p.add(button);
            return p;
        });
        frame = Gui.show(panel, 50, 50, field);
        // The button is the third child added to the panel, hence index 2; it becomes the default
        // button after the frame is shown.
        Gui.run(() -> frame.getRootPane().setDefaultButton((JButton) panel.getComponent(2)));
    }

    @After
    public void tearDown() throws Exception {
        Gui.run(frame::dispose);
    }

    private void replaceText(String text) throws Exception {
        // Selecting all first makes the typed text replace the field's content rather than extend
        // it.
        Gui.run(field::selectAll);
        Gui.type(field, text);
    }

    @Test
    public void editingTracksTypedText() throws Exception {
        ExComboBoxEditor editor = (ExComboBoxEditor) comboBox.getEditor();
        // setItem changes the field text, yet the test expects getItem to keep returning Small;
        // only after text is typed does getItem follow the field.
        Gui.run(() -> editor.setItem("Medium"));
        assertEquals("Medium", field.getText());
        assertEquals("Small", editor.getItem());

        replaceText("Large");
        assertEquals("Large", editor.getItem());

        // A null item empties the field and again leaves getItem at Small.
        Gui.run(() -> editor.setItem(null));
        assertEquals("", field.getText());
        assertEquals("Small", editor.getItem());

        Gui.run(() -> {
            // Swaps in a fresh document; typing Tiny afterwards checks that the editor follows the
            // new document and that selectAll selects the new text.
            field.setDocument(new PlainDocument());
            editor.setItem("Medium");
            editor.selectAll();
        });
        assertEquals("Medium", field.getSelectedText());
        Gui.type(field, "Tiny");
        assertEquals("Tiny", editor.getItem());
    }

    @Test
    public void enterCommitsTheTypedValueThenRunsTheDefaultButton() throws Exception {
        replaceText("Large");

        // One Enter both commits the typed value as the selection and fires the default button
        // once.
        Gui.press(field, KeyEvent.VK_ENTER, 0);

        assertEquals("Large", comboBox.getSelectedItem());
        assertEquals(1, defaultButtonPresses.get());
    }

    @Test
    public void enterInATableCellStopsEditingAndMovesToTheNextRowWhenPassedToTheTable() throws Exception {
        JTextField cellField = (JTextField) cellComboBox.getEditor().getEditorComponent();
        Gui.run(() -> {
            // Selects and starts editing row 0, then focuses the editor's field so that key events
            // go to it.
            table.changeSelection(0, 0, false, false);
            table.editCellAt(0, 0);
            cellField.requestFocusInWindow();
        });
        Gui.run(cellField::selectAll);
        Gui.type(cellField, "Medium");
        // With Enter passed to the table, the state before setPassEnterKeyToTable(false), Enter
        // commits Medium, ends editing and moves the selection from row 0 to row 1.
        Gui.press(cellField, KeyEvent.VK_ENTER, 0);
        assertFalse(table.isEditing());
        assertEquals("Medium", table.getValueAt(0, 0));
        assertEquals(1, table.getSelectedRow());

        Gui.run(() -> {
            // From here Enter still ends editing, but the selection stays on row 1.
            cellEditor.setPassEnterKeyToTable(false);
            table.editCellAt(1, 0);
            cellField.requestFocusInWindow();
        });
        Gui.press(cellField, KeyEvent.VK_ENTER, 0);
        assertFalse(table.isEditing());
        assertEquals(1, table.getSelectedRow());
    }

    @Test
    public void f4DownAndAltDownOpenTheHiddenPopupAndDownThenMovesInTheList() throws Exception {
        // Each pair is a key code and a modifier mask: F4, Alt+Down and plain Down. Each must open
        // a hidden popup while leaving index 0 selected.
        int[][] keys = {{KeyEvent.VK_F4, 0}, {KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK}, {KeyEvent.VK_DOWN, 0}};
        for (int[] key : keys) {
            Gui.run(comboBox::hidePopup);
            Gui.press(field, key[0], key[1]);
            assertTrue(Gui.call(comboBox::isPopupVisible));
            assertEquals(0, comboBox.getSelectedIndex());
        }

        // Once the popup is open, Down moves the selection to index 1.
        Gui.press(field, KeyEvent.VK_DOWN, 0);

        assertTrue(Gui.call(comboBox::isPopupVisible));
        assertEquals(1, comboBox.getSelectedIndex());
    }

    private static void doubleClick(ExComboBox box, int clickCount) throws Exception {
        JTextField text = (JTextField) box.getEditor().getEditorComponent();
        // Sends one MOUSE_CLICKED at 5,5 with the given click count and button 1 straight to the
        // editor field, so the count alone decides whether it is a double click.
        Gui.run(() -> text.dispatchEvent(new MouseEvent(text, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, clickCount, false, MouseEvent.BUTTON1)));
    }

    @Test
    public void doubleClickTogglesTheValueWhenTheBoxAllowsIt() throws Exception {
        DefaultTableModel colours = new DefaultTableModel(new Object[][]{{"Red"}, {"Green"}}, new Object[]{"Colour"});
        // Both a list-backed and a table-backed box are checked, and each starts at index 0.
        ExComboBox[] boxes = Gui.call(() -> new ExComboBox[]{new ListExComboBox(SIZES), new TableExComboBox(colours, 0)});
        for (ExComboBox box : boxes) {
            Gui.run(() -> {
                box.setEditable(true);
                box.setSize(box.getPreferredSize());
                box.doLayout();
            });
            doubleClick(box, 2);
            assertEquals("toggle is off by default", 0, box.getSelectedIndex());

            box.setToggleValueOnDoubleClick(true);
            // A click count of 3 does not toggle; only a count of 2 moves the selection from 0 to
            // 1, and a disabled box ignores it.
            doubleClick(box, 3);
            assertEquals(0, box.getSelectedIndex());
            doubleClick(box, 2);
            assertEquals(1, box.getSelectedIndex());

            Gui.run(() -> box.setEnabled(false));
            doubleClick(box, 2);
            assertEquals(1, box.getSelectedIndex());
        }
    }
}
