/*
 * Drives a shown TableComboBox whose table has 20 filler rows, then Apple at row 20, Banana at 21
 * and Blueberry at 22. Each test types keys into it and checks which row or cell the searchable
 * selects, when the search popup appears or hides, and where it is placed. Every test gets a fresh
 * combo box in a focused frame, and tearDown closes the popup and the frame.
 */
package com.jidesoft.combobox;

import com.jidesoft.Gui;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Type-to-search on a shown TableComboBox, in its three index modes.
 */
public class TableComboBoxSearchableTest {
    private TableComboBox comboBox;
    private TableComboBoxSearchable searchable;
    private JTable table;
    private JFrame frame;

    @Before
    public void setUp() throws Exception {
        Gui.run(() -> {
            DefaultTableModel model = new DefaultTableModel(new Object[]{"Name", "Colour"}, 0);
            for (int i = 0; i < 20; i++) {
                model.addRow(new Object[]{"Fruit " + i, "grey"});
            }
            model.addRow(new Object[]{"Apple", "red"});
            model.addRow(new Object[]{"Banana", "yellow"});
            model.addRow(new Object[]{"Blueberry", "blue"});
            comboBox = new TableComboBox(model, 0);
            table = comboBox.getTable();
            searchable = new TableComboBoxSearchable(comboBox);
        });
        // The combo box must hold the focus before keys are sent, and show asserts that it does.
        frame = Gui.show(comboBox, 100, 100, comboBox);
    }

    @After
    public void tearDown() throws Exception {
        Gui.run(() -> {
            comboBox.hidePopup();
            frame.dispose();
        });
    }

    private boolean searchPopupShowing() throws Exception {
        return Gui.call(searchable.searchLabel::isShowing);
    }

    @Test
    public void rowModeSelectsAndScrollsToTheRowWhoseValueStartsWithTheTypedText() throws Exception {
        // Only Blueberry starts with "bl"; Banana matches "b" but not "bl", and no filler row
        // starts with b.
        Gui.type(comboBox, "bl");

        assertEquals(22, (int) Gui.call(table::getSelectedRow));
        assertEquals("Blueberry", Gui.call(comboBox::getSelectedItem));
        assertTrue(Gui.call(comboBox::isPopupVisible));
        assertTrue(Gui.call(() -> table.getVisibleRect().contains(table.getCellRect(22, 0, true))));
        assertEquals("bl", Gui.call(searchable.searchLabel::getText));

        // Backspace leaves "b", and typing a makes "ba", which only Banana at row 21 starts with.
        Gui.press(comboBox, KeyEvent.VK_BACK_SPACE, 0);
        Gui.type(comboBox, "a");
        assertEquals(21, (int) Gui.call(table::getSelectedRow));

        Gui.press(comboBox, KeyEvent.VK_ESCAPE, 0);
        assertFalse(searchPopupShowing());
    }

    @Test
    public void mainIndexSearchesItsColumnAndSeveralColumnsSearchEveryCell() throws Exception {
        Gui.run(() -> searchable.setSearchColumnIndices(new int[]{0, 1}));
        // With two search columns every cell is a candidate, and "yel" matches only yellow, in
        // Banana's colour cell.
        Gui.type(comboBox, "yel");
        // cell (21, 1) is index 21 * 2 + 1
        assertEquals(43, (int) Gui.call(searchable::getSelectedIndex));
        assertEquals(1, (int) Gui.call(table::getSelectedColumn));

        // Main index 1 narrows the search to the Colour column and hides the search popup, so "re"
        // starts a new search and finds red on Apple's row 20.
        Gui.run(() -> searchable.setMainIndex(1));
        Gui.type(comboBox, "re");
        assertEquals(20, (int) Gui.call(table::getSelectedRow));

        Gui.run(() -> searchable.setMainIndex(-1));
        // Main index -1 means no search columns at all, reported as an empty array.
        assertArrayEquals(new int[0], searchable.getSearchColumnIndices());
        assertEquals(-1, searchable.getMainIndex());
    }

    @Test
    public void changingTheSearchColumnsHidesTheSearchPopupOnlyWhenTheyReallyChange() throws Exception {
        Gui.run(() -> searchable.setSearchColumnIndices(new int[]{0, 1}));
        Gui.type(comboBox, "b");
        // The same columns in another order count as no change, so the popup stays up.
        Gui.run(() -> searchable.setSearchColumnIndices(new int[]{1, 0}));
        assertTrue(searchPopupShowing());
        Gui.run(() -> searchable.setMainIndex(1));
        assertFalse(searchPopupShowing());

        Gui.type(comboBox, "r");
        Gui.run(() -> searchable.setMainIndex(1));
        // Setting main index 1 again when it is already 1 leaves the popup showing.
        assertTrue(searchPopupShowing());

        Gui.run(() -> {
            table.setModel(new DefaultTableModel(3, 0));
            searchable.setSearchColumnIndices(new int[]{0, 1});
            // The new table has three rows and no columns. Read as row * 2 + column, index 4 is
            // row 2, column 0, a cell that does not exist, so nothing is selected.
            searchable.setSelectedIndex(4, false);
        });
        assertEquals(-1, (int) Gui.call(table::getSelectedRow));
    }

    @Test
    public void searchPopupShowsOnTheSideAwayFromTheComboBoxPopup() throws Exception {
        Gui.type(comboBox, "a");
        Rectangle box = Gui.call(() -> new Rectangle(comboBox.getLocationOnScreen(), comboBox.getSize()));
        // With room below, the combo popup opens below the box, so the search popup must sit
        // wholly above it.
        assertTrue(Gui.call(() -> searchable.searchLabel.getLocationOnScreen().y + searchable.searchLabel.getHeight() <= box.y));

        Gui.press(comboBox, KeyEvent.VK_ESCAPE, 0);
        Gui.run(() -> {
            comboBox.hidePopup();
            int screenBottom = frame.getGraphicsConfiguration().getBounds().height;
            // Moving the frame near the bottom of the screen leaves no room below, so the combo
            // popup must open above the box.
            frame.setLocation(100, screenBottom - frame.getHeight() - 10);
        });
        // Gives the window system time to apply the move before typing.
        Thread.sleep(200);
        Gui.type(comboBox, "a");
        Rectangle movedBox = Gui.call(() -> new Rectangle(comboBox.getLocationOnScreen(), comboBox.getSize()));
        assertEquals(javax.swing.SwingConstants.TOP, (int) Gui.call(comboBox::getPopupLocation));
        // The search popup then goes below the box, away from the combo popup.
        assertTrue(Gui.call(() -> searchable.searchLabel.getLocationOnScreen().y >= movedBox.y + movedBox.height));
    }
}
