/*
 * Drives a BlockEditorContext the way a user would, clicking grid cells to place objects and draw
 * links. It then copies, pastes, removes and exports through the context's own methods. Each test
 * gets a fresh model and main block from setUp, and linkedPair builds the shared layout of an
 * input linked to a block object's input A. Positions are grid cells, turned into pixels by CELL.
 */
package app.moduls.iedpro.blockEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.components.editor.cfcEditor.GridPoint;
import app.components.editor.cfcEditor.Viewable;
import app.components.editor.cfcEditor.ViewableLink;
import app.components.properties.BlockObjectPropertiesView;
import app.moduls.iedpro.model.blockEditor.Block;
import app.moduls.iedpro.model.blockEditor.BlockMemento;
import app.moduls.iedpro.model.blockEditor.BlockObject;
import app.moduls.iedpro.model.blockEditor.CFCModel;
import app.moduls.iedpro.model.blockEditor.Comment;
import app.moduls.iedpro.model.blockEditor.In;
import app.moduls.iedpro.model.blockEditor.InMemento;
import app.moduls.iedpro.model.blockEditor.Pin;
import app.moduls.iedpro.model.symbolTable.SymbolTable;
import app.moduls.iedpro.properties.BlockObjectPropertiesController;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Copy, paste and image export through a real BlockEditorContext on the main block. Cells are 14
 * pixels at the default zoom.
 */
class BlockEditorClipboardTest {

    private static final int CELL = 14;

    /**
     * JUnit makes a new instance for each test, so each test starts from an empty model.
     */
    private final CFCModel model = new CFCModel();
    private Block main;
    private BlockEditorContext context;

    @BeforeEach
    void setUp() {
        model.createMainBlock();
        main = model.getMainBlock();
        BlockObjectPropertiesController controller = new BlockObjectPropertiesController(new SymbolTable());
        controller.setPropertiesView(new BlockObjectPropertiesView());
        context = new BlockEditorContext(main, controller);
        new BlockEditor(context);
        // At 14 pixels a cell this is about 71 by 57 cells.
        context.setSize(1000, 800);
    }

    /** A block with one input A and the given use limit (0: none). */
    private Block block(String name, int maxUseCount) {
        BlockMemento memento = new BlockMemento();
        memento.setName(name);
        memento.setMaxUseCount(maxUseCount);
        memento.add(inMemento("A"));
        return new Block(model, memento);
    }

    private static InMemento inMemento(String name) {
        InMemento memento = new InMemento();
        memento.setName(name);
        return memento;
    }

    private void click(int x, int y) {
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            // Sends press, release and click at the centre of cell (x, y); cell (20, 0) becomes
            // pixel (287, 7).
            context.dispatchEvent(new MouseEvent(context, id, 0, 0, (int) ((x + 0.5) * CELL), (int) ((y + 0.5) * CELL), 1,
                    false, MouseEvent.BUTTON1));
        }
    }

    /** An input at (0, 0) linked through (10, 3) to input A of a block object at (20, 0); their views. */
    private List<Viewable> linkedPair(Block of) {
        // The click before each add sets where that object appears: the input at (0, 0) and the
        // block object at (20, 0).
        click(0, 0);
        main.addIn(new In(main, inMemento("I"), false, false));
        click(20, 0);
        main.addBlockObject(new BlockObject(main, of));
        // Starting at cell (9, 0) beside the input, these clicks route the link through (10, 3),
        // and the last one, at (20, 3), ends on input A.
        click(9, 0);
        click(10, 3);
        click(20, 3);
        // Copied because the caller adds to the returned list; a subList view would write through
        // into the context's own list of viewables.
        return new ArrayList<>(context.getViewables().subList(0, 2));
    }

    private static Pin source(BlockObject blockObject) {
        Pin a = blockObject.getInPin(0);
        return a.getLink().getOtherPin(a);
    }

    @Test
    void aLinkedPairAndACommentPastedTwiceAreIndependentCopiesThatOutliveTheOriginals() {
        List<Viewable> originals = linkedPair(block("AND", 0));
        click(2, 12);
        main.addComment(new Comment(main), 3, 8);
        main.getComments().get(0).setComment("note");
        originals.add(context.getViewables().get(context.getViewables().size() - 1));
        // Fills the system clipboard with ordinary text before anything is copied.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("text"), null);
        assertFalse(context.isPasteable(), "another program's text is no copy of ours");

        context.selectViewables(originals);
        context.copySelected();
        assertTrue(context.isPasteable());
        context.paste(new GridPoint(0, 20));
        // One copy is pasted twice, giving two separate sets. The second paste, at (40, 20), puts
        // the block object at (60, 20) and the comment at (42, 32). That is an offset of (40, 20)
        // from the originals at (20, 0) and (2, 12).
        context.paste(new GridPoint(40, 20));

        // Block object names take the next free number: the original AND_1, then AND_2 and AND_3
        // for the copies.
        assertEquals(List.of("AND_1", "AND_2", "AND_3"), main.getBlockObjects().stream().map(BlockObject::getName).toList());
        assertEquals(3, main.getIns().size());
        for (int i = 1; i < 3; i++) {
            assertSame(main.getIns().get(i).getPin(), source(main.getBlockObjects().get(i)), "each copy links its own input");
            assertEquals("note", main.getComments().get(i).getComment());
        }
        assertSame(main.getBlockObjects().get(2), ((ViewableBlockObject) context.findFirstViewable(new GridPoint(60, 20))).getBlockObject());
        assertSame(ViewableComment.class, context.findFirstViewable(new GridPoint(42, 32)).getClass());
        ViewableLink link = (ViewableLink) context.findFirstViewable(new GridPoint(50, 21));
        assertSame(main.getBlockObjects().get(2).getInPin(0).getLink(), link.getLinkGroup().getLink());
        // The pasted link runs from (50, 20) to (59, 23), which is the original route moved by the
        // same (40, 20).
        assertEquals(new GridPoint(50, 20), link.getLinkGroup().getFirst().getStart());
        assertEquals(new GridPoint(59, 23), link.getLinkGroup().getLast().getEnd());

        // The originals are still the selection, so this removes AND_1 with its input, link and
        // comment, while the copies stay linked.
        context.removeSelected();
        assertEquals(List.of("AND_2", "AND_3"), main.getBlockObjects().stream().map(BlockObject::getName).toList());
        assertSame(main.getIns().get(0).getPin(), source(main.getBlockObjects().get(0)));
        assertEquals(2, main.getComments().size());

        assertTrue(context.isPasteable());
        // The clipboard still holds the copy after its originals are gone.
        context.paste(new GridPoint(0, 40));
        BlockObject third = main.getBlockObjects().get(2);
        assertEquals("AND_1", third.getName(), "the originals' name is free again");
        assertSame(main.getIns().get(2).getPin(), source(third));
        assertEquals(3, main.getComments().size());
    }

    @Test
    void aBlockNoLongerUsableIsLeftOutWithItsLink() {
        Block once = block("ONCE", 1);
        context.selectViewables(linkedPair(once));
        context.copySelected();
        context.paste(new GridPoint(0, 20));

        // The limit of 1 is already used up by the object on the diagram. So the paste adds no
        // block object, and the link to it is dropped.
        assertEquals(1, main.getBlockObjects().size());
        assertEquals(2, main.getIns().size(), "the input is pasted");
        assertNull(main.getIns().get(1).getPin().getLink());
        // The ONCE block still counts only its first use.
        assertEquals(1, once.getChildCount());
    }

    @Test
    void exportWritesAPngOfTheDiagramsSize(@TempDir Path dir) throws Exception {
        linkedPair(block("AND", 0));
        ViewableBlockObject blockObject = (ViewableBlockObject) context.getViewables().get(1);
        File file = dir.resolve("main.png").toFile();
        context.writeImage(file);

        BufferedImage image = ImageIO.read(file);
        // The image spans from column 0, where the input sits, to the right edge of the block
        // object at column 20; its height is the block object's height.
        assertEquals((20 + blockObject.getGridWidth()) * CELL, image.getWidth());
        assertEquals(blockObject.getGridHeight() * CELL, image.getHeight());
        int background = context.getViewSettings().getCfcPanelBackground().getRGB();
        // Cell (5, 1) is pixel (70, 14); its colour must differ from the panel background taken
        // from the view settings.
        assertNotEquals(background, image.getRGB(5 * CELL, CELL), "the input is drawn");
    }
}
