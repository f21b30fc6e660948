/*
 * Draws a block parameter in the CFC editor as a box five grid cells wide and one high, with the
 * parameter name in a shaded left half and a single pin at the right end, and keeps that view in
 * step with the model parameter. The constructor and afterRead register this view on the parameter
 * under "paramChange", the name paired with onParamChange, which removes the view or repaints on
 * the parameter's events. remove deletes the model parameter first and unregisters afterwards.
 * copy turns the view into a memento holding a copied model parameter and a position relative to a
 * start point.
 */
package app.moduls.iedpro.blockEditor;

import app.components.editor.cfcEditor.CFCViewColors;
import app.components.editor.cfcEditor.CFCViewSettings;
import app.components.editor.cfcEditor.GridPoint;
import app.components.editor.cfcEditor.ViewableElement;
import app.components.editor.cfcEditor.ViewablePin;
import app.components.editor.cfcEditor.ViewablePinMemento;
import app.moduls.iedpro.model.blockEditor.BlockParameter;
import app.moduls.iedpro.model.blockEditor.BlockParameterMemento;
import app.moduls.iedpro.model.blockEditor.CommonBlockObject;
import app.moduls.iedpro.model.blockEditor.Pin;
import app.moduls.iedpro.model.blockEditor.event.ParamEvent;

import com.velvefen.util.fb.core.notification.ListenerListException;
import com.velvefen.util.fb.core.notification.ListenerUtils;
import com.velvefen.util.fb.core.persist.annotations.Persist;
import com.velvefen.util.fb.swing.SwingUtil;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;

public class ViewableParameter extends ViewableElement {

    /**
     * Persisted model object; the private no-argument constructor registers no listener, so a view
     * built that way gets no parameter events until afterRead is called.
     */
    @Persist
    private BlockParameter parameter;
    @Persist
    private ViewableBlockPin viewablePin;


    private ViewableParameter() {
    }

    public ViewableParameter(BlockParameter parameter, GridPoint gridPoint) {
        super(gridPoint);
        this.parameter = parameter;
        // The pin wraps the parameter's own model pin, so pin lookup and the link check in
        // drawViewablePin reach the same model object.
        this.viewablePin = new ViewableBlockPin(this, 0.4, 0.4, 2, parameter.getPin());

        // Without this registration, removing or changing the parameter would neither take this
        // view off the editor nor repaint it.
        afterRead();
    }

    public void afterRead(){
        try {
            ListenerUtils.addListener(parameter, this, "paramChange");
        } catch (ListenerListException e) {
            e.printStackTrace();
        }
    }

    public BlockParameter getParameter() {
        return parameter;
    }

    /**
     * Coordinates are local to the element: with realGridWidth 20 and realGridHeight 20 the box is
     * 5 * 20 = 100 wide and 1 * 20 = 20 high, and everything is inset by MARGIN * realGridHeight.
     */
    public void draw(Graphics2D g2, double realGridWidth, double realGridHeight, double zoomLevel, CFCViewColors viewColors, int selectType) {
        double blockHeight;
        double blockWidth;

        blockHeight = realGridHeight * getGridHeight();
        blockWidth = realGridWidth * getGridWidth();

        // polje parametra
        double realMargin = CFCViewSettings.MARGIN * realGridHeight;
        // In the normal state only the margin-inset box is filled with the panel background; any
        // other state fills and outlines a box inset by one pixel instead, and a selectType
        // matching no case keeps whatever colour was set before.
        if (selectType == NORMAL) {
            g2.setColor(viewColors.getCfcPanelBackground());
            g2.fill(new Rectangle2D.Double(realMargin, realMargin, blockWidth - 2 * realMargin , blockHeight - 2 * realMargin));
        } else {
            // 1 = selected, 2 = mouse over, 3 = selected and mouse over
            switch (selectType) {
                case SELECTED:
                    g2.setColor(viewColors.getSelectionFillColor());
                    break;
                case OVER:
                    g2.setColor(viewColors.getMouseOverFillColor());
                    break;
                case SELECTED_OVER:
                    g2.setColor(viewColors.getCommentColor());
                    break;
            }
            g2.fill(new Rectangle2D.Double(1, 1, blockWidth - 2, blockHeight - 2));
            g2.setColor(viewColors.getSelectionBorderColor());
            g2.draw(new Rectangle2D.Double(1, 1, blockWidth - 2, blockHeight - 2));
        }


        // polje namespace

        Stroke oldStroke = g2.getStroke();

        // The thin stroke is used for the name half's fill and the centre divider, then restored;
        // the border drawn further down keeps the normal line colour set here but uses the
        // original stroke.
        g2.setStroke(new BasicStroke(0.5f));
        g2.setColor(viewColors.getNameSpaceFillColor());
        g2.fill(new Rectangle2D.Double(realMargin, realMargin, (blockWidth - 2 * realMargin)/2, blockHeight - 2 * realMargin));

        g2.setColor(viewColors.getNormalLineColor());
        g2.draw(new Line2D.Double(blockWidth / 2, realMargin, blockWidth / 2, blockHeight - realMargin));

        g2.setStroke(oldStroke);

        // ispisivanje namespace
        Font oldFont = g2.getFont();
        // The font follows the zoom at 80% of the base size and is truncated to an int, so with a
        // base of 10 and zoom 1.5 the size is 12.
        final int fontSize = (int) (CFCViewSettings.BASE_FONT_SIZE * zoomLevel * 0.8);
        g2.setFont(new Font(oldFont.getName(), oldFont.getStyle(), fontSize));
        // The name is centred at a quarter of the width, the middle of the left half, and limited
        // to half the width minus three margins.
        SwingUtil.drawString(parameter.getName(), g2, blockWidth / 4, blockHeight / 2, blockWidth / 2 - 3*realMargin, SwingUtil.CENTER_CENTER);
        g2.setFont(oldFont);


        // bordura
        g2.draw(new Rectangle2D.Double(realMargin, realMargin, blockWidth - 2 * realMargin, blockHeight - 2 * realMargin));

        // The element's own drawing always shows its pin unhighlighted.
        drawViewablePin(viewablePin, g2, viewColors, realGridWidth, realGridHeight, zoomLevel, false);
    }

    /**
     * The pin position is fixed at grid column 4 relative to the element, and the margin here is
     * scaled by grid width, not height as in draw. The stub starts one margin before the element's
     * right edge: with realGridWidth 20 and margin m, x = (4 + 1) * 20 - m = 100 - m, and y is the
     * row's middle.
     */
    public void drawViewablePin(ViewablePin pin, Graphics2D g2, CFCViewColors viewColors, double realGridWidth, double realGridHeight, double zoomLevel, boolean isHighlighted) {

        GridPoint position = getViewablePinPosition(pin);
        double realMargin = CFCViewSettings.MARGIN * realGridWidth;

        if (isHighlighted) {
            // The highlight box adds the pin's relative offsets to the cell and is shifted one
            // pixel right and down.
            double x = position.getX() + position.getRelativeXFromGrid();
            x = x * realGridWidth;
            double y = position.getY() + position.getRelativeYFromGrid();
            y = y * realGridHeight;

            double width = pin.getWidth() * realGridWidth;
            double height = pin.getHeight() * realGridHeight;

            g2.setColor(viewColors.getPinColor());
            g2.fill(new Rectangle2D.Double(x + 1, y + 1, width, height));

            g2.setColor(viewColors.getSelectionBorderColor());
            g2.draw(new Rectangle2D.Double(x + 1, y + 1, width, height));
        }

        double x =(position.getX() + 1) * realGridWidth - realMargin;
        double y = (position.getY() + 0.5) * realGridHeight;

        // pin type 0: short horizontal line, otherwise a small circle
        if (parameter.getPin().getPinType() == Pin.NORMAL)  {
            g2.draw(new Line2D.Double(x, (position.getY() + 0.5) * realGridHeight, x + realMargin, (position.getY() + 0.5) * realGridHeight));
        } else {
            // Any pin type other than NORMAL is drawn as a circle one margin across, centred on
            // the row's middle.
            g2.draw(new Ellipse2D.Double(x, y - realMargin / 2, realMargin, realMargin));
        }

        if (viewablePin.getPin().getLink() != null) {
            // A linked pin gets a line from just past the stub out to half a grid cell beyond the
            // element's edge, e.g. from 101 to 110 for a grid width of 20.
            g2.draw(new Line2D.Double(x + realMargin + 1, y, x + realMargin + 0.5 * realGridWidth, y));   // mora se iscrtati do kraja
        }

    }

    /**
     * Hit test relative to the element: the point must lie in column 4 and the same row, in the
     * right 40% of the cell and the middle 60% vertically. For an element at (10, 3), the point
     * (14, 3, 0.7, 0.5) returns the pin and (14, 3, 0.5, 0.5) returns null.
     */
    public ViewablePin findViewablePin(GridPoint gridPoint, boolean loadFromXml) {

        if (gridPoint.getX() - getGridPoint().getX()==4 && gridPoint.getY() - getGridPoint().getY() == 0 && gridPoint.getRelativeXFromGrid()>0.6 && gridPoint.getRelativeYFromGrid()>0.2 && gridPoint.getRelativeYFromGrid()<0.8)
            return viewablePin;
        else
            return null;
    }

    public int getGridHeight() {
        // The one-by-five size matches the pin column 4, the last cell, used by findViewablePin
        // and getViewablePinPosition.
        return 1;
    }

    public int getGridWidth() {
        return 5;
    }

    public int getPinsNo() {
        return 1;
    }

    public GridPoint getViewablePinPosition(ViewablePin pin) {
        // The same position comes back for any pin argument, as the element has one pin.
        return new GridPoint(4, 0, 0.6, 0.3);
    }

    public ViewablePin getViewablePin(int number) {
        // Every index returns the single pin.
        return viewablePin;
    }

    public int getViewableType() {
        return CBO;
    }

    /**
     * Removes the model parameter, whose remove event takes the view off; the listener is then
     * removed so the parameter stops calling back into a view that is gone.
     */
    public void remove() {
        parameter.remove();
        ListenerUtils.removeListener(parameter, this, "paramChange");
    }

    protected void removeViewablePin(ViewablePin pin, boolean isBefore) {
    }

    public List<JMenuItem> getMenuItems() {
        // A new empty list is returned on each call, so the element offers no context menu
        // entries.
        return new LinkedList<JMenuItem>();
    }


    public void onParamChange(ParamEvent e){
        // 1 = parameter removed, 2 = parameter changed
        switch( e.getType() ) {
            case ParamEvent.REMOVE:
                // The view leaves the editor before the repaint, so the repaint no longer shows
                // it.
                cfcEditorContext.removeViewable(this);
                cfcEditorContext.repaint();
                break;
            case ParamEvent.CHANGE:
                cfcEditorContext.repaint();
                break;
        }
    }

    public CommonBlockObject getCommonBlockObject() {
        return parameter;
    }

    @Override
    public ViewableParameterMemento copy(GridPoint startGridPoint, Map<ViewablePin, ViewablePinMemento> pins) {
        // The memento takes a copy of the model parameter, not the live one.
        BlockParameterMemento newBlockParameter = parameter.copy();

        ViewableParameterMemento newViewableParameter = new ViewableParameterMemento();
        newViewableParameter.parameter = newBlockParameter;

        // The position is stored relative to the copy's start point: an element at (12, 7) copied
        // from a start of (10, 5) is stored at (2, 2).
        GridPoint position = gridPoint.clone();
        position.addX(-startGridPoint.getX());
        position.addY(-startGridPoint.getY());
        newViewableParameter.setGridPoint(position);

        return  newViewableParameter;
    }
}
