/*
 * Draws a block object from the model as a rounded box on the CFC editor grid and maps grid points
 * to its input and output pins. Both public constructors create one ViewableBlockPin per model
 * pin, either new or rebuilt from a memento, and then call afterRead to subscribe to the block
 * object's events. Those events remove this view, repaint it, shift its link ends or insert pins,
 * all through the shared cfcEditorContext. Drawing, hit testing and link realignment all take a
 * pin's row from blockObject.getPinPosition, not from its index in viewablePins. copy and the
 * memento constructor convert the grid point to and from an offset against a start point, and the
 * menu items reorder the model and the context's viewable list together.
 */
package app.moduls.iedpro.blockEditor;

import app.components.editor.cfcEditor.CFCEditorContext;
import app.components.editor.cfcEditor.CFCViewColors;
import app.components.editor.cfcEditor.CFCViewSettings;
import app.components.editor.cfcEditor.GridPoint;
import app.components.editor.cfcEditor.Viewable;
import app.components.editor.cfcEditor.ViewableElement;
import app.components.editor.cfcEditor.ViewablePin;
import app.components.editor.cfcEditor.ViewablePinMemento;
import app.moduls.iedpro.model.blockEditor.Block;
import app.moduls.iedpro.model.blockEditor.BlockObject;
import app.moduls.iedpro.model.blockEditor.BlockObjectMemento;
import app.moduls.iedpro.model.blockEditor.CommonBlockObject;
import app.moduls.iedpro.model.blockEditor.In;
import app.moduls.iedpro.model.blockEditor.Out;
import app.moduls.iedpro.model.blockEditor.Pin;
import app.moduls.iedpro.model.blockEditor.PinMemento;
import app.moduls.iedpro.model.blockEditor.event.BlockObjectEvent;
import app.moduls.iedpro.model.blockEditor.event.PinEvent;

import com.velvefen.util.fb.core.notification.ListenerListException;
import com.velvefen.util.fb.core.notification.ListenerUtils;
import com.velvefen.util.fb.core.persist.annotations.Persist;
import com.velvefen.util.fb.swing.SwingUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "viewableBO", propOrder = {
    "blockObject",
    "viewablePins"
})
public class ViewableBlockObject extends ViewableElement {
    // The model this view draws and listens to; every pin, name and priority shown is read from
    // it.
    @Persist
    @XmlElement(name = "blockObject")
    private BlockObject blockObject;
    
    // Holds inputs and outputs together. List order matters only for getViewablePin(number) and
    // for what is persisted, because each pin's row comes from the model.
    @Persist
    @XmlElement(name = "viewablePins")
    private final List<ViewableBlockPin> viewablePins = new ArrayList<>();
    
    // Column 9 is hard-coded as the output column in findViewablePin and the pin position methods.
    // Changing this width means changing those too.
    private int gridWidth = 10;
    // Base height in grid rows; getGridHeight adds two rows per pin to it (gridHeight / 2), so the
    // field itself is never the block's real height.
    private int gridHeight = 4;
    
    // Leaves blockObject null and registers no listeners, so afterRead has to run before model
    // events can reach this view.
    private ViewableBlockObject(){ }
    
    // Adds all input pins first, then all output pins; inputs get the value 4 and outputs 2, the
    // same pair onAddPin uses.
    public ViewableBlockObject( BlockObject blockObject, GridPoint gridPoint){
        super(gridPoint);
        this.blockObject = blockObject;
        for(int i=0; i < blockObject.getInPinsNo(); i++){
            viewablePins.add(new ViewableBlockPin(this, 0.6, 0.6, 4, 
                                                    blockObject.getInPin(i)));
        }
        for(int i=0; i < blockObject.getOutPinsNo(); i++){
            viewablePins.add(new ViewableBlockPin(this, 0.6, 0.6, 2,
                                                        blockObject.getOutPin(i)));
        }
        afterRead();
    }
    
    // Rebuilds a view from a memento. The memento's grid point is an offset, so startGridPoint is
    // added to it. Every pin memento is recorded in pins with its new viewable pin, so the caller
    // can find the new pins later.
    public ViewableBlockObject(CFCEditorContext context, Block parent, Block block, GridPoint startGridPoint,
            ViewableBlockObjectMemento memento, Map<ViewablePinMemento, ViewablePin> pins) {
        
        // The BlockObject constructor fills this map from pin memento to new model pin, and the
        // loop below uses it to attach each viewable pin to its model pin.
        HashMap<PinMemento, Pin> newPins = new HashMap<>();
        
        blockObject = new BlockObject(parent, block, memento.getBlockObject(), newPins);
        // Cloned so that the addX/addY calls below do not change the memento's stored point.
        gridPoint = memento.getGridPoint().clone();
        gridPoint.addX(startGridPoint.getX());
        gridPoint.addY(startGridPoint.getY());
        cfcEditorContext = context;
        
        for(ViewableBlockPinMemento viewablePinMemento: memento.getViewablePins()){
            Pin pin = newPins.get(viewablePinMemento.getPin());
            ViewableBlockPin viewablePin = new ViewableBlockPin(this, viewablePinMemento, pin);
            viewablePins.add(viewablePin);
            pins.put(viewablePinMemento, viewablePin);
        }
        
        afterRead();
    }
    
    // Both constructors end here. If registration throws, the stack trace is only printed and the
    // view is still built, but it will get no block-object or pin events.
    public void afterRead(){
        try {
            ListenerUtils.addListener(blockObject, this, "blockObjectChange");
            ListenerUtils.addListener(blockObject, this, "addPin");
        } catch (ListenerListException ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public CommonBlockObject getCommonBlockObject() {
        return blockObject;
    }
    
   // Paints in block-local coordinates with the top-left at (0,0), in this order: the selection
   // background, the name band, the outline, the priority badge, the block name, then each pin's
   // label and stub. It also drops stale viewable pins along the way.
   @Override
    public void draw(Graphics2D g2, double realGridWidth, double realGridHeight, double zoomLevel, 
                    CFCViewColors viewColors, int selectType){
        double blockWidth = realGridWidth * getGridWidth();
        double blockHeight = realGridHeight * getGridHeight();
        double realMargin = CFCViewSettings.MARGIN * realGridHeight;
        double cornerRadius = 15;

        // 0 is normal, 1 selected, 2 mouse-over and 3 both. Every non-zero state fills the
        // whole rounded box and then draws a border one pixel outside it.
        switch(selectType){
            // Only the normal state fills a square-cornered rectangle inside the margin; the other
            // states only pick a colour here and are filled after the switch.
            case NORMAL:                
                g2.setColor(viewColors.getCfcPanelBackground());
                g2.fill(new Rectangle2D.Double(realMargin, realMargin, 
                        blockWidth - 2*realMargin, blockHeight - 2*realMargin));
                break;
            case SELECTED:
                g2.setColor(viewColors.getSelectionFillColor());
                break;
            case SELECTED_OVER:
                g2.setColor(viewColors.getCommentColor());
                break;
            case OVER:
                g2.setColor(viewColors.getMouseOverFillColor());
                break;
        }
        
        if( selectType != NORMAL){
            g2.fill(new RoundRectangle2D.Double(0, 0, blockWidth, blockHeight,cornerRadius, cornerRadius));
            
            g2.setColor(viewColors.getSelectionBorderColor());
            g2.draw(new RoundRectangle2D.Double(-1, -1, blockWidth + 2, blockHeight + 2, cornerRadius, cornerRadius));
        }
        
        g2.setColor(viewColors.getNormalLineColor());

        Stroke oldStroke = g2.getStroke();
        
        g2.setStroke(new BasicStroke(0.5F));
        
        // The name band is one grid row high, inset by the margin, with a separating line drawn
        // one row plus the margin below the top.
        g2.setColor(viewColors.getNameSpaceFillColor());
        g2.fill(new RoundRectangle2D.Double(realMargin, realMargin, 
                blockWidth - 2*realMargin, realGridHeight, 
                    cornerRadius, cornerRadius));
        g2.setColor(viewColors.getNormalLineColor());
        g2.draw(new Line2D.Double(realMargin, realGridHeight + realMargin, 
                                                    blockWidth - realMargin, realGridHeight + realMargin));
        
        g2.setColor(viewColors.getNormalLineColor());
        
        g2.setStroke(oldStroke);
        
        // Anti-aliasing is switched on only for the outline and then set to off, not restored to
        // its earlier value.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setStroke(new BasicStroke(0.8F));
        g2.draw(new RoundRectangle2D.Double(realMargin, realMargin, 
                                        blockWidth - 2*realMargin, 
                                        blockHeight - 2*realMargin, cornerRadius, cornerRadius));
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        
        Font oldFont = g2.getFont();
        // The font scales with zoom and is cast to an int, so at a base size of 10 and zoom 1.0 it
        // becomes 8.
        int fontSize = (int)( CFCViewSettings.BASE_FONT_SIZE * zoomLevel * 0.8);
        g2.setFont(new Font(oldFont.getName(), oldFont.getStyle(), fontSize));
        
        // Execution priority is the block object's index within its parent
        String priorityString = Integer.toString(blockObject.getParent().getBlockObjects().indexOf(blockObject));
        // The badge is 1.4 text widths wide and starts 1.3 widths left of the right edge, so for a
        // 10-pixel label it runs from blockWidth - 13 to blockWidth + 1. The text starts at
        // blockWidth - 10.
        Rectangle2D priorityBounds = g2.getFontMetrics().getStringBounds(priorityString, g2);
        
        oldStroke = g2.getStroke();
        
        g2.setStroke(new BasicStroke(0.5F));
        Color oldColor = g2.getColor();
        g2.setColor(viewColors.getPinColor());
        g2.fill(new RoundRectangle2D.Double(blockWidth - 1.3 * priorityBounds.getWidth(), 0, 
                1.4 * priorityBounds.getWidth(), priorityBounds.getHeight(),2.0*zoomLevel, 2.0*zoomLevel));
        // The badge border uses the colour that was current before the pin-colour fill, which is
        // the normal line colour set above.
        g2.setColor(oldColor);
        g2.draw(new RoundRectangle2D.Double(blockWidth - 1.3 * priorityBounds.getWidth(), 0, 
                1.4 * priorityBounds.getWidth(), priorityBounds.getHeight(),2.0*zoomLevel, 2.0*zoomLevel));
        
        g2.setStroke(oldStroke);
        
        // The baseline at 0.8 of the text height keeps the digits inside the badge, which is drawn
        // from y = 0.
        g2.drawString(priorityString, (float)blockWidth - (float)priorityBounds.getWidth(), 
                            (float)(0.8 * priorityBounds.getHeight()));
        g2.setFont(oldFont);
        
        oldFont = g2.getFont();
        fontSize = (int)(CFCViewSettings.BASE_FONT_SIZE * zoomLevel * 0.8);
        g2.setFont(new Font(oldFont.getName(), oldFont.getStyle(), fontSize));

        // The name is centred on the top edge, and its width is limited to the block width minus
        // four margins.
        SwingUtil.drawString(blockObject.getBlock().getName(), g2, blockWidth / 2, realMargin, 
                                    blockWidth - 4 * realMargin, SwingUtil.TOP_CENTER);

        // Drop viewable pins whose model pin no longer belongs to the block object
        List<ViewableBlockPin> copiedPins = new ArrayList<>();
        // The pins are copied first so that viewablePins can be changed inside the loop without a
        // ConcurrentModificationException.
        for(ViewableBlockPin viewablePin: viewablePins){
            copiedPins.add(viewablePin);
        }
        for(ViewableBlockPin viewablePin: copiedPins){
            if(!blockObject.getInList().contains(viewablePin.getPin()) &&
                        !blockObject.getOutList().contains(viewablePin.getPin())){
                viewablePins.remove(viewablePin);
            }
        }
        
        for(ViewableBlockPin pin: viewablePins){
            
            Pin nativePin = pin.getPin();
            
            // The label sits in the middle of row position + 1.5, so a pin at position 0 is
            // labelled at 1.5 grid rows. Inputs are left-aligned two margins in from the left
            // edge.
            if(nativePin.isIsIn()){
                SwingUtil.drawString(((In)nativePin.getInOut()).getName(), g2, 2*realMargin, 
                                        (blockObject.getPinPosition(nativePin) + 1.5) * realGridHeight, 
                                        blockWidth / 2 - 2 * realMargin, SwingUtil.CENTER_LEFT);
            } else {
                
                // Outputs are right-aligned 0.4 of a column before the right edge, which is column
                // 9.6 for a width of 10.
                SwingUtil.drawString(((Out)nativePin.getInOut()).getName(), g2, 
                                        (getGridWidth() - 0.4) * realGridWidth, 
                                        (blockObject.getPinPosition(nativePin) + 1.5) * realGridHeight, 
                                        blockWidth / 2 - 2 * realMargin, SwingUtil.CENTER_RIGHT);
            }
            // The pins are never highlighted here; a highlight is drawn only when some other
            // caller passes true.
            drawViewablePin(pin, g2, viewColors, realGridWidth, realGridHeight, zoomLevel, false);
        }
        
        g2.setFont(oldFont);
    }
    
    // Draws one pin in the same block-local coordinates as draw, at the place
    // getViewablePinPosition gives.
    @Override
    public void drawViewablePin(ViewablePin pin, Graphics2D g2, CFCViewColors viewColors, 
                                    double realGridWidth, double realGridHeight, double zoomLevel, 
                                    boolean isHighlighted) {
        GridPoint position = getViewablePinPosition( pin );
        // Here the margin is scaled by the grid width, while draw scales it by the grid height.
        double realMargin = CFCViewSettings.MARGIN * realGridWidth;
        
        // The highlight box uses the position's fractional offsets and the pin's own width and
        // height, given in grid units.
        if(isHighlighted){
            double x = (position.getX() + position.getRelativeXFromGrid()) * realGridWidth;
            double y = (position.getY() + position.getRelativeYFromGrid()) * realGridHeight;
            double width = pin.getWidth() * realGridWidth;
            double height = pin.getHeight() * realGridHeight;
            g2.setColor(viewColors.getPinColor());
            g2.fill(new Rectangle2D.Double( x, y, width, height));
            g2.setColor(viewColors.getSelectionBorderColor());
            g2.draw(new Rectangle2D.Double( x, y, width, height));
        }
        Pin nativePin = ((ViewableBlockPin)pin).getPin();
        // Input stubs start at the left of their column; output stubs start 0.8 into column 9, so
        // x is 9.8 * realGridWidth.
        double x = (position.getX() + (nativePin.isIsIn() ? 0.0 : 0.8)) * realGridWidth;
        // Every stub is centred vertically in its row.
        double y = (position.getY() + 0.5) * realGridHeight;
        
        // A pin with a physical address draws a cross instead of a stub, and findViewablePin never
        // returns it, so it cannot be linked.
        if(nativePin.getInOut() != null && nativePin.getInOut().isPhysicalAddressSet()){
            g2.draw(new Line2D.Double(x, y - realMargin / 2, x + realMargin, y + realMargin / 2));
            g2.draw(new Line2D.Double(x, y + realMargin / 2, x + realMargin, y - realMargin / 2));
        }
        else if(nativePin.getPinType() == Pin.NORMAL){
            g2.draw(new Line2D.Double(x, y, x + realMargin, y));
        } 
        else {
            g2.draw(new Ellipse2D.Double(x - 2, y - realMargin / 2 - 0.6, realMargin*2, realMargin*2));  // X, Y, WIDTH, HEIGHT
        }
        
        // A linked pin gets an extra half-column line: to the right past the stub for an output,
        // and to the left up to the stub for an input.
        if(nativePin.getLink() != null){
            if(!nativePin.isIsIn()){
                //                  X1                  Y1     X2   Y2
                g2.draw(new Line2D.Double(x + realMargin, y, x + realMargin + 0.5 * realGridWidth, y));            
            } else {
                g2.draw(new Line2D.Double(x - 0.5 * realGridWidth, y , x, y));                
            }
        }
    }

    // Both checks compare gridPoint's offset from the block's grid point. An input is hit only in
    // column 0, and an output only in column 9. The row offset dy must be above 0 and at most pins
    // * 2 + 2, and the pin found is the one with position dy - 1. With loadFromXml set, the point
    // must also lie inside a fractional window of its cell. Returns null when nothing matches.
    @Override
    public ViewablePin findViewablePin(GridPoint gridPoint, boolean loadFromXml) {
        // Example: a block at (5,3) with two inputs accepts (5,4) to (5,9). A click at (5,5) gives
        // dy = 2 and returns the input at position 1.
        if( gridPoint.getX() - getGridPoint().getX() == 0 &&
            gridPoint.getY() - getGridPoint().getY() > 0 &&
            gridPoint.getY() - getGridPoint().getY() <= blockObject.getInPinsNo() * (gridHeight / 2) + 2 &&
            (!loadFromXml || (gridPoint.getRelativeXFromGrid() < 0.4 && gridPoint.getRelativeXFromGrid() > 0 &&
                    gridPoint.getRelativeYFromGrid() > 0.2 && gridPoint.getRelativeYFromGrid() < 0.8))){
                    
            for(ViewableBlockPin pin: viewablePins){
                Pin nativePin = pin.getPin();
                // Pin position p sits at row p + 1, the same as in getViewablePinPosition.
                if( nativePin.isIsIn() && 
                    blockObject.getPinPosition(nativePin) == gridPoint.getY() - getGridPoint().getY() - 1 &&
                    !nativePin.getInOut().isPhysicalAddressSet()){
                    return pin;
                }
            }
        }
        
        if( gridPoint.getX() - getGridPoint().getX() == 9 &&
            gridPoint.getY() - getGridPoint().getY() > 0 &&
            gridPoint.getY() - getGridPoint().getY() <= blockObject.getOutPinsNo() * (gridHeight / 2) + 2 &&
            (!loadFromXml || (gridPoint.getRelativeXFromGrid() > 0.6 && gridPoint.getRelativeXFromGrid() < 1 &&
                    gridPoint.getRelativeYFromGrid() > 0.2 && gridPoint.getRelativeYFromGrid() < 0.8))){

            for(ViewableBlockPin pin: viewablePins){
                Pin nativePin = pin.getPin();
                if( !nativePin.isIsIn() && 
                    blockObject.getPinPosition(nativePin) == gridPoint.getY() - getGridPoint().getY() - 1&&
                    !nativePin.getInOut().isPhysicalAddressSet()){
                    return pin;
                }
            }
        }
        
        // Also reached when a point is in the right column and row range but no pin has the
        // matching position.
        return null;
    }

    @Override
    public int getGridHeight() {
        // Grows with whichever side has more pins. Three inputs and one output give 3 * 2 + 4 = 10
        // rows.
        return Math.max(blockObject.getInPinsNo(), blockObject.getOutPinsNo()) * (gridHeight / 2) + gridHeight;
    }

    @Override
    public int getGridWidth() {
        return gridWidth;
    }

    @Override
    public GridPoint getViewablePinPosition(ViewablePin pin) {
        GridPoint newGridPoint;
        // The result is relative to the block. refactoriPins adds the block's grid point to it
        // before comparing it with link ends.
        if(((ViewableBlockPin)pin).getPin().isIsIn()){
            newGridPoint = new GridPoint(0, 1,0.0, 0.3);
        } else {
            newGridPoint = new GridPoint(9, 1, 0.6, 0.3);
        }
        // Row 1 plus the pin's position is the same row findViewablePin matches through dy - 1.
        newGridPoint.addY(blockObject.getPinPosition(((ViewableBlockPin)pin).getPin()));
        
        return newGridPoint;
    }
    
    // Relative row 2 * index + 3, so index 0 gives row 3 and index 1 gives row 5.
    public GridPoint getPinInPosition(int index){
        GridPoint newGridPoint = new GridPoint(0, 1, 0.0, 0.3);
        newGridPoint.addY(index * 2 + 2);
        return newGridPoint;
    }
    
    // A fixed relative point in column 9, row 3, the same row as getPinInPosition(0).
    public GridPoint getPinOutPosition(){
        return new GridPoint(9, 3, 0.6, 0.3);
    }
    
    // Requires the block object to have an output at index 0.
    public void setOutPinNegated(){
        blockObject.getOutPin(0).setPinType(Pin.NEGATED);
    }

    @Override
    public int getViewableType() {
        return CBO;
    }
    
    // Only the model is removed here; the editor drops this view later, in onBlockObjectChange,
    // when a REMOVE event arrives.
    @Override
    public void remove() {
        blockObject.remove();
    }

    // Other event types are ignored. MOVE_PINS realigns link ends but does not repaint here.
    public void onBlockObjectChange(BlockObjectEvent e){
        switch(e.getType()){
            case BlockObjectEvent.REMOVE:
                cfcEditorContext.removeViewable(this);
                break;
            case BlockObjectEvent.CHANGE:
                cfcEditorContext.repaint();
                break;
            case BlockObjectEvent.MOVE_PINS:
                refactoriPins();
                break;
        }
    }

    @Override
    public int getPinsNo() {
        return viewablePins.size();
    }
    
        
    @Override
    public ViewablePin getViewablePin(int number) {
        return viewablePins.get(number);
    }
    
    // Runs in two phases. With isBefore true, the pin is dropped and this view is taken out of the
    // context. With false, the view is added back and its link ends are realigned. Without the
    // second call the view stays out of the context.
    @Override
    protected void removeViewablePin(ViewablePin pin, boolean isBefore) {
        if(isBefore){
            viewablePins.remove(pin);
            cfcEditorContext.removeViewable(this);
        } else {
            cfcEditorContext.addViewable(this);
            refactoriPins();
        }
    }
    
    // Follows the same remove-then-re-add pattern. The new pin is appended at the end of
    // viewablePins, and its row still comes from the model.
    public void onAddPin(PinEvent e){
        switch(e.getType()){
            case PinEvent.BEFORE_ADD:
                viewablePins.add(new ViewableBlockPin(this, 0.6, 0.6, 
                                        e.getPin().isIsIn() ? 4 : 2, e.getPin()));
                cfcEditorContext.removeViewable(this);
                break;
            case PinEvent.AFTER_ADD:
                cfcEditorContext.addViewable(this);
                break;
        }
    }
    
    // Moves the link ends so they stay attached to their pins after the pin positions change
    private void refactoriPins(){
            // Only pins that are part of a link group are considered; each one moves only the end
            // of its link that touches this pin.
            for(ViewableBlockPin pin: viewablePins){
                if(pin.getViewableLinkGroup() != null){
                    GridPoint tmpPinPoint = getViewablePinPosition(pin);                    
                    // The attach point is one column outside the pin: to the right when
                    // getLinkStart() is 2 and to the left otherwise. The block's grid point is
                    // then added to make it absolute.
                    tmpPinPoint.addX((pin.getLinkStart() == 2 ? 1 : -1) + gridPoint.getX());
                    tmpPinPoint.addY(gridPoint.getY());
                    // If this pin starts the group, the link's start is compared; otherwise its
                    // end is. Only the vertical gap is corrected, and horizontal drift is left as
                    // it is.
                    if(pin.getViewableLinkGroup().getStartPin() == pin){
                        GridPoint tmpLinkPoint = pin.getViewableLinkGroup().getViewableLinkForPin(pin).
                                                                                getStart();
                        if(tmpPinPoint.verticalDistance(tmpLinkPoint) != 0){
                            pin.getViewableLinkGroup().getViewableLinkForPin(pin).
                                          moveGridPoint(0, 0, tmpPinPoint.verticalDistance(tmpLinkPoint));
                        }
                    } else {
                        GridPoint tmpLinkPoint = pin.getViewableLinkGroup().getViewableLinkForPin(pin).
                                                                                getEnd();
                        if(tmpPinPoint.verticalDistance(tmpLinkPoint) != 0){
                            pin.getViewableLinkGroup().getViewableLinkForPin(pin).
                                          moveGridPoint(1, 0, tmpPinPoint.verticalDistance(tmpLinkPoint));
                        }                        
                    }
                }
            }
    }

    // Each item first reorders the model and then this view in the context's viewable list. In
    // this list, index 0 is the front. The enabled state is read from the model when the menu is
    // built.
    @Override
    public List<JMenuItem> getMenuItems() {
        JMenuItem bringToFront = new JMenuItem("Bring to front");
        bringToFront.setEnabled(blockObject.isMoveableUp());
        bringToFront.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                blockObject.moveBlockObjectUp(true);
                moveViewableBlockObjectUp(ViewableBlockObject.this, true);
            }
        });
        JMenuItem sendToBack = new JMenuItem("Send to back");
        sendToBack.setEnabled(blockObject.isMoveableDown());
        sendToBack.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                blockObject.moveBlockObjectDown(true);
                moveViewableBlockObjectDown(ViewableBlockObject.this, true);
            }
        });
        JMenuItem bringForward = new JMenuItem("Bring forward");
        bringForward.setEnabled(blockObject.isMoveableUp());
        bringForward.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                blockObject.moveBlockObjectUp(false);
                moveViewableBlockObjectUp(ViewableBlockObject.this, false);
            }
        });
        JMenuItem sendBackward = new JMenuItem("Send backward");
        sendBackward.setEnabled(blockObject.isMoveableDown());
        sendBackward.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                blockObject.moveBlockObjectDown(false);
                moveViewableBlockObjectDown(ViewableBlockObject.this, false);
            }
        });
        List<JMenuItem> menuItems = new LinkedList<>();
        menuItems.add(bringToFront);
        menuItems.add(sendToBack);
        menuItems.add(bringForward);
        menuItems.add(sendBackward);
        return menuItems;
    }

    // Works as the inverse of the memento constructor. A block at (12,7) copied with start (10,5)
    // is stored as (2,2), and when rebuilt with start (20,20) it lands at (22,22).
    @Override
    public ViewableBlockObjectMemento copy(GridPoint startGridPoint, 
                                                Map<ViewablePin, ViewablePinMemento> pins) {
        // blockObject.copy fills this map from each model pin to its copy, and the loop below uses
        // it to pair each viewable pin with the right pin memento.
        HashMap<Pin, PinMemento> newPins = new HashMap<>();
        BlockObjectMemento newBlockObject = blockObject.copy(newPins);
        
        ViewableBlockObjectMemento newViewableObject = new ViewableBlockObjectMemento();
        newViewableObject.setBlockObject(newBlockObject);
        GridPoint position = gridPoint.clone();

        position.addX(-startGridPoint.getX());
        position.addY(-startGridPoint.getY());
        
        newViewableObject.setGridPoint(position);
        
        // Each viewable pin and its memento are added to the caller's pins map, so the caller can
        // find the copied pins.
        for(ViewableBlockPin viewablePin: viewablePins){
            PinMemento newPin = newPins.get(viewablePin.getPin());
            ViewableBlockPinMemento newViewablePin = viewablePin.copy(newViewableObject, newPin);
            newViewableObject.viewablePins.add(newViewablePin);
            pins.put(viewablePin, newViewablePin);
        }
        
        return newViewableObject;
    }

    public BlockObject getBlockObject() {
        return blockObject;
    }

    // Returns false when the view is already first or is not in the list. Otherwise it notifies
    // the modification listener.
    private boolean moveViewableBlockObjectUp(ViewableBlockObject viewableBlockObject, boolean toFront){
        List<Viewable> viewables = cfcEditorContext.getViewables();
        int index = viewables.indexOf(viewableBlockObject);
        if(index == 0 || index == -1)
            return false;
        // A one-step move: after the removal, inserting at index - 1 puts the view in front of its
        // former neighbour.
        if(!toFront){    
            viewables.remove(viewableBlockObject);
            viewables.add(index - 1, viewableBlockObject);
        }
        else {
            viewables.remove(index);
            viewables.add(0, viewableBlockObject);            
        }
        cfcEditorContext.modificationListener.onModification();
        return true;
    }
    
    // Returns false when the view is already last or is not in the list.
    private boolean moveViewableBlockObjectDown(ViewableBlockObject viewableBlockObject, boolean toBack){
        List<Viewable> viewables = cfcEditorContext.getViewables();
        int index = viewables.indexOf(viewableBlockObject);
        if(index == viewables.size() - 1 || index == -1)
            return false;
            // Example: in [A,B,C], moving B one step removes it to give [A,C] and inserts it at
            // index 2, giving [A,C,B]. Sending it to the back appends it instead.
            if(!toBack){
                viewables.remove(viewableBlockObject);
                viewables.add(index + 1, viewableBlockObject);
            }
            else {
                viewables.remove(index);
                viewables.add(viewableBlockObject);                
            }
        cfcEditorContext.modificationListener.onModification();
        return true;
    }
}
