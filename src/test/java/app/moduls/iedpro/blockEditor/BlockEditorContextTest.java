/*
 * Drives a real BlockEditorContext on a model's main block with synthetic mouse and wheel events
 * and direct model calls, then checks the views, the model and the drawing. Each test first clicks
 * a cell and then adds a model element, because the view for that element appears at the cell
 * clicked last. Helpers turn cell coordinates into pixel events, find views by type, and draw or
 * collect links. The tests cover selection, links, branches, dragging, removal, resizing, zoom,
 * repaint, stored link points, printing and image export.
 */
package app.moduls.iedpro.blockEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.components.editor.cfcEditor.CFCViewSettings;
import app.components.editor.cfcEditor.GridPoint;
import app.components.editor.cfcEditor.Viewable;
import app.components.editor.cfcEditor.ViewableConnector;
import app.components.editor.cfcEditor.ViewableLink;
import app.components.editor.cfcEditor.ViewableLinkGroup;
import app.components.properties.BlockObjectPropertiesView;
import app.components.statusBar.StatusBar;
import app.moduls.iedpro.model.blockEditor.Block;
import app.moduls.iedpro.model.blockEditor.BlockObject;
import app.moduls.iedpro.model.blockEditor.BlockParameter;
import app.moduls.iedpro.model.blockEditor.CFCModel;
import app.moduls.iedpro.model.blockEditor.Comment;
import app.moduls.iedpro.model.blockEditor.Constant;
import app.moduls.iedpro.model.blockEditor.In;
import app.moduls.iedpro.model.blockEditor.InMemento;
import app.moduls.iedpro.model.blockEditor.Out;
import app.moduls.iedpro.model.blockEditor.OutMemento;
import app.moduls.iedpro.model.blockEditor.Pin;
import app.moduls.iedpro.model.symbolTable.SymbolTable;
import app.moduls.iedpro.properties.BlockObjectPropertiesController;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.RepaintManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A real BlockEditorContext with its BlockEditor on the main block of a model, driven by mouse
 * events and model calls. Cells are 14 pixels wide at the default zoom.
 */
class BlockEditorContextTest {

    private static final double CELL = 14;

    /**
     * A fresh model for each test, since JUnit creates a new instance per test method.
     */
    private final CFCModel model = new CFCModel();
    /**
     * Tests read its component count: 1 when one element's panel is shown, 0 when nothing is
     * shown.
     */
    private final BlockObjectPropertiesView properties = new BlockObjectPropertiesView();
    private Block main;
    /**
     * A template block with inputs A and B and output Q; addAnd places instances of it on the main
     * block.
     */
    private Block and;
    private BlockEditorContext context;

    @BeforeEach
    void setUp() {
        // Must run before getMainBlock, which the context and every helper then work on.
        model.createMainBlock();
        main = model.getMainBlock();
        and = new Block(model, "AND");
        and.addIn(new In(and, inMemento("A"), false, false));
        and.addIn(new In(and, inMemento("B"), false, false));
        OutMemento q = new OutMemento();
        q.setName("Q");
        and.addOut(new Out(false, and, q));
        BlockObjectPropertiesController controller = new BlockObjectPropertiesController(new SymbolTable());
        controller.setPropertiesView(properties);
        context = new BlockEditorContext(main, controller);
        // The editor is not kept: every test acts on and reads from the context.
        new BlockEditor(context);
        // Gives the component room for the cells the tests use, up to (40, 40), which is pixel 567
        // at 14 pixels a cell.
        context.setSize(1000, 800);
    }

    private static InMemento inMemento(String name) {
        InMemento memento = new InMemento();
        memento.setName(name);
        return memento;
    }

    private void mouse(int id, int x, int y, int modifiers, int button, int clicks) {
        // Aims at the middle of the cell, so rounding never lands on a neighbour: cell 3 gives (3
        // + 0.5) * 14 = 49 pixels, and cell -1 gives -7, just above the grid.
        context.dispatchEvent(new MouseEvent(context, id, 0, modifiers, (int) ((x + 0.5) * CELL), (int) ((y + 0.5) * CELL),
                clicks, false, button));
    }

    /** Press, release and click in the middle of a cell. */
    private void click(int x, int y, int modifiers) {
        // All three events are sent, because some editor actions may react to the press or release
        // and others to the click.
        mouse(MouseEvent.MOUSE_PRESSED, x, y, modifiers, MouseEvent.BUTTON1, 1);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, modifiers, MouseEvent.BUTTON1, 1);
        mouse(MouseEvent.MOUSE_CLICKED, x, y, modifiers, MouseEvent.BUTTON1, 1);
    }

    private void drag(int fromX, int fromY, int toX, int toY) {
        mouse(MouseEvent.MOUSE_PRESSED, fromX, fromY, 0, MouseEvent.BUTTON1, 1);
        // A drag event carries the held button in its modifiers and no button of its own, the way
        // AWT reports drags; a single drag step jumps straight to the target cell.
        mouse(MouseEvent.MOUSE_DRAGGED, toX, toY, InputEvent.BUTTON1_DOWN_MASK, 0, 0);
        mouse(MouseEvent.MOUSE_RELEASED, toX, toY, 0, MouseEvent.BUTTON1, 1);
    }

    private void wheel(int modifiers, int rotation) {
        // The event sits at pixel (10, 10) with a unit scroll of 3 a notch; a negative rotation
        // turns the wheel the other way, and Ctrl in the modifiers turns scrolling into zoom.
        context.dispatchEvent(new MouseWheelEvent(context, MouseEvent.MOUSE_WHEEL, 0, modifiers, 10, 10, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, rotation));
    }

    /** An input added at (0, 0); its pin is the cell (9, 0). */
    private ViewableIn addInput() {
        // The click must come before the model call, because the new input's view is placed at the
        // cell clicked last.
        click(0, 0, 0);
        main.addIn(new In(main, inMemento("I"), false, false));
        // Index 0 holds only while this is the first input on the block.
        return find(ViewableIn.class).get(0);
    }

    /** A block object of AND added at the cell; its inputs A and B are at rows +3 and +5. */
    private ViewableBlockObject addAnd(int x, int y) {
        click(x, y, 0);
        BlockObject blockObject = new BlockObject(main, and);
        // Adding to the main block is what makes the context create the view, which the loop below
        // then matches by identity.
        main.addBlockObject(blockObject);
        for (ViewableBlockObject view : find(ViewableBlockObject.class)) {
            if (view.getBlockObject() == blockObject) {
                return view;
            }
        }
        // Fails the test if the model change produced no view for the new block object.
        throw new AssertionError();
    }

    private <T> List<T> find(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Viewable viewable : context.getViewables()) {
            if (type.isInstance(viewable)) {
                list.add(type.cast(viewable));
            }
        }
        return list;
    }

    private Set<ViewableLinkGroup> drawnLinks() {
        // A set, because a link with several segments yields one ViewableLink per segment but only
        // one group, so its size counts links rather than segments.
        Set<ViewableLinkGroup> groups = new LinkedHashSet<>();
        for (ViewableLink link : find(ViewableLink.class)) {
            groups.add(link.getLinkGroup());
        }
        return groups;
    }

    /** Draws a link from the input's pin through the waypoint (10, 3) to the input A of the block object at (20, 0). */
    private ViewableLinkGroup linkInputToA(ViewableIn input, ViewableBlockObject andAt20) {
        // Starts the line on the input's pin, bends it at (10, 3) and ends it on input A, three
        // rows below the block object's top.
        click(9, 0, 0);
        click(10, 3, 0);
        click(andAt20.getGridPoint().getX(), andAt20.getGridPoint().getY() + 3, 0);
        return input.getViewablePin().getViewableLinkGroup();
    }

    private static Pin pinA(ViewableBlockObject view) {
        // Input A is the block object's first input pin.
        return view.getBlockObject().getInPin(0);
    }

    @Test
    void eachElementAddedToTheBlockGetsItsViewAtTheClickedCell() {
        // A block that has a parameter, used to show that its instance gets one view and none for
        // the parameter.
        Block withParameter = new Block(model, "TIMER");
        withParameter.addParameter(new BlockParameter(withParameter, 0, "T", "5"));
        click(3, 4, 0);
        main.addIn(new In(main, inMemento("I"), false, false));
        click(3, 8, 0);
        main.addOut(new Out(main));
        click(3, 12, 0);
        main.addConstant(new Constant(main, "C"));
        click(3, 16, 0);
        main.addParameter(new BlockParameter(main, 0, "P", "1"));
        click(3, 20, 0);
        // The comment is made 3 high and 8 wide, as the assertions below check.
        main.addComment(new Comment(main), 3, 8);
        click(20, 4, 0);
        main.addBlockObject(new BlockObject(main, withParameter));

        Class<?>[] kinds = {ViewableIn.class, ViewableOut.class, ViewableConstant.class, ViewableParameter.class,
            ViewableComment.class, ViewableBlockObject.class};
        assertEquals(kinds.length, context.getViewables().size(), "the block object's parameter gets no view");
        for (int i = 0; i < kinds.length; i++) {
            Viewable viewable = context.getViewables().get(i);
            assertSame(kinds[i], viewable.getClass());
            // The first five elements were clicked at x = 3 and y = 4, 8, 12, 16, 20, so element i
            // sits at 4 + 4 * i; the block object was clicked at (20, 4).
            assertEquals(i < 5 ? new GridPoint(3, 4 + 4 * i) : new GridPoint(20, 4), viewable.getGridPoint());
        }
        ViewableComment comment = find(ViewableComment.class).get(0);
        assertEquals(8, comment.getGridWidth());
        assertEquals(3, comment.getGridHeight());
        // The constant's view holds the model constant itself, not a copy.
        assertSame(main.getConstants().get(0), find(ViewableConstant.class).get(0).getCommonBlockObject());

        main.getConstants().get(0).remove();
        main.getComments().get(0).remove();
        main.getIns().get(0).remove();
        assertEquals(3, context.getViewables().size(), "a removed element's view leaves the editor");
    }

    @Test
    void clickCtrlClickAndRubberBandSelectAndTheSingleSelectionIsShown() {
        ViewableIn input = addInput();
        ViewableBlockObject block = addAnd(20, 0);

        // (22, 1) lies inside the block object placed at (20, 0), and (2, 1) lies inside the input
        // at (0, 0).
        click(22, 1, 0);
        assertEquals(List.of(block), context.getSelectedViewables());
        assertEquals(1, properties.getComponentCount(), "the block object's panel is shown");
        click(2, 1, InputEvent.CTRL_DOWN_MASK);
        // The selection keeps the order of selecting, not the order of the views.
        assertEquals(List.of(block, input), context.getSelectedViewables());
        assertEquals(0, properties.getComponentCount(), "two selected show nothing");
        click(22, 1, InputEvent.CTRL_DOWN_MASK);
        assertEquals(List.of(input), context.getSelectedViewables(), "Ctrl+click toggles");
        click(40, 40, 0);
        assertTrue(context.getSelectedViewables().isEmpty());

        // the band takes only what lies wholly inside it: the block object, not the input
        mouse(MouseEvent.MOUSE_PRESSED, 19, -1, 0, MouseEvent.BUTTON1, 1);
        mouse(MouseEvent.MOUSE_DRAGGED, 35, 30, InputEvent.BUTTON1_DOWN_MASK, 0, 0);
        mouse(MouseEvent.MOUSE_RELEASED, 35, 30, 0, MouseEvent.BUTTON1, 1);
        assertEquals(List.of(block), context.getSelectedViewables());

        // A single press carrying a click count of 2 is enough to show the panel.
        mouse(MouseEvent.MOUSE_PRESSED, 22, 1, 0, MouseEvent.BUTTON1, 2);
        assertEquals(1, properties.getComponentCount(), "a double-click shows the element under the pointer");
    }

    @Test
    void aLinkDrawnPinToPinThroughAWaypointJoinsTheModelPins() {
        ViewableIn input = addInput();
        ViewableBlockObject block = addAnd(20, 0);
        ViewableLinkGroup group = linkInputToA(input, block);

        // The model link joins the input's pin to input A, seen from either end.
        assertSame(pinA(block), input.getIn().getPin().getLink().getOtherPin(input.getIn().getPin()));
        assertSame(group.getLink(), pinA(block).getLink());
        assertSame(group, block.getViewablePin(0).getViewableLinkGroup());
        List<GridPoint> corners = new ArrayList<>();
        for (ViewableLink segment = group.getFirst(); segment != null; segment = segment.getNext()) {
            corners.add(segment.getStart());
            // Every segment is horizontal or vertical.
            assertTrue(segment.getStart().getX() == segment.getEnd().getX() || segment.getStart().getY() == segment.getEnd().getY());
        }
        corners.add(group.getLast().getEnd());
        // The route starts one cell right of the input's pin at (9, 0), turns at the waypoint, and
        // ends at (19, 3), one cell left of input A at (20, 3).
        assertEquals(List.of(new GridPoint(10, 0), new GridPoint(10, 3), new GridPoint(19, 3)), corners);
    }

    @Test
    void aRightClickCancelsAStartedLine() {
        addInput();
        ViewableBlockObject block = addAnd(20, 0);
        click(9, 0, 0);
        // A right press in empty space while a line is open drops it, so the later click on input
        // A starts or ends nothing.
        mouse(MouseEvent.MOUSE_PRESSED, 15, 15, 0, MouseEvent.BUTTON3, 1);
        click(20, 3, 0);
        assertNull(pinA(block).getLink());
        assertTrue(drawnLinks().isEmpty());
    }

    @Test
    void aDragMovesTwoElementsWithTheirLinkAndStopsAtTheLeftEdge() {
        ViewableIn input = addInput();
        ViewableBlockObject block = addAnd(20, 0);
        ViewableLinkGroup group = linkInputToA(input, block);
        // Selects the block object, then adds the input with Ctrl, so both move in the drags
        // below.
        click(22, 1, 0);
        click(2, 1, InputEvent.CTRL_DOWN_MASK);

        drag(2, 1, 5, 3);
        // The drag adds (3, 2): (0, 0) becomes (3, 2), (20, 0) becomes (23, 2), and both ends of
        // the link shift by the same amount, from (10, 0) to (13, 2) and from (19, 3) to (22, 5).
        assertEquals(new GridPoint(3, 2), input.getGridPoint());
        assertEquals(new GridPoint(23, 2), block.getGridPoint());
        assertEquals(new GridPoint(13, 2), group.getFirst().getStart());
        assertEquals(new GridPoint(22, 5), group.getLast().getEnd());

        // A step of -4 columns would put the input at x = -1, so the whole selection stays put,
        // the block object included.
        drag(5, 3, 1, 3);
        assertEquals(new GridPoint(3, 2), input.getGridPoint(), "nothing moves past the left edge");
        assertEquals(new GridPoint(23, 2), block.getGridPoint());

        // the input dragged alone folds the link's first segment to nothing; release tidies it away
        click(40, 40, 0);
        // Only the input moves, by (0, 3); the first segment from (13, 2) down to (13, 5) now has
        // zero length, and with it gone the link becomes the single row from (13, 5) to (22, 5).
        drag(5, 3, 5, 6);
        assertEquals(new GridPoint(3, 5), input.getGridPoint());
        assertSame(group.getFirst(), group.getLast());
        assertEquals(new GridPoint(13, 5), group.getFirst().getStart());
        assertEquals(new GridPoint(22, 5), group.getFirst().getEnd());
        assertEquals(1, find(ViewableLink.class).size());

        // both dragged step by step: the straight link is carried along, without detours
        click(25, 3, 0);
        click(5, 6, InputEvent.CTRL_DOWN_MASK);
        // Two drag steps of (1, 1) each, the second ending in a release; the total (2, 2) moves
        // the straight link from (13, 5)–(22, 5) to (15, 7)–(24, 7) without adding corners.
        mouse(MouseEvent.MOUSE_PRESSED, 5, 6, 0, MouseEvent.BUTTON1, 1);
        mouse(MouseEvent.MOUSE_DRAGGED, 6, 7, InputEvent.BUTTON1_DOWN_MASK, 0, 0);
        drag(6, 7, 7, 8);
        assertSame(group.getFirst(), group.getLast());
        assertEquals(new GridPoint(15, 7), group.getFirst().getStart());
        assertEquals(new GridPoint(24, 7), group.getFirst().getEnd());
    }

    @Test
    void aBranchThroughAConnectorReachesBothInputsAndDissolvesWhenOneGoes() {
        ViewableIn input = addInput();
        ViewableBlockObject first = addAnd(20, 0);
        // The second block object's inputs A and B lie at rows 15 and 17.
        ViewableBlockObject second = addAnd(20, 12);
        linkInputToA(input, first);

        // Starts at the second block object's input B and ends on the existing link's horizontal
        // row at (15, 3), which puts a connector there and branches the link.
        click(20, 17, 0);
        click(15, 3, 0);
        Pin source = input.getIn().getPin();
        // The input now feeds both pins, listed in the order they were linked.
        assertEquals(List.of(pinA(first), second.getBlockObject().getInPin(1)), source.getOtherSide());
        ViewableConnector connector = find(ViewableConnector.class).get(0);
        assertEquals(new GridPoint(15, 3), connector.getGridPoint());
        // Three groups: input to connector, connector to first A, and connector to second B.
        assertEquals(3, drawnLinks().size());

        // (22, 13) selects the second block object, so its removal leaves the connector with one
        // branch, and the connector is dissolved.
        click(22, 13, 0);
        context.removeSelected();
        assertTrue(find(ViewableConnector.class).isEmpty());
        Set<ViewableLinkGroup> left = drawnLinks();
        assertEquals(1, left.size(), "the dissolved connector leaves one link");
        ViewableLinkGroup link = left.iterator().next();
        // The remaining link starts at the input again, without the connector between.
        assertSame(input.getViewablePin(), link.getStartPin());
        assertSame(link.getLink(), pinA(first).getLink());
        assertEquals(List.of(pinA(first)), source.getOtherSide());
    }

    @Test
    void removeSelectedTakesAnElementAndItsLinksFromModelAndDrawing() {
        ViewableIn input = addInput();
        ViewableBlockObject block = addAnd(20, 0);
        linkInputToA(input, block);
        // Selects the linked block object before removing it.
        click(22, 1, 0);
        context.removeSelected();

        assertTrue(main.getBlockObjects().isEmpty());
        assertEquals(List.of(input), context.getViewables());
        assertNull(input.getIn().getPin().getLink());
        assertNull(input.getViewablePin().getViewableLinkGroup());
        // The template block counts no children once its only instance is removed.
        assertEquals(0, and.getChildCount());
    }

    @Test
    void aViewPinGoesWithItsModelPinAndTakesItsLink() {
        ViewableIn input = addInput();
        ViewableBlockObject block = addAnd(20, 0);
        linkInputToA(input, block);

        // Removing A from the template shifts its pins, so the view's pin 0 now stands for what
        // was B.
        and.getIns().get(0).remove();
        // The pins left are input B and output Q.
        assertEquals(2, block.getPinsNo());
        assertSame(block.getBlockObject().getInPin(0), ((ViewableBlockPin) block.getViewablePin(0)).getPin());
        assertTrue(drawnLinks().isEmpty());
        assertNull(input.getIn().getPin().getLink());
        // The shorter block object still covers the cell (20, 5) but no longer (20, 7).
        assertSame(block, context.findFirstViewable(new GridPoint(20, 5)), "the element is back on the grid");
        assertNull(context.findFirstViewable(new GridPoint(20, 7)), "at its new height");
    }

    @Test
    void aCommentIsResizedFromItsCorner() {
        click(2, 2, 0);
        // The comment spans 8 columns from x = 2 and 4 rows from y = 2, so its south-east corner
        // is the cell (9, 5).
        main.addComment(new Comment(main), 4, 8);
        ViewableComment comment = find(ViewableComment.class).get(0);

        // Hovering over that corner sets the resize cursor, which the following press uses to
        // resize rather than move.
        mouse(MouseEvent.MOUSE_MOVED, 9, 5, 0, 0, 0);
        assertEquals(Cursor.SE_RESIZE_CURSOR, context.getCursor().getType());
        drag(9, 5, 13, 8);
        assertEquals(new GridPoint(2, 2), comment.getGridPoint());
        // Dragging the corner to (13, 8) with the top-left kept at (2, 2) gives width 13 - 2 + 1 =
        // 12 and height 8 - 2 + 1 = 7.
        assertEquals(12, comment.getGridWidth());
        assertEquals(7, comment.getGridHeight());

        mouse(MouseEvent.MOUSE_MOVED, 2, 2, 0, 0, 0);
        // The north-west corner goes to (4, 1) while (13, 8) stays, giving width 13 - 4 + 1 = 10
        // and height 8 - 1 + 1 = 8.
        drag(2, 2, 4, 1);
        assertEquals(new GridPoint(4, 1), comment.getGridPoint(), "the north-west corner moves, the other stays");
        assertEquals(10, comment.getGridWidth());
        assertEquals(8, comment.getGridHeight());
        assertSame(comment, context.findFirstViewable(new GridPoint(13, 8)));
    }

    @Test
    void thePointerNamesTheElementAndTheWheelZoomsWithinItsLimit() {
        addAnd(0, 0);
        // (3, 2) lies inside the block object placed at (0, 0), so the tooltip names the instance
        // and the status bar shows the cell.
        mouse(MouseEvent.MOUSE_MOVED, 3, 2, 0, 0, 0);
        assertEquals("AND_1", context.getToolTipText());
        assertEquals("X: 3  Y: 2", StatusBar.getInstance().getCurrentSelection());

        // Two notches of 3 units each bring the vertical scroll value to 6.
        wheel(0, 2);
        assertEquals(6, context.getVertScrollbarModel().getValue(), "three cells a notch");
        for (int i = 0; i < 7; i++) {
            // Ctrl with a negative rotation zooms in one level per notch.
            wheel(InputEvent.CTRL_DOWN_MASK, -1);
        }
        assertEquals(6, context.getZoomIntLevel(), "the seventh notch passes the maximum zoom");
    }

    @Test
    void aViewSettingRedrawsTheEditor() {
        List<JComponent> dirty = new ArrayList<>();
        RepaintManager old = RepaintManager.currentManager(context);
        // Records each component asked to repaint instead of painting it.
        RepaintManager.setCurrentManager(new RepaintManager() {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                dirty.add(c);
            }
        });
        try {
            CFCViewSettings.getInstance().setLineGrid(!CFCViewSettings.getInstance().isLineGrid());
        } finally {
            RepaintManager.setCurrentManager(old);
        }
        assertTrue(dirty.contains(context));
    }

    @Test
    void storedClicksReplayIntoALink() {
        ViewableIn input = addInput();
        ViewableBlockObject block = addAnd(20, 0);
        // Each call replays one stored click with fractional offsets within its cell, following
        // the same route as linkInputToA; the result changes from 1 to 2 on the point that lands
        // on input A and ends the link.
        assertEquals(1, context.addLinkFromXml(new GridPoint(10, 0, 0.6, 0.3)));
        assertEquals(1, context.addLinkFromXml(new GridPoint(10, 3, 0.4, 0.4)));
        assertEquals(2, context.addLinkFromXml(new GridPoint(19, 3, 0, 0.3)));
        assertSame(pinA(block), input.getIn().getPin().getLink().getOtherPin(input.getIn().getPin()));
        assertEquals(1, drawnLinks().size());
    }

    @Test
    void printAndImageExportDrawTheBlock() {
        ViewableIn input = addInput();
        linkInputToA(input, addAnd(20, 0));
        BufferedImage page = blank(600, 800);
        Graphics2D g2 = page.createGraphics();
        // The block fits on the first page, so page 1 does not exist.
        assertEquals(Printable.PAGE_EXISTS, context.print(g2, new PageFormat(), 0));
        assertEquals(Printable.NO_SUCH_PAGE, context.print(g2, new PageFormat(), 1));
        assertTrue(drawnPixels(page) > 0);

        BufferedImage image = blank(500, 200);
        // Draws onto the image's own graphics, not the page's.
        context.printComponentForImage(image.getGraphics(), 500, 200, main.getName());
        assertTrue(drawnPixels(image) > 0);
    }

    private BufferedImage blank(int width, int height) {
        // Filled with the panel background so that drawnPixels counts only what the context drew.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        g2.setColor(context.getViewSettings().getCfcPanelBackground());
        g2.fillRect(0, 0, width, height);
        return image;
    }

    private int drawnPixels(BufferedImage image) {
        int background = context.getViewSettings().getCfcPanelBackground().getRGB();
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Counts every pixel whose RGB differs from the background's.
                count += image.getRGB(x, y) != background ? 1 : 0;
            }
        }
        return count;
    }
}
