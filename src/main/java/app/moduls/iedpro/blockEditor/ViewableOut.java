/*
 * Shows a block output on the CFC grid as a rounded box two cells high and ten wide, with one pin
 * on its left edge. The model Out is either passed in directly or rebuilt from a
 * ViewableOutMemento. In both cases afterRead then registers this view as a listener, and
 * onOutChange removes or repaints it. draw paints the box for the given selection state, then the
 * output name, then the pin through drawViewablePin, which uses the same column 0 that
 * findViewablePin hit-tests. copy writes a memento whose grid point is relative to a start point,
 * and the memento constructor adds that start point back.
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
import app.moduls.iedpro.model.blockEditor.Out;
import app.moduls.iedpro.model.blockEditor.OutMemento;
import app.moduls.iedpro.model.blockEditor.Pin;
import app.moduls.iedpro.model.blockEditor.event.OutEvent;

import com.velvefen.util.fb.core.notification.ListenerListException;
import com.velvefen.util.fb.core.notification.ListenerUtils;
import com.velvefen.util.fb.core.persist.annotations.Persist;
import com.velvefen.util.fb.swing.SwingUtil;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Viewable output.
 *
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "viewableOut", propOrder = {"out", "viewablePin"})
public class ViewableOut extends ViewableElement {

    // The model output this view shows, written to XML as "output"; getCommonBlockObject also
    // returns it.
    @Persist
    @XmlElement(name = "output")
    private Out out;

    // The element's only pin: getViewablePin ignores its index and returns this, and getPinsNo
    // reports one.
    @Persist
    @XmlElement(name = "viewablePin")
    private ViewableBlockPin viewablePin;

    // Leaves out and viewablePin null, so afterRead cannot register a listener until out has been
    // set.
    private ViewableOut() {
    }

    public ViewableOut(Out out, GridPoint gridPoint) {
        super(gridPoint);
        this.out = out;
        this.viewablePin = new ViewableBlockPin(this, 0.6, 0.6, 4, out.getPin());
        // Runs last because afterRead needs out to be set.
        afterRead();
    }

    // Rebuilds an output from its memento at the stored grid point offset by startGridPoint; for
    // example, a stored (3, 1) with start (10, 20) lands at (13, 21).
    public ViewableOut(CFCEditorContext cfcEditorContext, Block cfc,
                     GridPoint startGridPoint, ViewableOutMemento viewableOutMemento, Map<ViewablePinMemento, ViewablePin> pins) {
        this.out = new Out(true, cfc, viewableOutMemento.getOut());

        this.gridPoint = viewableOutMemento.getGridPoint().clone();
        gridPoint.addX(startGridPoint.getX());
        gridPoint.addY(startGridPoint.getY());

        this.cfcEditorContext = cfcEditorContext;

        this.viewablePin = new ViewableBlockPin(this, viewableOutMemento.getViewableBlockPin(),
            this.out.getPin());
        // Fills the caller's map from pin memento to new pin; copy fills the map in the other
        // direction.
        pins.put(viewableOutMemento.getViewableBlockPin(), viewablePin);

        afterRead();
    }

    // Registers this view on out under "outChange"; a ListenerListException is only printed, so
    // construction still completes.
    public void afterRead() {
        try {
            ListenerUtils.addListener(out, this, "outChange");
        } catch (ListenerListException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public CommonBlockObject getCommonBlockObject() {
        return out;
    }

    @Override
    public void draw(Graphics2D g2, double realGridWidth, double realGridHeight,
                     double zoomLevel, CFCViewColors cfcViewColors, int selectType) {

        // Sizes are whole cells: at 10 pixels per cell the box is 100 by 20 pixels.
        double viewableWidth = realGridWidth * getGridWidth();
        double viewableHeight = realGridHeight * getGridHeight();
        double margin = CFCViewSettings.MARGIN * realGridWidth;

        double diameter = 9;

        // An unselected box is filled inside the margin with the panel background; the other
        // states fill the full box in a state colour and outline it one pixel outside.
        if (selectType == NORMAL) {
            g2.setColor(cfcViewColors.getCfcPanelBackground());
            g2.fill(new RoundRectangle2D.Double(margin, margin, viewableWidth - 2 * margin, viewableHeight - 2 * margin,
                    diameter, diameter));
        } else {
            switch (selectType) {
                case SELECTED:
                    g2.setColor(cfcViewColors.getSelectionFillColor());
                    break;
                case OVER:
                    g2.setColor(cfcViewColors.getMouseOverFillColor());
                    break;
                case SELECTED_OVER:
                    g2.setColor(cfcViewColors.getCommentColor());
                    break;
            }
            g2.fill(new RoundRectangle2D.Double(0, 0, viewableWidth, viewableHeight,
                    diameter, diameter));
            g2.setColor(cfcViewColors.getSelectionBorderColor());
            g2.draw(new RoundRectangle2D.Double(-1, -1, viewableWidth + 2, viewableHeight + 2,
                    diameter, diameter));

        }
        g2.setColor(cfcViewColors.getNormalLineColor());
        Font oldFont = g2.getFont();

        // The font scales with zoom at 80 percent of the base size, truncated to int; for example,
        // a base of 12 at zoom 1.5 gives 14.
        int fontSize = (int)(CFCViewSettings.BASE_FONT_SIZE * zoomLevel*0.8);
        g2.setFont(new Font(oldFont.getName(), oldFont.getStyle(), fontSize));
        // The name is centred in the box and fitted to the box width minus four margins.
        SwingUtil.drawString(out.getName(), g2, viewableWidth / 2, viewableHeight / 2,
                                viewableWidth - 4 * margin, SwingUtil.CENTER_CENTER);
        // Restores the caller's font so later painting does not keep the zoomed size.
        g2.setFont(oldFont);

        // Antialiasing is on only for the rounded outline and is turned off again after it.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setStroke(new BasicStroke(0.8f));
        g2.draw(new RoundRectangle2D.Double(margin, margin, viewableWidth - 2 * margin, viewableHeight - 2 * margin,
                diameter, diameter));
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        drawViewablePin(viewablePin, g2, cfcViewColors, realGridWidth, realGridHeight, zoomLevel, false);
    }

    // Same two-cell height as ViewableIn.GRID_HEIGHT.
    @Override
    public int getGridHeight() {
        return 2;
    }

    @Override
    public int getGridWidth() {
        // Same ten-cell width as ViewableIn.GRID_WIDTH.
        return 10;
    }

    @Override
    public int getViewableType() {
        return CBO;
    }

    @Override
    public void remove() {
        // Removes only the model output; this view leaves the editor when onOutChange gets
        // OutEvent.REMOVE.
        out.remove();
    }

    @Override
    public int getPinsNo() {
        return 1;
    }

    @Override
    public ViewablePin getViewablePin(int number) {
        return viewablePin;
    }

    @Override
    public ViewablePin findViewablePin(GridPoint gridPoint, boolean loadFromXml) {
        // Accepts column 0 in either of the two rows; for example, with the element at (5, 3) and
        // loadFromXml set, point (5, 4) at relative x 0.2 and y 0.5 hits, while relative x 0.5
        // misses.
        if (gridPoint.getX() - getGridPoint().getX() == 0 &&
                (gridPoint.getY() - getGridPoint().getY() == 0 || gridPoint.getY() - getGridPoint().getY() == 1)) {
            // With loadFromXml, the point must lie in the left 40% of the cell and the middle 60% of
            // its height. The bounds are exclusive.
            if (!loadFromXml || (gridPoint.getRelativeXFromGrid() < 0.4 && gridPoint.getRelativeXFromGrid() > 0
                    && gridPoint.getRelativeYFromGrid() > 0.2 && gridPoint.getRelativeYFromGrid() < 0.8)) {
                return viewablePin;
            }
        }
        return null;
    }

    @Override
    public void drawViewablePin(ViewablePin viewablePin, Graphics2D g2, CFCViewColors cfcViewColors,
                                double realGridWidth, double realGridHeight, double zoomLevel, boolean isHighlighted) {
        // The position is relative to the element, so the shapes below are in element coordinates
        // with column 0 at x 0.
        GridPoint position = getViewablePinPosition(viewablePin);
        double margin = CFCViewSettings.MARGIN * realGridWidth;

        // Highlighting fills and outlines a rectangle that starts at the pin's relative offset and
        // spans the pin's width and height in cells.
        if (isHighlighted) {
            double x = (position.getX() + position.getRelativeXFromGrid()) * realGridWidth;
            double y = (position.getY() + position.getRelativeYFromGrid()) * realGridHeight;
            double width = viewablePin.getWidth() * realGridWidth;
            double height = viewablePin.getHeight() * realGridHeight;

            g2.setColor(cfcViewColors.getPinColor());
            g2.fill(new Rectangle2D.Double(x, y, width, height));
            g2.setColor(cfcViewColors.getSelectionBorderColor());
            g2.draw(new Rectangle2D.Double(x, y, width, height));
        }

        // The pin stub starts at the element's left edge and is centred vertically in the first
        // row; at 10 pixels per cell, y is 5.
        double x = (position.getX()) * realGridWidth;
        double y = (position.getY() + 0.5) * realGridHeight;

        Pin pin = ((ViewableBlockPin)viewablePin).getPin();
        // A normal pin is a line one margin long; any other pin type is drawn as a circle two
        // margins across.
        if (pin.getPinType() == Pin.NORMAL) {
            g2.draw(new Line2D.Double(x, y, x + margin, y));
        } else {
            g2.draw(new Ellipse2D.Double(x - 2, y - margin / 2 - 0.6, margin * 2, margin * 2));
        }

        // A linked pin gets a half-cell line extending left outside the element and ending one
        // pixel before the edge.
        if (this.viewablePin.getPin().getLink() != null) {
            g2.draw(new Line2D.Double(x - 0.5 * realGridWidth, y, x - 1, y));
        }
    }

    @Override
    public GridPoint getViewablePinPosition(ViewablePin viewablePin) {
        // Column 0 with no x offset, which matches the column findViewablePin accepts.
        return new GridPoint(0, 0, 0, 0.3);
    }

    // REMOVE takes this view off the editor, and CHANGE repaints and notifies the modification
    // listener; other event types do nothing here.
    public void onOutChange(OutEvent event) {
        switch (event.getType()) {
            case OutEvent.REMOVE: {
                cfcEditorContext.removeViewable(this);
                break;
            }
            case OutEvent.CHANGE: {
                cfcEditorContext.repaint();
                cfcEditorContext.modificationListener.onModification();
                break;
            }
        }
    }

    @Override
    protected void removeViewablePin(ViewablePin viewablePin, boolean isBefore) {
        // output has only one pin which cannot be removed
    }

    @Override
    public List<JMenuItem> getMenuItems() {
        return new LinkedList<>();
    }

    @Override
    public ViewableOutMemento copy(GridPoint startGridPoint, Map<ViewablePin, ViewablePinMemento> map) {
        // The output is copied first so that the pin memento is built against the copied pin.
        OutMemento outMemento = out.copy();

        ViewableOutMemento viewableOutMemento = new ViewableOutMemento();
        viewableOutMemento.setOut(outMemento);

        // The position is stored relative to startGridPoint, the inverse of the memento
        // constructor; for example, (13, 21) with start (10, 20) is stored as (3, 1).
        GridPoint position = gridPoint.clone();
        position.addX(-startGridPoint.getX());
        position.addY(-startGridPoint.getY());
        viewableOutMemento.setGridPoint(position);

        viewableOutMemento.setViewableBlockPin(viewablePin.copy(viewableOutMemento, outMemento.getPin()));
        // Maps the live pin to its memento, the reverse of the map the memento constructor fills.
        map.put(viewablePin, viewableOutMemento.getViewableBlockPin());
        return viewableOutMemento;
    }

    public Out getOut() {
        return out;
    }

    public ViewableBlockPin getViewablePin() {
        return viewablePin;
    }

    // Replaces the pin field that getViewablePin(int), drawViewablePin's link check and copy all
    // use.
    public void setViewablePin(ViewableBlockPin viewablePin) {
        this.viewablePin = viewablePin;
    }
}
