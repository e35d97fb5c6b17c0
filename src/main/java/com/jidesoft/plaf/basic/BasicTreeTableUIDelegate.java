/*
 * Paints tree connector lines and expand or collapse icons over a TreeTable, after the superclass
 * has painted cells and spans. paint checks a client property and the clip, turns the clip into a
 * row range, and then either calls paintTreeLines in place or, while the tree column is dragged,
 * lets paintSpanDraggedArea draw them shifted by the drag distance. paintTreeLines climbs each
 * row's ancestors to draw one vertical leg per level, then draws the row's horizontal leg and
 * icon. Two per-call maps keyed by level carry the last row a vertical line reaches and the top y
 * of each level's line. resolveRowIndex finds where a line ends when the model wraps an
 * ITreeTableModel whose rows may be hidden. Most steps branch on
 * BasicCellStyleTableHeaderUIDelegate.controlFlag(), which each method reads once.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.ITreeTableModel;
import com.jidesoft.grid.IndexedRowTableModelWrapper;
import com.jidesoft.grid.MarginExpandablePanel;
import com.jidesoft.grid.RendererWrapper;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeExpandablePanel;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableUtils;
import com.jidesoft.grid.WrapperOfIndexdRowTableModelWrapper;
import com.jidesoft.jdk.JdkSpecificClass;
import com.jidesoft.plaf.UIDefaultsLookup;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.HashMap;
import java.util.Map;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Adds tree-line painting on top of the cell-span painting of BasicCellSpanTableUIDelegate; the
 * table given to the constructor is cast to TreeTable wherever lines are drawn.
 */
public class BasicTreeTableUIDelegate extends BasicCellSpanTableUIDelegate {

    public BasicTreeTableUIDelegate(JTable table, CellRendererPane rendererPane) {
        super(table, rendererPane);
    }

    /**
     * Paints the table and then the tree lines of the visible rows.
     *
     * @param graphics the <code>Graphics</code> used to draw
     * @param c        the component
     */
    @Override
    public void paint(Graphics graphics, JComponent c) {
        // The flag is read once, before the superclass paints, so the whole call follows one
        // branch.
        final boolean controlFlag = BasicCellStyleTableHeaderUIDelegate.controlFlag();
        super.paint(graphics, c);
        // When the flag is false this check is skipped and the next line's cast assumes the table
        // is a TreeTable.
        if (controlFlag) if (!(table instanceof TreeTable)) return;
        final TreeTable treeTable = (TreeTable) table;
        Object clientProperty = treeTable.getClientProperty("TreeTable.paintTreeLineOnTreeTable");
        // With the flag, lines are painted unless the property is Boolean.FALSE, so a missing
        // property counts as on; without the flag the property must be some Boolean to go on.
        boolean paintTreeLine = clientProperty instanceof Boolean;
        if (controlFlag) {
            if (paintTreeLine && !((Boolean) clientProperty)) return;
        } else if (!paintTreeLine) {
            return;
        }

        Rectangle clipBounds = graphics.getClipBounds();
        Rectangle bounds = treeTable.getBounds();
        // The bounds are moved to the origin so they are in the table's own coordinates, the same
        // space as the clip.
        bounds.x = bounds.y = 0;

        int size = treeTable.getRowCount();
        if (controlFlag) {
            if (size <= 0 || treeTable.getColumnCount() <= 0 || !bounds.intersects(clipBounds)) return;
        } else if (size == 0) {
            return;
        }

        Point begin = clipBounds.getLocation();
        Point end = new Point(clipBounds.x + clipBounds.width - 1, clipBounds.y + clipBounds.height - 1);
        // Rows under the top-left and bottom-right corners of the clip give the inclusive row
        // range to paint.
        int rBegin = treeTable.originalRowAtPoint(begin);
        int rEnd = treeTable.originalRowAtPoint(end);
        if (controlFlag) {
            if (rBegin <= 0) rBegin = 0;
            // A result of zero or less for the bottom corner is widened to the last row. For
            // example, with a clip reaching below the last of 10 rows and rEnd of -1, the range
            // becomes rBegin to 9.
            if (rEnd <= 0) rEnd = treeTable.getRowCount() - 1;
        } else {
            rEnd = rBegin;
        }

        JTableHeader header = treeTable.getTableHeader();
        // Only the flag branch allows for a table with no header.
        TableColumn draggedColumn = !controlFlag ? header.getDraggedColumn() : (header == null) ? null : header.getDraggedColumn();
        final int expandableColumn = treeTable.getExpandableColumn();
        if (controlFlag) {
            // if no column is being dragged
            if (null == draggedColumn) {
                paintTreeLines(graphics, rBegin, rEnd, 0);
            } else if (draggedColumn.getModelIndex() != expandableColumn) {
                // A dragged column at view index 0 with no expandable column set (-1) is also left
                // to paintSpanDraggedArea, because that method then treats it as the tree column.
                if (expandableColumn != -1 || treeTable.convertColumnIndexToView(draggedColumn.getModelIndex()) != 0) {
                    paintTreeLines(graphics, rBegin, rEnd, 0);
                }
            }
        }
        if (draggedColumn != null) {
            // The dragged distance is passed on as the horizontal offset of the moved column's
            // painting.
            int diff = header.getDraggedDistance();
            paintSpanDraggedArea(graphics, rBegin, rEnd, draggedColumn, diff);
        }
    }

    /**
     * After the superclass paints the dragged column, tree lines are drawn shifted by the drag
     * distance. With the flag, this happens when the dragged column is the expandable column, or
     * when there is no expandable column (-1) and the dragged column sits at view index 0; these
     * are exactly the cases paint skipped. Without the flag only the first case draws.
     */
    @Override
    public void paintSpanDraggedArea(Graphics g, int rStart, int rEnd, TableColumn draggedColumn, int distance) {
        super.paintSpanDraggedArea(g, rStart, rEnd, draggedColumn, distance);
        final boolean controlFlag = BasicCellStyleTableHeaderUIDelegate.controlFlag();
        final int expandableColumn = ((TreeTable) table).getExpandableColumn();
        int draggedModelIndex = draggedColumn.getModelIndex();
        if (controlFlag) {
            if (expandableColumn == draggedModelIndex) {
                paintTreeLines(g, rStart, rEnd, distance);
                return;
            }
            if (expandableColumn != -1) return;
            if (table.convertColumnIndexToView(draggedModelIndex) != 0) return;
            paintTreeLines(g, rStart, rEnd, distance);
        } else if (expandableColumn == draggedModelIndex) {
            paintTreeLines(g, rStart, rEnd, distance);
        }
    }

    /**
     * Width 1, square caps and zero-length dashes in the pattern {0, 2, 0, 2} draw single-pixel
     * dots two pixels apart. This phase-1 stroke is used for vertical legs.
     */
    private static final BasicStroke dashedLineStroke = new BasicStroke(1,
            BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 1.0f, new float[]{0, 2, 0, 2}, 1);

    /**
     * The same dotted pattern with phase 0, set only for the horizontal leg when dashed lines are
     * on, so its dots fall one pixel away from those of the phase-1 stroke.
     */
    private static final BasicStroke dashedLineStrokeZeroPhase = new BasicStroke(1,
            BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 1.0f, new float[]{0, 2, 0, 2}, 0);

    /**
     * Returns the view row where a vertical line for row should end. Without the flag it is just
     * row's view index. With the flag a visible row keeps rIndex. For a hidden row it takes a
     * child of row, from the candidate or by climbing up from the row at rIndex, and compares
     * model indices just past the child's subtree and past row's subtree. Example: row at model
     * index 10 with 5 descendants gives 16; a child at 12 with 1 descendant gives 14. These
     * differ, so if model row 14 shows at view row 7, 7 is returned.
     */
    private int resolveRowIndex(ITreeTableModel model, Expandable row, Expandable candidate, int rIndex) {
        final boolean controlFlag = BasicCellStyleTableHeaderUIDelegate.controlFlag();
        TreeTable treeTable = (TreeTable) this.table;
        int idx = treeTable.getRowIndex((Row) row);
        if (!controlFlag) {
            return idx;
        }
        if (idx >= 0) {
            return rIndex;
        }
        if (candidate == null) {
            // find the ancestor of the row at rIndex whose parent is the given row
            candidate = (Expandable) treeTable.getRowAt(rIndex);
            // The climb ends at the ancestor whose parent is row, or at null if row is not an
            // ancestor of that view row; null skips the adjustment below.
            while (candidate != null && candidate.getParent() != row) {
                candidate = candidate.getParent();
            }
        }
        if (candidate != null) {
            int afterCandidate = model.getRowIndex((Row) candidate) + TreeTableUtils.getDescendantCount((TableModel) model, (Row) candidate, false, false) + 1;
            int afterRow = model.getRowIndex((Row) row) + TreeTableUtils.getDescendantCount((TableModel) model, (Row) row, false, false) + 1;
            // Equal values mean the candidate's subtree runs to the end of row's subtree, so the
            // candidate is row's last child and the line ends on it.
            if (afterCandidate == afterRow) {
                return treeTable.getRowIndex((Row) candidate);
            }
            int targetRow = treeTable.getRowIndex(model.getRowAt(afterCandidate));
            if (targetRow >= 0) rIndex = targetRow;
        }
        return rIndex;
    }

    /**
     * Paints lines and icons for the inclusive view rows begin to end, with every x shifted right
     * by xOffset, the drag distance or 0.
     */
    private void paintTreeLines(Graphics g, int begin, int end, int xOffset) {
        TreeTable treeTable = (TreeTable) table;
        final boolean controlFlag = BasicCellStyleTableHeaderUIDelegate.controlFlag();
        // lastRowAtLevel stops a vertical line from being redrawn for each row it passes;
        // endPointAtLevel keeps the top y of each level's line for the horizontal leg's dash
        // alignment. Both live for one call only.
        Map<Integer, Integer> lastRowAtLevel = new HashMap<Integer, Integer>();
        Map<Integer, Integer> endPointAtLevel = new HashMap<Integer, Integer>();
        int width = treeTable.getWidth();
        boolean ltr = treeTable.getComponentOrientation().isLeftToRight();
        boolean expandIconVisible = treeTable.isExpandIconVisible();
        final int columnIndex = treeTable.getExpandableColumnViewIndex();
        final int levelIndent = treeTable.getIndent();
        boolean dashed = UIDefaultsLookup.getBoolean("Tree.lineTypeDashed");
        final boolean showsRootHandles = treeTable.getShowsRootHandles();
        boolean showTreeLines = treeTable.isShowTreeLines();
        boolean respectRenderPreferredHeight = treeTable.isRespectRenderPreferredHeight();
        Color defaultTreeLineColor = treeTable.getTreeLineColor();
        if (controlFlag && columnIndex < 0) return;
        if (columnIndex >= treeTable.getColumnCount()) return;

        // Only the renderer of the first row is checked. A MarginExpandablePanel ends the call
        // with the flag and shifts lines one pixel without it.
        boolean marginPanel = treeTable.getCellRenderer(begin, columnIndex).getTableCellRendererComponent(treeTable,
                treeTable.getValueAt(begin, columnIndex), false, false, begin, columnIndex) instanceof MarginExpandablePanel;
        int columnOffset;
        if (controlFlag) {
            if (marginPanel) return;
            columnOffset = xOffset;
        } else {
            columnOffset = marginPanel ? 1 : 0;
        }
        // The offset adds the widths of the columns left of the tree column. For example, widths
        // 80 and 60 with the tree column at view index 2 give xOffset + 140. Without the flag the
        // loop stops after the first column.
        for (int i = 0; i < columnIndex; i++) {
            columnOffset += treeTable.getColumnModel().getColumn(i).getWidth();
            if (!controlFlag) break;
        }

        Rectangle clipBounds = g.getClipBounds();
        final int clipLeft = clipBounds.x;
        // The right and bottom clip edges are exclusive.
        final int clipRight = clipLeft + clipBounds.width;
        final int clipTop = clipBounds.y;
        final int clipBottom = clipTop + clipBounds.height;

        for (int i = begin; i <= end; i++) {
            Row row = treeTable.getRowAt(i);
            rowBody:
            {
                if (controlFlag && row == null) break rowBody;
                int level = row.getLevel();
                // Example: level 2 with an indent of 16 puts the row's tree content 32 pixels into
                // the column.
                final int levelOffset = level * levelIndent;
                final int rowHeight = treeTable.getRowHeight(i);
                // pos is the y of the horizontal leg inside a row of this height; the vertical
                // lines end at it.
                final int pos = treeTable.getHorizontalLegPosition(rowHeight);
                Rectangle cellRect = treeTable.getCellRect(i, columnIndex, false);
                // the right border of the tree cell
                final int rightBoundary;
                if (controlFlag) {
                    // With the flag this is the right edge of the tree cell, mirrored for
                    // right-to-left; legs and icons are clipped against it.
                    rightBoundary = ltr ? cellRect.x + cellRect.width : width - cellRect.x - 1;
                } else {
                    rightBoundary = (ltr ? 1 : 0) - 1;
                }

                Icon icon = null;
                boolean drawLines;
                if (controlFlag) {
                    // An icon is picked only for rows with children that may show a handle,
                    // meaning root handles are on or the row is not a root. An expanded row whose
                    // children count is 0 gets none, and shouldDisplayExpandIcon can still remove
                    // it.
                    if (expandIconVisible && row instanceof Expandable && ((Expandable) row).hasChildren()
                            && (showsRootHandles || level > 0)) {
                        if (((Expandable) row).isExpanded()) {
                            if (((Expandable) row).getChildrenCount() > 0) {
                                icon = treeTable.getExpandedIcon(i);
                            }
                        } else {
                            icon = treeTable.getCollapsedIcon(i);
                        }
                        if (icon != null && !treeTable.shouldDisplayExpandIcon(row)) {
                            icon = null;
                        }
                    }
                    drawLines = showTreeLines;
                } else {
                    if (!expandIconVisible) {
                        icon = treeTable.getCollapsedIcon(i);
                    }
                    drawLines = icon != null ? treeTable.shouldDisplayExpandIcon(row) : showTreeLines;
                }

                // With the flag, root rows get lines only when root handles are shown.
                boolean paintLines = controlFlag ? drawLines && (showsRootHandles || level > 0) : drawLines;
                lines:
                if (paintLines) {
                    // A root row with no icon draws nothing unless, with the flag, its renderer is
                    // a TreeExpandablePanel that is not a MarginExpandablePanel; the break skips
                    // the icon step too, which has no icon here anyway.
                    if (icon == null && level <= 0) {
                        Component component = treeTable.getCellRenderer(i, columnIndex).getTableCellRendererComponent(treeTable, treeTable.getValueAt(i, columnIndex), false, false, i, columnIndex);
                        if (!controlFlag || component instanceof MarginExpandablePanel || !(component instanceof TreeExpandablePanel)) {
                            break rowBody;
                        }
                    }
                    // The Graphics is shared with later painting, so colour and stroke are
                    // restored after the horizontal leg, or where the leg is skipped.
                    Color color = g.getColor();
                    Stroke stroke = ((Graphics2D) g).getStroke();
                    // The colour is set only with the flag; the dotted stroke is always set
                    // without it and only when Tree.lineTypeDashed is on with it.
                    if (controlFlag) {
                        g.setColor(defaultTreeLineColor);
                        if (dashed) ((Graphics2D) g).setStroke(dashedLineStroke);
                    } else {
                        ((Graphics2D) g).setStroke(dashedLineStroke);
                    }

                    Expandable lastParent = null;
                    Expandable parent;
                    // An expanded row with at least one child in the model starts its own
                    // children's line. Raising level makes the loop first draw the line that runs
                    // from this row down to its last child.
                    if (controlFlag && row instanceof Expandable && ((Expandable) row).isExpandable() && ((Expandable) row).isExpanded()
                            && ((Expandable) row).hasChildren() && TreeTableUtils.getChildrenCount(this.table.getModel(), row) > 0) {
                        // an expanded row with children starts the line of its own children
                        parent = (Expandable) row;
                        level++;
                    } else {
                        parent = row.getParent();
                    }

                    // The loop walks from lineLevel down to 0, moving parent one ancestor up each
                    // pass and drawing that ancestor's vertical line. When lineLevel goes negative
                    // or parent is null, it works out the horizontal leg and leaves. Without the
                    // flag it leaves on the first pass with lineLevel still equal to level.
                    int lineLevel = level;
                    Object endPoint;
                    while (true) {
                        if (lineLevel >= 0) {
                            endPoint = parent;
                            if (!controlFlag) break;
                            if (parent != null) {
                                // Example: lineLevel 2, indent 20 and column offset 100 give x =
                                // 147 with root handles (40 + 8 - 1 + 100) and 131 without (40 - 8
                                // - 1 + 100).
                                int lineX = (showsRootHandles ? lineLevel * levelIndent + 8 - 1 : lineLevel * levelIndent - 8 - 1) + columnOffset;
                                // For right-to-left the x is mirrored only when it lies inside the
                                // tree cell and right of the column start.
                                if (lineX < rightBoundary - 1 && lineX > columnOffset && !ltr) {
                                    lineX = width - lineX;
                                }
                                verticalLeg:
                                if (lineX >= clipLeft && lineX < clipRight) {
                                    Integer lastChildRow = lastRowAtLevel.get(lineLevel);
                                    // A line already drawn at this level by an earlier row of this
                                    // call down to row i or beyond is not drawn again.
                                    if (lastChildRow != null && lastChildRow >= i) break verticalLeg;
                                    if (!(parent instanceof Row)) break verticalLeg;
                                    int startRowPosition = treeTable.getRowIndex((Row) parent);
                                    // Before any adjustment the line spans from the parent's view
                                    // row to its last descendant, found by adding the descendant
                                    // count.
                                    int endRowPosition = startRowPosition + TreeTableUtils.getDescendantCount(treeTable.getModel(), (Row) parent, false, false);
                                    boolean parentHidden = false;
                                    // A parent that is not in view under an indexed-row wrapper is
                                    // treated as hidden, so its line starts at the table top. The
                                    // exception is level 0 while the actual model's first row is
                                    // in view. The end row is then found through the wrapped tree
                                    // model.
                                    if (startRowPosition < 0 && treeTable.getModel() instanceof WrapperOfIndexdRowTableModelWrapper) {
                                        parentHidden = true;
                                        IndexedRowTableModelWrapper wrapper = ((WrapperOfIndexdRowTableModelWrapper) treeTable.getModel()).getIndexedRowTableModelWrapper();
                                        if (wrapper != null) {
                                            TableModel actualModel = wrapper.getActualModel();
                                            if (actualModel instanceof ITreeTableModel) {
                                                ITreeTableModel treeTableModel = (ITreeTableModel) actualModel;
                                                if (lineLevel == 0 && treeTable.getRowIndex(treeTableModel.getRowAt(0)) >= 0) {
                                                    parentHidden = false;
                                                }
                                                endRowPosition = resolveRowIndex(treeTableModel, parent, lastParent, endRowPosition);
                                            }
                                        }
                                    }
                                    if (endRowPosition < 0) break verticalLeg;
                                    // The end row is clamped to the last view row, so the
                                    // descendant count may run past it.
                                    if (endRowPosition >= treeTable.getRowCount()) {
                                        endRowPosition = treeTable.getRowCount() - 1;
                                    }

                                    if (parentHidden) {
                                        startRowPosition = 0;
                                        // For a hidden parent, the level is marked as drawn to the
                                        // end row or to row i, whichever is lower in the table.
                                        lastRowAtLevel.put(lineLevel, Math.max(endRowPosition, i));
                                    } else if (treeTable.getModel() instanceof WrapperOfIndexdRowTableModelWrapper) {
                                        IndexedRowTableModelWrapper wrapper = ((WrapperOfIndexdRowTableModelWrapper) treeTable.getModel()).getIndexedRowTableModelWrapper();
                                        if (wrapper != null) {
                                            TableModel actualModel = wrapper.getActualModel();
                                            if (actualModel instanceof ITreeTableModel) {
                                                endRowPosition = resolveRowIndex((ITreeTableModel) actualModel, parent, lastParent, endRowPosition);
                                            }
                                        }
                                    } else {
                                        // For a plain model the last descendant may lie deep below
                                        // a child. The line must end at that child, where its
                                        // horizontal leg is. Example: parent at row 3, child A at
                                        // row 4 with rows 5 and 6 under it: the end is 3 + 3 = 6,
                                        // row 6's parent is A, A's parent is the parent, so the
                                        // end becomes 4.
                                        Row existingRow = treeTable.getRowAt(endRowPosition);
                                        lastRowAtLevel.put(lineLevel, endRowPosition);
                                        // end the line at the ancestor of the last row that is a direct child of parent
                                        Expandable ancestor = existingRow.getParent();
                                        if (ancestor != parent) {
                                            while (ancestor != null && ancestor.getParent() != parent) {
                                                ancestor = ancestor.getParent();
                                            }
                                            if (ancestor instanceof Row) {
                                                endRowPosition = treeTable.getRowIndex((Row) ancestor);
                                            }
                                        }
                                    }

                                    // At the row's own level the line always reaches at least this
                                    // row, so the row's leg joins it.
                                    if (lineLevel == level && endRowPosition < i) {
                                        endRowPosition = i;
                                    }
                                    if (endRowPosition < 0) break verticalLeg;

                                    int top;
                                    // Below the root level the line starts just under the parent's
                                    // row. For level 0 or a hidden parent, top is only the leg
                                    // offset within row max(start, 0)'s height, with no row y
                                    // added.
                                    if (lineLevel != 0 && startRowPosition >= 0) {
                                        final Rectangle indexBounds = treeTable.getCellRect(startRowPosition, columnIndex, true);
                                        top = indexBounds.y + treeTable.getVerticalLineStartPosition(treeTable.getRowHeight(startRowPosition));
                                    } else {
                                        top = treeTable.getHorizontalLegPosition(treeTable.getRowHeight(Math.max(startRowPosition, 0)));
                                    }
                                    if (respectRenderPreferredHeight && startRowPosition >= 0) {
                                        int cellHeight = treeTable.getCellRect(startRowPosition, columnIndex, false).height;
                                        Component rendererComponent = treeTable.getCellRenderer(startRowPosition, columnIndex).getTableCellRendererComponent(treeTable, treeTable.getValueAt(startRowPosition, columnIndex), false, false, startRowPosition, columnIndex);
                                        // When the renderer is shorter than the cell, top moves up
                                        // by half the spare height. Example: cell 30 and preferred
                                        // height 20 give halfExtra 5.
                                        int halfExtra = (cellHeight - rendererComponent.getPreferredSize().height) / 2;
                                        top -= halfExtra;
                                    }
                                    if (parentHidden) top = 0;

                                    final Rectangle indexBounds = treeTable.getCellRect(endRowPosition, columnIndex, true);
                                    int bottom = indexBounds.y + treeTable.getHorizontalLegPosition(treeTable.getRowHeight(endRowPosition));
                                    // Only the last view row under an indexed-row wrapper is
                                    // checked, since later rows of the actual model may be
                                    // filtered out of the view.
                                    if (endRowPosition == treeTable.getRowCount() - 1 && treeTable.getModel() instanceof WrapperOfIndexdRowTableModelWrapper) {
                                        IndexedRowTableModelWrapper wrapper = ((WrapperOfIndexdRowTableModelWrapper) treeTable.getModel()).getIndexedRowTableModelWrapper();
                                        if (wrapper != null) {
                                            TableModel actualModel = wrapper.getActualModel();
                                            if (actualModel instanceof ITreeTableModel) {
                                                // extend the line to the cell bottom if a later row of the actual model still belongs to parent
                                                Expandable nextRow = (Expandable) ((ITreeTableModel) actualModel).getRowAt(wrapper.getActualRowAt(endRowPosition) + 1);
                                                while (nextRow != null) {
                                                    if (nextRow.getParent() == parent) {
                                                        bottom = indexBounds.y + indexBounds.height;
                                                        break;
                                                    }
                                                    nextRow = nextRow.getParent();
                                                }
                                            }
                                        }
                                    }
                                    // The top is stored before the clip checks, so the dash
                                    // alignment of later horizontal legs at this level still finds
                                    // it when this line is skipped.
                                    endPointAtLevel.put(lineLevel, top);

                                    // Lines wholly above or below the clip are skipped. The rest
                                    // are cut to the clip.
                                    if (top < clipTop && bottom < clipTop) break verticalLeg;
                                    if (top >= clipBottom && bottom >= clipBottom) break verticalLeg;
                                    // shouldPaintVerticalLeg can hide a level's line after its
                                    // extent has been worked out and stored.
                                    if (treeTable.shouldPaintVerticalLeg(lineLevel)) {
                                        int startY = Math.max(top, clipTop);
                                        int endY = Math.min(bottom, clipBottom);
                                        g.drawLine(lineX, startY, lineX, endY);
                                    }
                                }
                                // The level drops and parent moves up every pass, whether or not a
                                // leg was drawn, so each ancestor gets its own x.
                                lineLevel--;
                                lastParent = parent;
                                parent = parent.getParent();
                                continue;
                            }
                        }
                        // The value is first a yes or no for the horizontal leg. With the flag it
                        // then becomes the leg's y, which is carried out of the loop in lineLevel.
                        int legPosition = treeTable.shouldPaintHorizontalLeg(i) ? 1 : 0;
                        if (controlFlag) {
                            // With no horizontal leg, the saved stroke and colour are put back
                            // here because the restore below is skipped.
                            if (legPosition == 0) {
                                ((Graphics2D) g).setStroke(stroke);
                                g.setColor(color);
                                break lines;
                            }
                            if (dashed) ((Graphics2D) g).setStroke(dashedLineStrokeZeroPhase);
                            legPosition = treeTable.getCellRect(i, columnIndex, true).y + pos;
                        }
                        lineLevel = legPosition;
                        // The top of the line at the row's level, using the raised level for
                        // expanded rows, is used to align the dashes.
                        endPoint = endPointAtLevel.get(level);
                        break;
                    }

                    Integer endPointY = (Integer) endPoint;
                    int legY = lineLevel;
                    // With dotted lines, an even gap between the line top and the leg moves the
                    // leg up one pixel. Example: top 10 and leg 30 give a gap of 20, so the leg is
                    // drawn at 29.
                    if (controlFlag && dashed && endPointY != null && (legY - endPointY.intValue()) % 2 == 0) {
                        legY--;
                    }
                    int legStart;
                    if (controlFlag) {
                        // Uses levelOffset from before any level raise, so the leg starts on the
                        // vertical line of the row's own level.
                        legStart = showsRootHandles ? levelOffset + 8 - 1 : levelOffset - 8 - 1;
                    } else {
                        legStart = (dashed ? 1 : 0) - 1;
                    }
                    int x1 = legStart + columnOffset;
                    // The leg is half an indent long; an indent of 20 gives 10 pixels.
                    int x2 = x1 + levelIndent / 2;
                    boolean restoreStroke;
                    if (controlFlag) {
                        // The leg is drawn only when it starts inside the tree cell; its end is
                        // cut at the cell's right edge before right-to-left mirroring.
                        if (x1 < rightBoundary - 1) {
                            if (x2 > rightBoundary) x2 = rightBoundary;
                            if (!ltr) {
                                x1 = width - x1;
                                x2 = width - x2;
                            }
                            g.drawLine(x1, legY, x2, legY);
                        }
                        // With the flag the stroke was changed only for dashed lines, so only then
                        // is it restored; the colour is always put back.
                        restoreStroke = dashed;
                    } else {
                        restoreStroke = x1 != 0;
                    }
                    if (restoreStroke) ((Graphics2D) g).setStroke(stroke);
                    g.setColor(color);
                }

                if (icon != null) {
                    // With root handles the icon is centred in a 16-pixel slot after the level
                    // offset; without them it sits centred 8 pixels before it. Example: level 1,
                    // indent 20, icon width 9 gives 23 or 8, plus the column offset.
                    int iconLeft = (showsRootHandles ? levelOffset + (16 - icon.getIconWidth()) / 2 : levelOffset - (icon.getIconWidth() + 16) / 2) + columnOffset;
                    if (!controlFlag) break rowBody;
                    if (iconLeft < rightBoundary) {
                        // Java's remainder keeps the sign, so an even row height gives -1 and an
                        // odd one 0. A height of 20 gives -21 % 2 = -1, moving the icon up one
                        // pixel.
                        int evenRowShift = -(rowHeight + 1) % 2;
                        // The icon is centred on the horizontal leg's y.
                        int top = treeTable.getCellRect(i, columnIndex, true).y + pos - icon.getIconHeight() / 2 + evenRowShift;
                        int iconX = ltr ? iconLeft : width - iconLeft - icon.getIconWidth();
                        // Synth icons are painted through JdkSpecificClass; any other icon paints
                        // itself.
                        if (JdkSpecificClass.isSynthIcon(icon)) {
                            JdkSpecificClass.paintTableCellIcon(treeTable, icon, g, iconX, top);
                        } else {
                            icon.paintIcon(treeTable, g, iconX, top);
                        }
                        // the icon reaches into the next column, so that cell is painted again
                        if (iconLeft + icon.getIconWidth() >= rightBoundary && columnIndex + 1 < treeTable.getColumnCount()) {
                            // A RendererWrapper is unwrapped so the fill uses the actual
                            // renderer's background.
                            Component component = treeTable.prepareRenderer(treeTable.getCellRenderer(i, columnIndex + 1), i, columnIndex + 1);
                            if (component instanceof RendererWrapper) {
                                component = ((RendererWrapper) component).getActualRenderer();
                            }
                            g.setColor(component.getBackground());
                            Rectangle rect = treeTable.getCellRect(i, columnIndex + 1, false);
                            // Filling and repainting the next cell paints over the part of the
                            // icon past the tree cell's edge.
                            g.fillRect(rect.x, rect.y, rect.width, rect.height);
                            super.paintCell(g, rect, i, columnIndex + 1);
                        }
                    }
                }
            }
            // Without the flag only the first row of the range is handled.
            if (!controlFlag) break;
        }
    }
}
