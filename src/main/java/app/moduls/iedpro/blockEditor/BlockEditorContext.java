/*
 * Joins the CFC drawing of one Block to its model: add events from the block create views, drawn
 * lines and branches become model links, and copy, paste, print and image export work on the
 * drawing. An add event places its view at the start cell of multiselectRec, which paste sets
 * before making each comment. The symbol table must be set before the menu opens or an input or
 * output is pasted. Selection and double-click pass the element's model to the properties
 * controller.
 */
package app.moduls.iedpro.blockEditor;

import app.components.editor.cfcEditor.CFCEditorContext;
import app.components.editor.cfcEditor.GridPoint;
import app.components.editor.cfcEditor.TmpLine;
import app.components.editor.cfcEditor.Viewable;
import app.components.editor.cfcEditor.ViewableConnector;
import app.components.editor.cfcEditor.ViewableElement;
import app.components.editor.cfcEditor.ViewableElementMemento;
import app.components.editor.cfcEditor.ViewableLink;
import app.components.editor.cfcEditor.ViewableLinkGroup;
import app.components.editor.cfcEditor.ViewablePin;
import app.components.editor.cfcEditor.ViewablePinMemento;
import app.moduls.iedpro.model.blockEditor.Block;
import app.moduls.iedpro.model.blockEditor.BlockObject;
import app.moduls.iedpro.model.blockEditor.BlockParameter;
import app.moduls.iedpro.model.blockEditor.CFCModel;
import app.moduls.iedpro.model.blockEditor.Comment;
import app.moduls.iedpro.model.blockEditor.CommonBlockObject;
import app.moduls.iedpro.model.blockEditor.Connector;
import app.moduls.iedpro.model.blockEditor.Constant;
import app.moduls.iedpro.model.blockEditor.In;
import app.moduls.iedpro.model.blockEditor.Link;
import app.moduls.iedpro.model.blockEditor.Out;
import app.moduls.iedpro.model.blockEditor.Parameter;
import app.moduls.iedpro.model.blockEditor.Pin;
import app.moduls.iedpro.model.blockEditor.event.BlockObjectEvent;
import app.moduls.iedpro.model.blockEditor.event.CommentEvent;
import app.moduls.iedpro.model.blockEditor.event.ConstantEvent;
import app.moduls.iedpro.model.blockEditor.event.InEvent;
import app.moduls.iedpro.model.blockEditor.event.OutEvent;
import app.moduls.iedpro.model.blockEditor.event.ParamEvent;
import app.moduls.iedpro.model.blockEditor.lib.PrimitiveLib;
import app.moduls.iedpro.model.symbolTable.Symbol;
import app.moduls.iedpro.model.symbolTable.SymbolTable;
import app.moduls.iedpro.properties.BlockObjectPropertiesController;

import com.velvefen.util.fb.core.notification.ListenerListException;
import com.velvefen.util.fb.core.notification.ListenerUtils;
import com.velvefen.util.fb.swing.SwingUtil;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileNameExtensionFilter;

import internationalization.Properties;

/**
 * The editor context of one Block. Elements added to the block get their views at the cell last
 * clicked; links drawn here become model links between the model pins, and the selection is shown
 * in the properties view.
 */
public class BlockEditorContext extends CFCEditorContext {

    private static final long serialVersionUID = 1L;

    private final Block block;

    private final BlockObjectPropertiesController propertiesController;

    /** The device's symbols, which new inputs and outputs are bound to. */
    private SymbolTable symbolTable;

    /** The menu last shown by showPopup. */
    JPopupMenu popup;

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
                // A list that fails to register is only printed, and the loop goes on with the
                // next list.
                ListenerUtils.addListener(block, this, list);
            } catch (ListenerListException e) {
                e.printStackTrace();
            }
        }
    }

    public Block getBlock() {
        return block;
    }

    public void setSymbolTable(SymbolTable symbolTable) {
        this.symbolTable = symbolTable;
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
            // One event may carry several parameters; each block parameter gets its own view, all
            // of them at the same clicked cell.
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
        // The width and height travel with the event, so a pasted comment keeps its copied size.
        if (e.getType() == CommentEvent.ADD || e.getType() == CommentEvent.PASTE) {
            addAtClickedCell(new ViewableComment(e.getComment(), clickedCell(), e.getWidth(), e.getHeight()));
        }
    }

    /**
     * A new point of the cell where the mouse was last pressed, without the offsets inside it.
     */
    private GridPoint clickedCell() {
        // The start point of multiselectRec is where the mouse was last pressed; paste sets it
        // before making each comment.
        GridPoint point = multiselectRec.getStartGridPoint(sizeSettings);
        // Rebuilt from X and Y, so the in-cell offsets are dropped and each view gets a point of
        // its own, not shared with multiselectRec.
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
    public ViewableConnector createViewableConnector(GridPoint gridPoint, ViewablePin startPin, ViewablePin endPin) {
        Connector connector = new Connector();
        // The given point is copied, so the caller's point and the connector's point stay apart.
        ViewableConnector viewableConnector = new ViewableConnector(new GridPoint(gridPoint.getX(), gridPoint.getY()), connector);
        for (int i = 0; i < connector.getPinNo(); i++) {
            // Each pin is 0.2 by 0.2 cells with linkStart 0, neither source nor sink, so by
            // isConnectable it can join an input side or an output side.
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
        // Both pins have to be ViewableBlockPin; any other pin type fails here with
        // ClassCastException.
        Pin start = ((ViewableBlockPin) startPin).getPin();
        Pin end = ((ViewableBlockPin) endPin).getPin();
        Link link = new Link(start, end);
        start.connectingLink(link);
        // Both model pins are told of the new link, so the model sees it from either end.
        end.connectingLink(link);
        return new ViewableLinkGroup(startPin, endPin, link);
    }

    @Override
    public void onLinkCreate() {
        // The link is made from the temporary line's pins and drawn points; the line is discarded
        // only afterwards, because those values are read from it first.
        drawLink(createViewableLinkGroup(tmpLine.getStartPin(), tmpLine.getEndPin()), tmpLine.getDrawnGridPoint());
        tmpLine.discardLink();
    }

    /**
     * Gives the group a segment between each two following points, binds it to its pins and puts
     * it on the editor.
     */
    private void drawLink(ViewableLinkGroup group, List<GridPoint> points) {
        // Points (0,0), (4,0), (4,3) give two segments, (0,0)-(4,0) and (4,0)-(4,3); a single
        // point gives none.
        for (int i = 1; i < points.size(); i++) {
            group.addLast(new ViewableLink(group, points.get(i - 1), points.get(i)));
        }
        // Each pin now points at this group, replacing any group it held; copySelected later finds
        // links through these fields.
        group.getStartPin().setViewableLinkGroup(group);
        group.getEndPin().setViewableLinkGroup(group);
        validate(group);
        addViewableLinkGroup(group);
        // The listener is told last, once the group is on the editor; in BlockEditor this
        // refreshes the scroll models and repaints.
        modificationListener.onModification();
    }

    /**
     * A started line clicked onto a link branches it: a connector splits the link there and the
     * line ends on the connector's free pin. The line must start at an input pin, since the link
     * already carries its source.
     */
    @Override
    public void onMouseClicked(MouseEvent e) {
        // A null start pin casts without error and ends the method at the next test.
        ViewableBlockPin startPin = (ViewableBlockPin) tmpLine.getStartPin();
        if (e.getButton() != MouseEvent.BUTTON1 || startPin == null) {
            return;
        }
        GridPoint point = multiselectRec.getStartGridPoint(sizeSettings);
        Viewable viewable = findFirstViewable(point);
        // Only a click that lands on a link, with a line started at an input pin, makes a branch;
        // anything else leaves the line as it is.
        if (!(viewable instanceof ViewableLink) || !startPin.getPin().isIsIn()) {
            return;
        }
        GridPoint cell = new GridPoint(point.getX(), point.getY());
        ViewableConnector connector = createConnector((ViewableLink) viewable, cell);
        // A copy of the drawn points, so adding the closing path leaves the temporary line's own
        // list unchanged.
        List<GridPoint> points = new ArrayList<GridPoint>(tmpLine.getDrawnGridPoint());
        GridPoint last = points.get(points.size() - 1);
        // The path from the last drawn point to the cell is given the point before the last: the
        // start pin's grid point when only one point is drawn, so points [p] use the pin and
        // points [p, q] use p.
        points.addAll(TmpLine.orthogonalPath(points.size() == 1 ? startPin.getGridPoint() : points.get(points.size() - 2), last, cell, true));
        // The new link ends on the connector's pin found at the clicked cell.
        drawLink(createViewableLinkGroup(startPin, connector.findViewablePin(cell, false)), points);
        tmpLine.discardLink();
        repaint();
    }

    /**
     * The editor's menu: with a selection, the single selected element's own items, Delete and
     * Copy; always Paste (off while the clipboard holds no copy), the Add items, a submenu per
     * library (the primitive libraries, then the protection functions) whose blocks are off while
     * they cannot be used, Print and Export image. Elements are added and pasted at the clicked
     * cell; a new input takes the ready I symbol after the last input's, a new output the first
     * unused Q/M symbol.
     */
    @Override
    public void showPopup(int x, int y) {
        popup = new JPopupMenu();
        if (!selectedViewables.isEmpty()) {
            if (selectedViewables.size() == 1) {
                selectedViewables.get(0).getMenuItems().forEach(popup::add);
            }
            addItem(popup, label("blockEditor.menu.delete"), true, this::removeSelected);
            addItem(popup, label("blockEditor.menu.copy"), true, this::copySelected);
        }
        // The cell is read when the menu is built, so Paste uses that cell and not the one current
        // when the item is chosen.
        GridPoint cell = clickedCell();
        addItem(popup, label("blockEditor.menu.paste"), isPasteable(), () -> paste(cell));
        popup.addSeparator();
        // A new input takes the next valid I symbol after the last input's, wrapping at the end.
        List<Symbol> validI = symbolTable.getAllValidISymbol();
        Symbol inSymbol = block.getIns().isEmpty() || validI.isEmpty() ? symbolTable.getFirstReadyIOMSymbol()
                : validI.get((validI.indexOf(block.getLastInput().getSymbol()) + 1) % validI.size());
        // Add input is off when no symbol was found; the lambda holds the symbol chosen now, when
        // the menu is built.
        addItem(popup, label("blockEditor.menu.addIn"), inSymbol != null, () -> block.addIn(new In(block, inSymbol)));
        Symbol outSymbol = symbolTable.getFirstUnusedOMSymbol();
        // Add output likewise holds the first unused symbol found when the menu is built, and is
        // off without one.
        addItem(popup, label("blockEditor.menu.addOut"), outSymbol != null, () -> block.addOut(new Out(block, outSymbol)));
        addItem(popup, label("blockEditor.menu.addParameter"), true, () -> block.addParameter(new BlockParameter(block, 6, "Param", "0")));
        addItem(popup, label("blockEditor.menu.addConstant"), true, () -> block.addConstant(new Constant(block, "Const")));
        addItem(popup, label("blockEditor.menu.addComment"), true, () -> block.addComment(new Comment(block), 0, 0));
        CFCModel model = block.getCFCModel();
        // The loop runs one past the library count; the extra turn takes the protection function
        // library, so with 2 libraries the menus are library 0, library 1, then the protection
        // functions.
        for (int i = 0; i <= model.getLibsCount(); i++) {
            PrimitiveLib lib = i < model.getLibsCount() ? model.getLib(i) : model.getProtFunctionLib();
            JMenu menu = new JMenu(lib.getName());
            for (int n = 0; n < lib.getBlockCount(); n++) {
                Block libBlock = lib.getBlock(n);
                // Each item holds its own libBlock; an unusable block is still listed but
                // disabled.
                addItem(menu.getPopupMenu(), libBlock.getName(), libBlock.isUseable(), () -> block.addBlockObject(new BlockObject(block, libBlock)));
            }
            popup.add(menu);
        }
        popup.addSeparator();
        addItem(popup, label("blockEditor.menu.print"), true, this::printDiagram);
        addItem(popup, label("blockEditor.menu.exportImage"), true, this::exportImage);
        popup.show(this, x, y);
    }

    private static String label(String key) {
        return Properties.getAppInstance().getProperties(key);
    }

    private static void addItem(JPopupMenu menu, String label, boolean enabled, Runnable run) {
        AbstractAction action = new AbstractAction(label) {
            @Override
            public void actionPerformed(ActionEvent e) {
                run.run();
            }
        };
        action.setEnabled(enabled);
        SwingUtil.createPopupActionItem(menu, action, null);
    }

    /**
     * Names the element under the mouse; a link or a connector has no tooltip.
     */
    @Override
    public void setToolTip(Viewable viewable) {
        CommonBlockObject model = modelOf(viewable);
        // A comment shows its text and other views their model's name; links and connectors have
        // no model and so give null.
        String text = viewable instanceof ViewableComment ? ((ViewableComment) viewable).getComment().getComment()
                : model != null ? model.getName() : null;
        // Empty text becomes null, and a null tooltip text turns the tooltip off.
        setToolTipText(text == null || text.isEmpty() ? null : text);
    }

    /**
     * Shows the single selected element in the properties view, or nothing.
     */
    @Override
    public void onSelectChange() {
        // With none or several selected, or with one link or connector selected, showSelected gets
        // null.
        propertiesController.showSelected(selectedViewables.size() == 1 ? modelOf(selectedViewables.get(0)) : null);
    }

    /**
     * Shows the element under the pointer in the properties view.
     */
    @Override
    public void onDoubleClickAction() {
        // A null viewable, or a link or connector, reaches showSelected as null.
        propertiesController.showSelected(modelOf(findFirstViewable(multiselectRec.getStartGridPoint(sizeSettings))));
    }

    private static CommonBlockObject modelOf(Viewable viewable) {
        if (viewable instanceof ViewableComment) {
            return ((ViewableComment) viewable).getComment();
        }
        // A connector is a ViewableElement but has no model element here, so it is excluded and,
        // like a link, gives null.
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
        // Everything goes on page 0; NO_SUCH_PAGE for any later index ends the print job's page
        // loop.
        if (pageIndex > 0) {
            return NO_SUCH_PAGE;
        }
        // Drawing on a created copy keeps the translate and scale off the printer's context; the
        // copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) graphics.create();
        Dimension size = getDimension(sizeSettings);
        // The scale is never above 1, so small drawings print at full size: 1200 by 600 on a 600
        // by 800 area gives min(0.5, 1.33) = 0.5, 300 by 200 stays at 1.0, and a zero side divides
        // to infinity and leaves 1.
        double scale = Math.min(1.0, Math.min(pageFormat.getImageableWidth() / size.width, pageFormat.getImageableHeight() / size.height));
        // Translating before scaling keeps the page margins unscaled.
        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g2.scale(scale, scale);
        printComponentForImage(g2, size.width, size.height, block.getName());
        g2.dispose();
        return PAGE_EXISTS;
    }

    // Copy, paste, print and export image

    /**
     * Puts the selection on the clipboard: each selected element's memento and each comment with
     * its size, relative to the selection's top-left cell, and the drawn links whose both pins are
     * copied, with their points. A connector is not copied, so links ending on one are not either.
     */
    public void copySelected() {
        BlockEditorCopy copy = new BlockEditorCopy();
        // Every copied point is stored relative to this corner, so paste can place the copy at any
        // cell.
        GridPoint topLeft = getMaxGridPoint(selectedViewables, true, true);
        // Handed to each element's copy; its keys are the copied pins, which the link pass below
        // matches against.
        Map<ViewablePin, ViewablePinMemento> pins = new HashMap<>();
        for (Viewable viewable : selectedViewables) {
            if (viewable instanceof ViewableComment) {
                ViewableComment comment = (ViewableComment) viewable;
                // The position is shifted by minus topLeft: a comment at (7,4) with topLeft (5,2)
                // is stored at (2,2).
                copy.comments.add(new BlockEditorCopy.CopiedComment(comment.getComment().copy(),
                        shifted(comment.getGridPoint(), topLeft, -1), comment.getGridWidth(), comment.getGridHeight()));
            } else if (viewable instanceof ViewableElement) {
                ViewableElementMemento memento = ((ViewableElement) viewable).copy(topLeft, pins);
                // A null memento leaves the element out of the copy.
                if (memento != null) {
                    copy.elements.put((ViewableElement) viewable, memento);
                }
            }
        }
        for (ViewablePin pin : pins.keySet()) {
            ViewableLinkGroup group = pin.getViewableLinkGroup();
            // Each link is taken once, from its start pin, and only when its end pin was copied
            // too; a link to an unselected element is dropped.
            if (group != null && group.getStartPin() == pin && pins.containsKey(group.getEndPin())) {
                List<GridPoint> points = new ArrayList<>();
                points.add(shifted(group.getFirst().getStart(), topLeft, -1));
                // Walking the segment chain, (0,0)-(3,0) then (3,0)-(3,2) gives (0,0), (3,0),
                // (3,2), each shifted by minus topLeft.
                for (ViewableLink segment = group.getFirst(); segment != null; segment = segment.getNext()) {
                    points.add(shifted(segment.getEnd(), topLeft, -1));
                }
                copy.links.add(new BlockEditorCopy.CopiedLink(pins.get(pin), pins.get(group.getEndPin()), points));
            }
        }
        clipboard.setContents(copy, null);
    }

    /**
     * @return whether the clipboard holds a copy made by copySelected
     */
    public boolean isPasteable() {
        return clipboard.isDataFlavorAvailable(BlockEditorCopy.FLAVOR);
    }

    /**
     * Pastes the clipboard's copy with its top-left cell at the given cell: the elements through
     * their paste constructors (a block object only while its block, found again by name, is
     * usable; nothing the copied element's checkPaste refuses), the comments, then the copied
     * links between the new pins, each with a new model link.
     */
    public void paste(GridPoint gridPoint) {
        BlockEditorCopy copy;
        try {
            copy = (BlockEditorCopy) clipboard.getData(BlockEditorCopy.FLAVOR);
        } catch (UnsupportedFlavorException | IOException e) {
            // A clipboard without this flavor, or one that fails to give it, makes paste do
            // nothing.
            return;
        }
        GridPoint start = new GridPoint(gridPoint.getX(), gridPoint.getY());
        // Handed to the paste constructors; the link pass below looks the new pins up here by
        // their copied mementos.
        Map<ViewablePinMemento, ViewablePin> pins = new HashMap<>();
        for (Map.Entry<ViewableElement, ViewableElementMemento> entry : copy.elements.entrySet()) {
            // checkPaste is asked of the copied element kept as the key, with this context; a
            // refused or unbuildable element is left out.
            ViewableElement element = entry.getKey().checkPaste(this) ? pasteElement(entry.getValue(), start, pins) : null;
            if (element != null) {
                addViewable(element);
            }
        }
        for (BlockEditorCopy.CopiedComment comment : copy.comments) {
            // the comment's paste event puts its view at the start grid point
            multiselectRec.setStartGridPoint(shifted(comment.gridPoint(), start, 1));
            new Comment(block, comment.comment(), comment.width(), comment.height());
            // Reset to null after each comment, so the start point holds the comment's cell only
            // while its event runs.
            multiselectRec.setStartGridPoint(null);
        }
        for (BlockEditorCopy.CopiedLink link : copy.links) {
            ViewablePin startPin = pins.get(link.startPin());
            ViewablePin endPin = pins.get(link.endPin());
            // A link is skipped when either end was not pasted; for example, an output left out
            // for want of a symbol never made its pins.
            if (startPin != null && endPin != null) {
                List<GridPoint> points = new ArrayList<>();
                for (GridPoint point : link.points()) {
                    // Shifted by plus start: a point stored at (2,2) and pasted at (10,3) lands at
                    // (12,5).
                    points.add(shifted(point, start, 1));
                }
                drawLink(createViewableLinkGroup(startPin, endPin), points);
            }
        }
        repaint();
    }

    /**
     * A new view (and model element) made from the memento, or null when it cannot be pasted.
     */
    private ViewableElement pasteElement(ViewableElementMemento memento, GridPoint start, Map<ViewablePinMemento, ViewablePin> pins) {
        switch (memento.getElementType()) {
            case Viewable.IN:
                ViewableIn in = new ViewableIn(this, block, start, (ViewableInMemento) memento, pins);
                // The symbol is replaced only when the table has one with the copied real name;
                // otherwise the input keeps what it was built with.
                Symbol inSymbol = copiedSymbol(((ViewableInMemento) memento).getIn().getSymbolRealName());
                if (inSymbol != null) {
                    in.getIn().setSymbol(inSymbol);
                }
                return in;
            case Viewable.OUT:
                // an output takes its copy's symbol while it is unused, else the first unused one
                Symbol outSymbol = copiedSymbol(((ViewableOutMemento) memento).getOut().getSymbolRealName());
                outSymbol = outSymbol != null && outSymbol.getStatus() == 1 ? outSymbol : symbolTable.getFirstUnusedOMSymbol();
                // Without a symbol the output is never built, so its pins stay out of the map and
                // links to it are skipped.
                if (outSymbol == null) {
                    return null;
                }
                ViewableOut out = new ViewableOut(this, block, start, (ViewableOutMemento) memento, pins);
                out.getOut().setSymbol(outSymbol);
                return out;
            case Viewable.CONSTANT:
                return new ViewableConstant(this, block, start, (ViewableConstantMemento) memento, pins);
            case Viewable.BLOCK_OBJECT:
                ViewableBlockObjectMemento blockObjectMemento = (ViewableBlockObjectMemento) memento;
                // The block is found again in this model from the copied object's block; a missing
                // or unusable one skips the object.
                Block source = block.getCFCModel().findBlockEquals(blockObjectMemento.getBlockObject().getBlock());
                return source != null && source.isUseable() ? new ViewableBlockObject(this, block, source, start, blockObjectMemento, pins) : null;
            default:
                // a parameter view has no paste constructor
                return null;
        }
    }

    /**
     * The symbol table's symbol with the copied real name, or null.
     */
    private Symbol copiedSymbol(String realName) {
        // A null real name gives null without asking the symbol table.
        return realName == null ? null : symbolTable.getSymbolWithRealName(realName);
    }

    /**
     * A copy of the point moved by sign times the cell of by.
     */
    private static GridPoint shifted(GridPoint point, GridPoint by, int sign) {
        GridPoint moved = point.clone();
        // Sign -1 turns an absolute point into a relative one and +1 turns it back: (7,4) by (5,2)
        // gives (2,2), and (2,2) by +(10,3) gives (12,5).
        moved.addX(sign * by.getX());
        moved.addY(sign * by.getY());
        return moved;
    }

    /**
     * Prints the diagram (see print) after the print dialog.
     */
    public void printDiagram() {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);
        // Printing only starts when the dialog is confirmed; a failure is shown to the user as its
        // message.
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
        }
    }

    /**
     * Asks for a PNG file and writes the diagram into it.
     */
    public void exportImage() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("PNG", "png"));
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            // The check ignores case: plan becomes plan.png, while Plan.PNG stays as it is.
            if (!file.getName().toLowerCase().endsWith(".png")) {
                file = new File(file.getPath() + ".png");
            }
            try {
                writeImage(file);
            } catch (IOException e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
        }
    }

    /**
     * Writes the diagram, sized to its far corner and labelled with the block's name, as a PNG.
     */
    public void writeImage(File file) throws IOException {
        Dimension size = getDimension(sizeSettings);
        // Each side is at least one pixel, since BufferedImage rejects a zero size; an empty
        // drawing gives a 1 by 1 image.
        BufferedImage image = new BufferedImage(Math.max(1, size.width), Math.max(1, size.height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        printComponentForImage(g2, image.getWidth(), image.getHeight(), block.getName());
        g2.dispose();
        // An IOException from writing goes to the caller; exportImage shows it in a message box.
        ImageIO.write(image, "png", file);
    }
}
