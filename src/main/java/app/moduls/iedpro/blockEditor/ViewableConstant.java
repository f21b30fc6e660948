/*
 * Shows a model constant as a rounded box with its value text and a single output pin. The paste
 * constructor makes a new model constant in the target block and places the view at the memento's
 * offset from the paste point. It also records the new pin in the caller's map. copy does the
 * reverse: it stores the position relative to a start point and maps the view pin to its memento.
 * Removal goes through the model, and the view leaves the editor when the constant's REMOVE event
 * arrives.
 */
package app.moduls.iedpro.blockEditor;

import app.components.editor.cfcEditor.CFCEditorContext;
import app.components.editor.cfcEditor.CFCViewColors;
import app.components.editor.cfcEditor.CFCViewSettings;
import app.components.editor.cfcEditor.GridPoint;
import app.components.editor.cfcEditor.ViewableElement;
import app.components.editor.cfcEditor.ViewablePin;
import app.components.editor.cfcEditor.ViewablePinMemento;
import app.moduls.iedpro.model.blockEditor.Block;
import app.moduls.iedpro.model.blockEditor.CommonBlockObject;
import app.moduls.iedpro.model.blockEditor.Constant;
import app.moduls.iedpro.model.blockEditor.ConstantMemento;
import app.moduls.iedpro.model.blockEditor.event.ConstantEvent;

import com.velvefen.util.fb.core.notification.ListenerListException;
import com.velvefen.util.fb.core.notification.ListenerUtils;
import com.velvefen.util.fb.swing.SwingUtil;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;

/**
 * Viewable constant: a box like the viewable input showing the constant's value, with one output
 * pin in its last column.
 */
public class ViewableConstant extends ViewableElement {

    private Constant constant;

    /**
     * The only pin. getViewablePin ignores its index and getViewablePinPosition ignores its
     * argument; both answer for this pin.
     */
    private ViewableBlockPin viewablePin;

    public ViewableConstant(Constant constant, GridPoint gridPoint) {
        super(gridPoint);
        this.constant = constant;
        // The pin view is tied to the constant's own model pin and registers on it.
        viewablePin = new ViewableBlockPin(this, 0.6, 0.6, 2, constant.getPin());
        afterRead();
    }

    /**
     * Paste constructor: rebuilds the constant in the block (its paste event fires there) and puts
     * the view at the memento's place relative to the start point.
     */
    public ViewableConstant(CFCEditorContext cfcEditorContext, Block cfc, GridPoint startGridPoint,
                            ViewableConstantMemento memento, Map<ViewablePinMemento, ViewablePin> pins) {
        constant = new Constant(cfc, memento.getConstant());
        // clone() makes the additions below shift a copy and leaves the memento's point untouched.
        // A memento at (2,1) pasted at start (10,5) lands at (12,6).
        gridPoint = memento.getGridPoint().clone();
        gridPoint.addX(startGridPoint.getX());
        gridPoint.addY(startGridPoint.getY());
        // The context is set directly here; onConstantChange reads it.
        this.cfcEditorContext = cfcEditorContext;
        viewablePin = new ViewableBlockPin(this, memento.getViewableBlockPin(), constant.getPin());
        // The map is keyed by the copied pin memento, so the caller can find the new pin made for
        // it. copy fills the reverse map.
        pins.put(memento.getViewableBlockPin(), viewablePin);
        afterRead();
    }

    private void afterRead() {
        try {
            ListenerUtils.addListener(constant, this, "constantChange");
        } catch (ListenerListException ex) {
            ex.printStackTrace();
        }
    }

    public Constant getConstant() {
        return constant;
    }

    @Override
    public CommonBlockObject getCommonBlockObject() {
        return constant;
    }

    @Override
    public void draw(Graphics2D g2, double realGridWidth, double realGridHeight, double zoomLevel,
                     CFCViewColors colors, int selectType) {
        double width = realGridWidth * getGridWidth();
        double height = realGridHeight * getGridHeight();
        double margin = CFCViewSettings.MARGIN * realGridWidth;
        RoundRectangle2D box = new RoundRectangle2D.Double(margin, margin, width - 2 * margin, height - 2 * margin, 9, 9);

        // There are three fills: SELECTED, NORMAL, and every other status as mouse-over. The
        // border only tells NORMAL apart from the rest.
        g2.setColor(selectType == SELECTED ? colors.getSelectionFillColor()
                : selectType == NORMAL ? colors.getCfcPanelBackground() : colors.getMouseOverFillColor());
        g2.fill(box);
        g2.setColor(selectType == NORMAL ? colors.getNormalLineColor() : colors.getSelectionBorderColor());
        g2.draw(box);

        Font oldFont = g2.getFont();
        // The font is zoomed at 0.8 of the base size and truncated to an int. It is restored after
        // the value is drawn.
        g2.setFont(new Font(oldFont.getName(), oldFont.getStyle(), (int) (CFCViewSettings.BASE_FONT_SIZE * zoomLevel * 0.8)));
        g2.setColor(colors.getNormalLineColor());
        // The value is centred in the box, limited to the box width less four margins.
        SwingUtil.drawString(constant.getValue(), g2, width / 2, height / 2, width - 4 * margin, SwingUtil.CENTER_CENTER);
        g2.setFont(oldFont);

        // Pins are never drawn highlighted from here; false is always passed.
        drawViewablePin(viewablePin, g2, colors, realGridWidth, realGridHeight, zoomLevel, false);
    }

    /**
     * The pin is a stub from the box's right edge; a linked pin reaches half a cell further.
     */
    @Override
    public void drawViewablePin(ViewablePin pin, Graphics2D g2, CFCViewColors colors, double realGridWidth,
                                double realGridHeight, double zoomLevel, boolean isHighlighted) {
        GridPoint position = getViewablePinPosition(pin);
        // x is the right edge of the pin's column and y is the middle of its row. If that column
        // is 3 and a cell is 20 wide, x is 80.
        double x = (position.getX() + 1) * realGridWidth;
        double y = (position.getY() + 0.5) * realGridHeight;
        if (isHighlighted) {
            Rectangle2D area = new Rectangle2D.Double((position.getX() + position.getRelativeXFromGrid()) * realGridWidth,
                    (position.getY() + position.getRelativeYFromGrid()) * realGridHeight,
                    pin.getWidth() * realGridWidth, pin.getHeight() * realGridHeight);
            g2.setColor(colors.getPinColor());
            g2.fill(area);
            g2.setColor(colors.getSelectionBorderColor());
            g2.draw(area);
        }
        // The stub starts one margin left of x, at the box border, and ends at x. When the model
        // pin has a link it goes half a cell further: 80 or 90 in the example above.
        g2.draw(new Line2D.Double(x - CFCViewSettings.MARGIN * realGridWidth, y, constant.getPin().getLink() != null ? x + 0.5 * realGridWidth : x, y));
    }

    @Override
    public int getGridHeight() {
        return ViewableIn.GRID_HEIGHT;
    }

    @Override
    public int getGridWidth() {
        return ViewableIn.GRID_WIDTH;
    }

    @Override
    public int getViewableType() {
        return CBO;
    }

    @Override
    public int getPinsNo() {
        return 1;
    }

    @Override
    public ViewablePin getViewablePin(int number) {
        return viewablePin;
    }

    /**
     * The pin is hit in the last column, in either row; with loadFromXml only in the right part of the
     * cell.
     */
    @Override
    public ViewablePin findViewablePin(GridPoint point, boolean loadFromXml) {
        // The point is an absolute cell. With the constant at (10,5) and width W, cells (9+W,5)
        // and (9+W,6) hit.
        int dy = point.getY() - gridPoint.getY();
        if (point.getX() - gridPoint.getX() == getGridWidth() - 1 && (dy == 0 || dy == 1)
                && (!loadFromXml || (point.getRelativeXFromGrid() > 0.6 && point.getRelativeYFromGrid() > 0.2
                && point.getRelativeYFromGrid() < 0.8))) {
            return viewablePin;
        }
        return null;
    }

    @Override
    public GridPoint getViewablePinPosition(ViewablePin pin) {
        // The column is the last one and the row is 0. The fractional parts place the highlight
        // rectangle in drawViewablePin.
        return new GridPoint(getGridWidth() - 1, 0, 0.6, 0.3);
    }

    @Override
    protected void removeViewablePin(ViewablePin pin, boolean isBefore) {
        // the constant's only pin is never removed
    }

    /**
     * Removes the constant; the view leaves the editor on its remove event.
     */
    @Override
    public void remove() {
        constant.remove();
    }

    @Override
    public List<JMenuItem> getMenuItems() {
        return new LinkedList<>();
    }

    /**
     * Type 1 takes the view off the editor; a new name or value redraws it.
     */
    public void onConstantChange(ConstantEvent event) {
        switch (event.getType()) {
            case ConstantEvent.REMOVE:
                // REMOVE repaints without reporting a modification; ADD and PASTE events are
                // ignored here.
                cfcEditorContext.removeViewable(this);
                cfcEditorContext.repaint();
                break;
            case ConstantEvent.RENAME:
            case ConstantEvent.VALUE:
                cfcEditorContext.repaint();
                cfcEditorContext.modificationListener.onModification();
                break;
        }
    }

    @Override
    public ViewableConstantMemento copy(GridPoint startGridPoint, Map<ViewablePin, ViewablePinMemento> pins) {
        // The constant is copied first, so the pin memento can carry the model pin memento from
        // this same copy.
        ConstantMemento constantMemento = constant.copy();
        ViewableConstantMemento memento = new ViewableConstantMemento();
        memento.setConstant(constantMemento);
        GridPoint position = gridPoint.clone();
        // The position is stored relative to startGridPoint, the inverse of the paste constructor:
        // a constant at (12,6) copied with start (10,5) becomes (2,1).
        position.addX(-startGridPoint.getX());
        position.addY(-startGridPoint.getY());
        memento.setGridPoint(position);
        memento.setViewableBlockPin(viewablePin.copy(memento, constantMemento.getPin()));
        // Maps the live view pin to its memento, the reverse of the map the paste constructor
        // fills.
        pins.put(viewablePin, memento.getViewableBlockPin());
        return memento;
    }
}
