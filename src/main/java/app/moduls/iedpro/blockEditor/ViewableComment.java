/*
 * Shows a model comment as a resizable text box on the editor grid. The view keeps its own top
 * left cell and size in cells, apart from the model comment, and draws the comment's text one line
 * per row inside them. Corner drags all go through setBounds, which rebuilds position and size
 * from two opposite corner cells. move shifts the box by taking it off the editor context and
 * adding it back. remove() only tells the model comment; the view takes itself off the editor when
 * the comment's REMOVE event comes back.
 */
package app.moduls.iedpro.blockEditor;

import app.components.editor.cfcEditor.CFCViewColors;
import app.components.editor.cfcEditor.CFCViewSettings;
import app.components.editor.cfcEditor.GridPoint;
import app.components.editor.cfcEditor.Viewable;
import app.moduls.iedpro.model.blockEditor.Comment;
import app.moduls.iedpro.model.blockEditor.event.CommentEvent;

import com.velvefen.util.fb.core.notification.ListenerListException;
import com.velvefen.util.fb.core.notification.ListenerUtils;
import com.velvefen.util.fb.swing.SwingUtil;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JMenuItem;

/**
 * Viewable comment: a box of free text with no pins. Its size is given when it is added and is
 * changed by dragging one of its four corners (the setGridPoint_* methods).
 */
public class ViewableComment extends Viewable {

    private Comment comment;

    /**
     * Top left cell. move shifts this object in place, so every holder of the same GridPoint sees
     * the shift.
     */
    private GridPoint gridPoint;

    private int gridWidth;

    private int gridHeight;

    /**
     * @param comment the comment shown
     * @param gridPoint top left cell
     * @param gridWidth width in cells
     * @param gridHeight height in cells
     */
    public ViewableComment(Comment comment, GridPoint gridPoint, int gridWidth, int gridHeight) {
        this.comment = comment;
        this.gridPoint = gridPoint;
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
        try {
            // A registration failure is only printed; the view is still built.
            ListenerUtils.addListener(comment, this, "commentChange");
        } catch (ListenerListException ex) {
            ex.printStackTrace();
        }
    }

    public Comment getComment() {
        return comment;
    }

    @Override
    public int getViewableType() {
        return COMMENT;
    }

    @Override
    public GridPoint getGridPoint() {
        return gridPoint;
    }

    @Override
    public void setGridPoint(GridPoint gridPoint) {
        this.gridPoint = gridPoint;
    }

    @Override
    public int getGridWidth() {
        return gridWidth;
    }

    @Override
    public int getGridHeight() {
        return gridHeight;
    }

    /**
     * Moves the top left corner to the given cell; the bottom right corner stays.
     */
    public void setGridPoint_NW(GridPoint corner) {
        // Example: a comment at (4,2) that is 6 wide and 3 tall has its bottom right cell at
        // (9,4). Dragging the top left to (3,1) gives setBounds(3,1,9,4), so the comment becomes 7
        // wide and 4 tall.
        setBounds(corner.getX(), corner.getY(), gridPoint.getX() + gridWidth - 1, gridPoint.getY() + gridHeight - 1);
    }

    /**
     * Moves the top right corner to the given cell; the bottom left corner stays.
     */
    public void setGridPoint_NE(GridPoint corner) {
        // The fixed corners are read from the old left column and bottom row before setBounds
        // replaces gridPoint.
        setBounds(gridPoint.getX(), corner.getY(), corner.getX(), gridPoint.getY() + gridHeight - 1);
    }

    /**
     * Moves the bottom left corner to the given cell; the top right corner stays.
     */
    public void setGridPoint_SW(GridPoint corner) {
        setBounds(corner.getX(), gridPoint.getY(), gridPoint.getX() + gridWidth - 1, corner.getY());
    }

    /**
     * Moves the bottom right corner to the given cell; the top left corner stays.
     */
    public void setGridPoint_SE(GridPoint corner) {
        // Only the size changes here; setBounds still builds a new GridPoint equal to the old top
        // left.
        setBounds(gridPoint.getX(), gridPoint.getY(), corner.getX(), corner.getY());
    }

    // Both corners are cells inside the comment, so a comment from column 4 to column 9 is 6 wide.
    private void setBounds(int left, int top, int right, int bottom) {
        gridPoint = new GridPoint(left, top);
        gridWidth = right - left + 1;
        gridHeight = bottom - top + 1;
    }

    @Override
    public void draw(Graphics2D g2, double realGridWidth, double realGridHeight, double zoomLevel,
                     CFCViewColors colors, int status) {
        double width = realGridWidth * gridWidth;
        double height = realGridHeight * gridHeight;
        double margin = CFCViewSettings.MARGIN * realGridWidth;

        // Every status other than NORMAL gets the selected colors.
        g2.setColor(status == NORMAL ? colors.getCommentColor() : colors.getSelectedCommentColor());
        g2.fill(new Rectangle2D.Double(margin, margin, width - 2 * margin, height - 2 * margin));
        g2.setColor(status == NORMAL ? colors.getNormalLineColor() : colors.getSelectionBorderColor());
        g2.draw(new Rectangle2D.Double(margin, margin, width - 2 * margin, height - 2 * margin));

        Font oldFont = g2.getFont();
        // The font follows the zoom at 0.8 of the base size, truncated to an int. The old font is
        // put back at the end, so later drawing is unaffected.
        g2.setFont(new Font(oldFont.getName(), oldFont.getStyle(), (int) (CFCViewSettings.BASE_FONT_SIZE * zoomLevel * 0.8)));
        g2.setColor(colors.getNormalTextColor());
        // One text line per grid row, each cut to the box width; lines past the last row are left out.
        String[] lines = comment.getComment().split("\n");
        for (int i = 0; i < lines.length && i < gridHeight; i++) {
            // Each line is centred vertically in its row, shifted down by the margin, and starts
            // two margins in from the left.
            SwingUtil.drawString(lines[i], g2, 2 * margin, (i + 0.5) * realGridHeight + margin,
                    width - 4 * margin, SwingUtil.CENTER_LEFT);
        }
        g2.setFont(oldFont);
    }

    /**
     * The comment leaves the context's grid before it moves and is put back at its new cells.
     */
    @Override
    public void move(GridPoint oldP, GridPoint newP) {
        cfcEditorContext.removeViewable(this);
        // The point is changed in place between the remove and add calls, by newP's horizontal and
        // vertical distance to oldP.
        gridPoint.addX(newP.horizontalDistance(oldP));
        gridPoint.addY(newP.verticalDistance(oldP));
        cfcEditorContext.addViewable(this);
    }

    /**
     * Removes the comment from its block; the view leaves the editor on the comment's remove event.
     */
    @Override
    public void remove() {
        comment.remove();
    }

    @Override
    public List<JMenuItem> getMenuItems() {
        // Comments add no menu entries; a new empty list is returned on each call.
        return new LinkedList<>();
    }

    /**
     * Type 1 takes the view off the editor, type 2 (new text) redraws it.
     */
    public void onCommentChange(CommentEvent event) {
        switch (event.getType()) {
            case CommentEvent.REMOVE:
                cfcEditorContext.removeViewable(this);
                // REMOVE only repaints; unlike RENAME, it reports no modification through
                // modificationListener.
                cfcEditorContext.repaint();
                break;
            case CommentEvent.RENAME:
                cfcEditorContext.repaint();
                cfcEditorContext.modificationListener.onModification();
                break;
        }
    }
}
