package app.moduls.iedpro.blockEditor;

import app.components.editor.cfcEditor.CFCEditorContext;
import app.components.editor.cfcEditor.GridPoint;
import app.components.editor.cfcEditor.TmpLine;
import app.components.editor.cfcEditor.Viewable;
import app.components.editor.cfcEditor.ViewableConnector;
import app.components.editor.cfcEditor.ViewableElement;
import app.components.editor.cfcEditor.ViewableLink;
import app.components.editor.cfcEditor.ViewableLinkGroup;
import app.components.editor.cfcEditor.ViewablePin;
import app.moduls.iedpro.model.blockEditor.Block;
import app.moduls.iedpro.model.blockEditor.BlockParameter;
import app.moduls.iedpro.model.blockEditor.CommonBlockObject;
import app.moduls.iedpro.model.blockEditor.Connector;
import app.moduls.iedpro.model.blockEditor.Link;
import app.moduls.iedpro.model.blockEditor.Parameter;
import app.moduls.iedpro.model.blockEditor.Pin;
import app.moduls.iedpro.model.blockEditor.event.BlockObjectEvent;
import app.moduls.iedpro.model.blockEditor.event.CommentEvent;
import app.moduls.iedpro.model.blockEditor.event.ConstantEvent;
import app.moduls.iedpro.model.blockEditor.event.InEvent;
import app.moduls.iedpro.model.blockEditor.event.OutEvent;
import app.moduls.iedpro.model.blockEditor.event.ParamEvent;
import app.moduls.iedpro.properties.BlockObjectPropertiesController;

import com.velvefen.util.fb.core.notification.ListenerListException;
import com.velvefen.util.fb.core.notification.ListenerUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor context of one Block. Elements added to the block get their views at the cell last
 * clicked; links drawn here become model links between the model pins, and the selection is shown
 * in the properties view.
 */
public class BlockEditorContext extends CFCEditorContext {

    private static final long serialVersionUID = 1L;

    private final Block block;

    private final BlockObjectPropertiesController propertiesController;

    /**
     * @param block the block edited
     * @param propertiesController shows the selected element
     */
    public BlockEditorContext(Block block, BlockObjectPropertiesController propertiesController) {
        this.block = block;
        this.propertiesController = propertiesController;
        // The block's add lists; the handlers are on + the list's name.
        for (String list : new String[] {"inAdd", "outAdd", "blockObjectAdd", "parameterAdd", "constantAdd", "commentAdd"}) {
            try {
                ListenerUtils.addListener(block, this, list);
            } catch (ListenerListException e) {
                e.printStackTrace();
            }
        }
    }

    public Block getBlock() {
        return block;
    }

    // Paste events (InEvent 4, OutEvent 5, BlockObjectEvent 4, ConstantEvent 3) are left to the
    // views' paste constructors; only a comment's paste makes its view here.
    public void onInAdd(InEvent e) {
        if (e.getType() == InEvent.ADD) {
            addAtClickedCell(new ViewableIn(e.getIn(), clickedCell()));
        }
    }

    public void onOutAdd(OutEvent e) {
        if (e.getType() == OutEvent.ADD) {
            addAtClickedCell(new ViewableOut(e.getOut(), clickedCell()));
        }
    }

    public void onBlockObjectAdd(BlockObjectEvent e) {
        if (e.getType() == BlockObjectEvent.ADD) {
            addAtClickedCell(new ViewableBlockObject(e.getBlockObject(), clickedCell()));
        }
    }

    /**
     * The block's own parameters get views; the parameters of its block objects come on this list
     * too and get none.
     */
    public void onParameterAdd(ParamEvent e) {
        if (e.getType() == ParamEvent.ADD) {
            for (Parameter parameter : e.getParameters()) {
                if (parameter instanceof BlockParameter) {
                    addAtClickedCell(new ViewableParameter((BlockParameter) parameter, clickedCell()));
                }
            }
        }
    }

    public void onConstantAdd(ConstantEvent e) {
        if (e.getType() == ConstantEvent.ADD) {
            addAtClickedCell(new ViewableConstant(e.getConstant(), clickedCell()));
        }
    }

    public void onCommentAdd(CommentEvent e) {
        if (e.getType() == CommentEvent.ADD || e.getType() == CommentEvent.PASTE) {
            addAtClickedCell(new ViewableComment(e.getComment(), clickedCell(), e.getWidth(), e.getHeight()));
        }
    }

    /**
     * A new point of the cell where the mouse was last pressed, without the offsets inside it.
     */
    private GridPoint clickedCell() {
        GridPoint point = multiselectRec.getStartGridPoint(sizeSettings);
        return new GridPoint(point.getX(), point.getY());
    }

    private void addAtClickedCell(Viewable viewable) {
        addViewable(viewable);
        repaint();
    }

    /**
     * A model connector with a view pin on each of its model pins; the links that replace the
     * model link between the two pins are made by createViewableLinkGroup.
     */
    @Override
    public ViewableConnector createViewableCnonnector(GridPoint gridPoint, ViewablePin startPin, ViewablePin endPin) {
        Connector connector = new Connector();
        ViewableConnector viewableConnector = new ViewableConnector(new GridPoint(gridPoint.getX(), gridPoint.getY()), connector);
        for (int i = 0; i < connector.getPinNo(); i++) {
            viewableConnector.addViewablePin(new ViewableBlockPin(viewableConnector, 0.2, 0.2, 0, connector.getPin(i)));
        }
        return viewableConnector;
    }

    /**
     * Joins the two model pins by a new model link, which takes the place of a link either pin
     * had, and returns its drawn link, still without segments.
     */
    @Override
    public ViewableLinkGroup createViewableLinkGroup(ViewablePin startPin, ViewablePin endPin) {
        Pin start = ((ViewableBlockPin) startPin).getPin();
        Pin end = ((ViewableBlockPin) endPin).getPin();
        Link link = new Link(start, end);
        start.connectingLink(link);
        end.connectingLink(link);
        return new ViewableLinkGroup(startPin, endPin, link);
    }

    @Override
    public void onLinkCreate() {
        drawLink(createViewableLinkGroup(tmpLine.getStartPin(), tmpLine.getEndPin()), tmpLine.getDrownGridPoint());
        tmpLine.discardLink();
    }

    /**
     * Gives the group a segment between each two following points, binds it to its pins and puts
     * it on the editor.
     */
    private void drawLink(ViewableLinkGroup group, List<GridPoint> points) {
        for (int i = 1; i < points.size(); i++) {
            group.addLastMissing(new ViewableLink(group, points.get(i - 1), points.get(i)));
        }
        group.getStartPin().setViewableLinkGroup(group);
        group.getEndPin().setViewableLinkGroup(group);
        validate(group);
        addViewableLinkGroup(group);
        modificationListener.onModification();
    }

    /**
     * A started line clicked onto a link branches it: a connector splits the link there and the
     * line ends on the connector's free pin. The line must start at an input pin, since the link
     * already carries its source.
     */
    @Override
    public void onMouseClicked(MouseEvent e) {
        ViewableBlockPin startPin = (ViewableBlockPin) tmpLine.getStartPin();
        if (e.getButton() != MouseEvent.BUTTON1 || startPin == null) {
            return;
        }
        GridPoint point = multiselectRec.getStartGridPoint(sizeSettings);
        Viewable viewable = findFirstViewable(point);
        if (!(viewable instanceof ViewableLink) || !startPin.getPin().isIsIn()) {
            return;
        }
        GridPoint cell = new GridPoint(point.getX(), point.getY());
        ViewableConnector connector = createConnector((ViewableLink) viewable, cell);
        List<GridPoint> points = new ArrayList<GridPoint>(tmpLine.getDrownGridPoint());
        GridPoint last = points.get(points.size() - 1);
        points.addAll(TmpLine.algorithm(points.size() == 1 ? startPin.getGridPoint() : points.get(points.size() - 2), last, cell, true));
        drawLink(createViewableLinkGroup(startPin, connector.findViewabelPin(cell, false)), points);
        tmpLine.discardLink();
        repaint();
    }

    /**
     * The menus of the editor are not built yet.
     */
    @Override
    public void showPopup(int x, int y) {
    }

    /**
     * Names the element under the mouse; a link or a connector has no tooltip.
     */
    @Override
    public void setToolTip(Viewable viewable) {
        CommonBlockObject model = modelOf(viewable);
        String text = viewable instanceof ViewableComment ? ((ViewableComment) viewable).getComment().getComment()
                : model != null ? model.getName() : null;
        setToolTipText(text == null || text.isEmpty() ? null : text);
    }

    /**
     * Shows the single selected element in the properties view, or nothing.
     */
    @Override
    public void onSelectChange() {
        propertiesController.showSelected(selectedViewables.size() == 1 ? modelOf(selectedViewables.get(0)) : null);
    }

    /**
     * Shows the element under the pointer in the properties view.
     */
    @Override
    public void onDoubleClickAction() {
        propertiesController.showSelected(modelOf(findFirstViewable(multiselectRec.getStartGridPoint(sizeSettings))));
    }

    private static CommonBlockObject modelOf(Viewable viewable) {
        if (viewable instanceof ViewableComment) {
            return ((ViewableComment) viewable).getComment();
        }
        if (viewable instanceof ViewableElement && !(viewable instanceof ViewableConnector)) {
            return ((ViewableElement) viewable).getCommonBlockObject();
        }
        return null;
    }

    /**
     * Prints the whole drawing on one page, shrunk to fit it, labelled with the block's name.
     */
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        if (pageIndex > 0) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) graphics.create();
        Dimension size = getDimension(sizeSettings);
        double scale = Math.min(1.0, Math.min(pageFormat.getImageableWidth() / size.width, pageFormat.getImageableHeight() / size.height));
        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g2.scale(scale, scale);
        printComponentForImage(g2, size.width, size.height, block.getName());
        g2.dispose();
        return PAGE_EXISTS;
    }
}
