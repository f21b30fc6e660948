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
import app.moduls.iedpro.model.blockEditor.In;
import app.moduls.iedpro.model.blockEditor.InMemento;
import app.moduls.iedpro.model.blockEditor.Pin;
import app.moduls.iedpro.model.blockEditor.event.InEvent;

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
 * Viewable input.
 *
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "viewableIn", propOrder = {"in", "viewablePin"})
public class ViewableIn extends ViewableElement {

    // With XmlAccessType.NONE only annotated fields are bound, so the input is written as "input"
    // and the pin as "viewablePin", in that order.
    @Persist
    @XmlElement(name = "input")
    private In in;

    @Persist
    @XmlElement(name = "viewablePin")
    private ViewableBlockPin viewablePin;

    /**
     * Grid height of this viewable input.
     */
    public static final int GRID_HEIGHT = 2;

    /**
     * Grid width of this viewable input.
     */
    public static final int GRID_WIDTH = 10;

    /**
     * Creates new viewable input.
     */
    private ViewableIn() {
    }

    /**
     * Creates new viewable input.
     *
     * @param in
     * @param gridPoint grid point where this input is located
     */
    public ViewableIn(In in, GridPoint gridPoint) {
        // The input must be assigned before the pin is built, because the pin wraps in.getPin().
        super(gridPoint);
        this.in = in;
        viewablePin = new ViewableBlockPin(this, 0.6, 0.6, 2, in.getPin());
        // Runs last so the listener is registered only on a fully built view.
        afterRead();
    }

    /**
     * Creates viewable input from its memento.
     *
     * @param cfcEditorContext CFC editor where this input is located.
     * @param cfc CFC of this input.
     * @param startGridPoint Start grid point
     * @param viewableInMemento viewable input memento
     * @param pins map of all viewable pins in diagram
     */
    public ViewableIn(CFCEditorContext cfcEditorContext, Block cfc, GridPoint startGridPoint,
                      ViewableInMemento viewableInMemento,
                      Map<ViewablePinMemento, ViewablePin> pins) {
        in = new In(cfc, viewableInMemento.getIn(), viewableInMemento.isPhysicalIn(), true);

        // The memento stores the position relative to the copy's start point, and the start point
        // is added back here. Example: memento (2,2) with start (20,0) gives (22,2).
        gridPoint = viewableInMemento.getGridPoint().clone();
        gridPoint.addX(startGridPoint.getX());
        gridPoint.addY(startGridPoint.getY());

        // Set before the pin is created and before the listener is added, because onInChange uses
        // the context.
        this.cfcEditorContext = cfcEditorContext;

        viewablePin = new ViewableBlockPin(this, viewableInMemento.getViewableBlockPin(),
            in.getPin());
        // Records which new pin replaces each pin memento, so a caller can rebuild links between
        // pins.
        pins.put(viewableInMemento.getViewableBlockPin(), viewablePin);

        afterRead();
    }

    public void afterRead() {
        try {
            // Registers this view on the input under the name "inChange". The matching handler is
            // onInChange. Exceptions are printed, and the view stays built without the listener.
            ListenerUtils.addListener(in, this, "inChange");
        } catch (ListenerListException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Redefined parent class method.
     */
    @Override
    public CommonBlockObject getCommonBlockObject() {
        return in;
    }

    /**
     * Paints viewable input.
     *
     * @param g2 Graphics2D used for painting
     * @param realGridWidth width of grid in pixels
     * @param realGridHeight height of grid in pixels
     * @param zoomLevel zoom level of control
     * @param cfcViewColors CFC view colors
     * @param selectType what part of viewable should be highlighted
     */
    @Override
    public void draw(Graphics2D g2, double realGridWidth, double realGridHeight,
                     double zoomLevel, CFCViewColors cfcViewColors, int selectType) {

        double viewableWidth = realGridWidth * getGridWidth();
        double viewableHeight = realGridHeight * getGridHeight();
        // Example: a 20 px grid cell gives a 200x40 px element, a 4 px margin and a 192x32 inner
        // box.
        double margin = CFCViewSettings.MARGIN * realGridWidth;

        double diameter = 9;

        // Value 0 fills only the inner box with the panel background. Values 1 to 3 fill the full
        // bounds with a highlight colour and draw a border one pixel outside them. Any other
        // non-zero value fills with whatever colour is current.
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
        
        // The cast truncates. Zoom 1.0 gives 6.4, so 6. Zoom 2.0 gives 12.8, so 12.
        int fontSize = (int)(CFCViewSettings.BASE_FONT_SIZE * zoomLevel*0.8);
        g2.setFont(new Font(oldFont.getName(), oldFont.getStyle(), fontSize));
        // The name is centred in the element, and its width is limited to the inner box minus two
        // more margins.
        SwingUtil.drawString(in.getName(), g2, viewableWidth / 2, viewableHeight / 2,
                                viewableWidth - 4 * margin, SwingUtil.CENTER_CENTER);
        // The font is restored so that later painting on the same Graphics2D is unaffected.
        g2.setFont(oldFont);

        // Antialiasing is on only for the outline, and is set off afterwards whatever it was
        // before the call.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setStroke(new BasicStroke(0.8f));
        g2.draw(new RoundRectangle2D.Double(margin, margin, viewableWidth - 2 * margin, viewableHeight - 2 * margin,
                diameter, diameter));
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        // The pin is drawn with the normal line colour and the 0.8 stroke left by the steps above.
        drawViewablePin(viewablePin, g2, cfcViewColors, realGridWidth, realGridHeight, zoomLevel, false);
    }

    /**
     * Returns viewable height. For viewable input return <code>ViewableIn.GRID_HEIGHT</code>.
     *
     * @return <code>ViewableIn.GRID_HEIGHT</code>
     */
    @Override
    public int getGridHeight() {
        return GRID_HEIGHT;
    }

    /**
     * Returns viewable width. For viewable input return <code>ViewableIn.GRID_WIDTH</code>.
     *
     * @return <code>ViewableIn.GRID_WIDTH</code>
     */
    @Override
    public int getGridWidth() {
        return GRID_WIDTH;
    }

    /**
     * Returns viewable element type of a viewable input.
     *
     * @return <code>0</code>
     */
    @Override
    public int getViewableType() {
        return CBO;
    }

    /**
     * Removes that input.
     */
    @Override
    public void remove() {
        in.remove();
    }

    /**
     * Returns pins number, which is always <code>1</code>.
     *
     * @return numbers of viewables pins
     */
    @Override
    public int getPinsNo() {
        return 1;
    }

    /**
     * Returns viewable pin on given number. Number is ignored because there is only one viewable pin.
     *
     * @param number ignored pins number
     * @return viewable pin
     */
    @Override
    public ViewablePin getViewablePin(int number) {
        // The number is never checked, so any value returns the single pin.
        return viewablePin;
    }

    /**
     * If given grid point is near to the viewable pin then that viewable pin is returned,
     * otherwise <code>null</code>. The relative position inside the grid cell is checked only when
     * <code>loadFromXml</code> is set.
     *
     * @param gridPoint
     * @param loadFromXml
     * @return returns viewable pin if it is near and <code>null</code> otherwise
     */
    @Override
    public ViewablePin findViewablePin(GridPoint gridPoint, boolean loadFromXml) {

        // The pin is hit only in the last column (9). Both rows are accepted because the element
        // is two rows high. Without loadFromXml, the whole cell counts.
        if (gridPoint.getX() - getGridPoint().getX() == getGridWidth() - 1 &&
                (gridPoint.getY() - getGridPoint().getY() == 0 || gridPoint.getY() - getGridPoint().getY() == 1)) {
            // With loadFromXml, the point must lie in the right 40% of the cell and the middle 60% of
            // its height. The bounds are exclusive.
            if (!loadFromXml || (gridPoint.getRelativeXFromGrid() > 0.6 && gridPoint.getRelativeXFromGrid() < 1
                    && gridPoint.getRelativeYFromGrid() > 0.2 && gridPoint.getRelativeYFromGrid() < 0.8)) {
                return viewablePin;
            }
        }
        return null;
    }

    /**
     * Draws the viewable pin; when highlighted, also a rectangle of the pin's width and height.
     *
     * @param viewablePin
     * @param g2
     * @param cfcViewColors
     * @param realGridWidth
     * @param realGridHeight
     * @param zoomLevel
     * @param isHighlighted
     */
    @Override
    public void drawViewablePin(ViewablePin viewablePin, Graphics2D g2, CFCViewColors cfcViewColors,
                                double realGridWidth, double realGridHeight, double zoomLevel, boolean isHighlighted) {
        // The position is fixed, so the argument does not affect where the pin is drawn.
        GridPoint position = getViewablePinPosition(viewablePin);
        double margin = CFCViewSettings.MARGIN * realGridWidth;

        if (isHighlighted) {
            // The highlight rectangle starts at the pin's relative offset, shifted by one pixel
            // right and down.
            double x = (position.getX() + position.getRelativeXFromGrid()) * realGridWidth;
            double y = (position.getY() + position.getRelativeYFromGrid()) * realGridHeight;
            double width = viewablePin.getWidth() * realGridWidth;
            double height = viewablePin.getHeight() * realGridHeight;

            g2.setColor(cfcViewColors.getPinColor());
            g2.fill(new Rectangle2D.Double(x + 1, y + 1, width, height));
            g2.setColor(cfcViewColors.getSelectionBorderColor());
            g2.draw(new Rectangle2D.Double(x + 1, y + 1, width, height));
        }

        // This is the right edge of the inner box. Example: a 20 px grid gives x = 200 - 4 = 196.
        double x = (position.getX() + 1) * realGridWidth - margin;
        double y = (position.getY() + 0.5) * realGridHeight;
        // Pin type 0 draws a stub of one margin's length out to the element's edge. Any other type
        // draws a circle with a diameter of two margins.
        if (in.getPin().getPinType() == Pin.NORMAL) {
            g2.draw(new Line2D.Double(x, (position.getY() + 0.5) * realGridHeight,
                    x + margin, (position.getY() + 0.5) * realGridHeight));
        } else {
            g2.draw(new Ellipse2D.Double(x - 2, y - margin / 2 - 0.6, margin * 2, margin * 2));
        }

        // A linked pin also gets a line of half a grid width beyond the element's right edge. With
        // a 20 px grid it runs from 201 to 210.
        if (this.viewablePin.getPin().getLink() != null) {
            g2.draw(new Line2D.Double(x + margin + 1, y, x + margin + 0.5 * realGridWidth, y));
        }
    }

    /**
     * Returns viewable pin position relative to this viewable input. For viewable input it returns
     * the last grid column with relative position <code>0.6</code> of grid width and <code>0.3</code>
     * of grid height.
     *
     * @param viewablePin viewable pin which position is returned
     * @return position of viewable pin
     */
    @Override
    public GridPoint getViewablePinPosition(ViewablePin viewablePin) {
        // The last column is getGridWidth() - 1, and it is the same column that findViewablePin
        // accepts.
        return new GridPoint(getGridWidth() - 1, 0, 0.6, 0.3);
    }

    /**
     * If input is removed then removes viewable input. If input is changed then repaints editor.
     *
     * @param event fired input event
     */
    public void onInChange(InEvent event) {
        // Type 1 drops this view from the editor. Type 2 repaints and reports a modification. Type
        // 3 only repaints, so nothing is marked modified. Other types are ignored.
        switch (event.getType()) {
            case InEvent.REMOVE: {
                cfcEditorContext.removeViewable(this);
                break;
            }
            case InEvent.CHANGE: {
                cfcEditorContext.repaint();
                cfcEditorContext.modificationListener.onModification();
                break;
            }
            case InEvent.REPAINT:
                cfcEditorContext.repaint();
        }
    }

    @Override
    protected void removeViewablePin(ViewablePin viewablePin, boolean isBefore) {
        // input has only one pin which cannot be removed
    }

    /**
     * Returns empty POP-UP menu.
     *
     * @return empty pop-up menu
     */
    @Override
    public List<JMenuItem> getMenuItems() {
        return new LinkedList<>();
    }

    /**
     * Creates and returns memento of viewable input.
     *
     * @param startGridPoint
     * @param map
     * @return
     */
    @Override
    public ViewableInMemento copy(GridPoint startGridPoint, Map<ViewablePin, ViewablePinMemento> map) {
        // The pin memento is built on the copied input's pin, not on the live one, so the memento
        // stands alone.
        InMemento inMemento = in.copy();
        ViewableInMemento viewableInMemento = new ViewableInMemento();
        viewableInMemento.setIn(inMemento);
        // The physical flag is kept beside the input memento and passed to the In constructor on
        // rebuild.
        viewableInMemento.setPhysicalIn(getIn().isPhysicalIn());

        // The position is stored relative to the start point. Example: an element at (12,7) with
        // start (10,5) is stored as (2,2).
        GridPoint position = gridPoint.clone();
        position.addX(-startGridPoint.getX());
        position.addY(-startGridPoint.getY());
        viewableInMemento.setGridPoint(position);

        viewableInMemento.setViewableBlockPin(viewablePin.copy(viewableInMemento, inMemento.getPin()));
        // This is the opposite mapping to the memento constructor. It lets the caller find the
        // memento of each live pin.
        map.put(viewablePin, viewableInMemento.getViewableBlockPin());

        return viewableInMemento;
    }

    public In getIn() {
        return in;
    }

    public ViewableBlockPin getViewablePin() {
        return viewablePin;
    }

    public void setViewablePin(ViewableBlockPin viewablePin) {
        this.viewablePin = viewablePin;
    }
}
