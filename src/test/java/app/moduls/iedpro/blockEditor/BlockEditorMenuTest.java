/*
 * Opens the editor's right-click menus on a real BlockEditorContext inside a shown frame and
 * clicks their items, then checks the model and the views. The model, symbol table, protection
 * functions and primitive library all come from an IedDevice, so the item labels and symbol names
 * are that device's. A JUnit interceptor runs setUp, each test and tearDown on the event dispatch
 * thread. The item helper right-presses a cell and searches the context's popup, including
 * submenus, for a label, so the same call both opens the menu and returns the item to click or
 * inspect.
 */
package app.moduls.iedpro.blockEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.components.editor.cfcEditor.GridPoint;
import app.components.editor.cfcEditor.Viewable;
import app.components.editor.cfcEditor.ViewableLink;
import app.components.properties.BlockObjectPropertiesView;
import app.moduls.iedpro.model.blockEditor.Block;
import app.moduls.iedpro.model.blockEditor.CFCModel;
import app.moduls.iedpro.model.blockEditor.In;
import app.moduls.iedpro.model.blockEditor.Out;
import app.moduls.iedpro.model.blockEditor.Pin;
import app.moduls.iedpro.model.blockEditor.lib.LibBlockMemento;
import app.moduls.iedpro.model.blockEditor.lib.PrimitiveLibMemento;
import app.moduls.iedpro.model.protFunctions.ProtFunctions;
import app.moduls.iedpro.model.symbolTable.SymbolTable;
import app.moduls.iedpro.properties.BlockObjectPropertiesController;

import device.IedDevice;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import internationalization.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

/**
 * The editor's right-click menus on a real BlockEditorContext in a shown window, on the model,
 * symbols and libraries the program takes from the device stand-in. Cells are 14 pixels wide.
 * Everything runs on the event dispatch thread, as in the program: Swing's menu state is not
 * shared safely with another thread.
 */
@ExtendWith(BlockEditorMenuTest.OnEventDispatchThread.class)
class BlockEditorMenuTest {

    /**
     * Pixels per cell, used to turn cell coordinates into event positions.
     */
    private static final double CELL = 14;

    private final CFCModel model = new CFCModel();
    private final SymbolTable symbols = new SymbolTable();
    private Block main;
    private BlockEditorContext context;
    private JFrame frame;

    static {
        // Sets MouseEvent up before any window is shown: done later on this thread, its setup can
        // wait on the toolkit lock held by the toolkit thread, which waits for that setup.
        MouseEvent.getMouseModifiersText(0);
    }

    /** Runs the setup, each test and the teardown on the event dispatch thread. */
    static class OnEventDispatchThread implements InvocationInterceptor {

        @Override
        public void interceptBeforeEachMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> method,
                ExtensionContext extension) throws Throwable {
            run(invocation);
        }

        @Override
        public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> method,
                ExtensionContext extension) throws Throwable {
            run(invocation);
        }

        @Override
        public void interceptAfterEachMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> method,
                ExtensionContext extension) throws Throwable {
            run(invocation);
        }

        private static void run(Invocation<Void> invocation) throws Throwable {
            // A one-element array, because the lambda can neither throw the checked Throwable nor
            // assign a local variable.
            Throwable[] thrown = new Throwable[1];
            // Blocks the JUnit thread until the invocation has finished on the event dispatch
            // thread.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    invocation.proceed();
                } catch (Throwable failure) {
                    thrown[0] = failure;
                }
            });
            if (thrown[0] != null) {
                // Throws the captured failure itself on the JUnit thread, so a failed assertion
                // reports as the original error.
                throw thrown[0];
            }
        }
    }

    @BeforeEach
    void setUp() {
        IedDevice device = new IedDevice();
        model.createMainBlock();
        main = model.getMainBlock();
        symbols.setMemento(device.getSymbols());
        new ProtFunctions(model.getProtFunctionLib()).refactoryProtFunction(device.getProtFunctions());
        // The device's primitive library goes in at index 0; the test with the extra library adds
        // another at index 1.
        model.refactoryLibs(device.getPrimitiveLib(), 0);
        BlockObjectPropertiesController controller = new BlockObjectPropertiesController(symbols);
        controller.setPropertiesView(new BlockObjectPropertiesView());
        context = new BlockEditorContext(main, controller);
        // Gives the context the same symbol table as the controller, from which new inputs and
        // outputs take their symbols.
        context.setSymbolTable(symbols);
        frame = new JFrame();
        frame.add(new BlockEditor(context));
        frame.setSize(1000, 800);
        // The frame is shown so that the popups opened by right presses belong to a component that
        // is on screen.
        frame.setVisible(true);
    }

    @AfterEach
    void tearDown() {
        // Disposes the frame after each test, so a fresh one is shown the next time.
        frame.dispose();
    }

    private void mouse(int id, int x, int y, int button) {
        // No modifiers and a click count of 1; the cell middle at (x + 0.5) * 14, e.g. 37 pixels
        // for cell 2.
        context.dispatchEvent(new MouseEvent(context, id, 0, 0, (int) ((x + 0.5) * CELL), (int) ((y + 0.5) * CELL), 1, false, button));
    }

    private void click(int x, int y) {
        mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1);
        // Press and release only, without a MOUSE_CLICKED event; the link-drawing clicks in these
        // tests need no more.
        mouse(MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1);
    }

    /** Right-clicks the cell and returns the item labelled by the key (or the text), in submenus too. */
    private JMenuItem item(int x, int y, String label) {
        // A right press opens the context's popup for this cell, so each lookup sees the menu
        // built for that cell.
        mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON3);
        return find(context.popup, Properties.getAppInstance().getProperties(label));
    }

    /**
     * Depth first: the first item with that exact text is returned, and null when none matches,
     * which the tests read as the item being absent.
     */
    private static JMenuItem find(MenuElement menu, String text) {
        for (MenuElement element : menu.getSubElements()) {
            if (element instanceof JMenuItem && text.equals(((JMenuItem) element).getText())) {
                return (JMenuItem) element;
            }
            JMenuItem found = find(element, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private <T> T view(Class<T> type, int index) {
        // The index counts only views of that type, in the context's order.
        return context.getViewables().stream().filter(type::isInstance).map(type::cast).toList().get(index);
    }

    @Test
    void eachAddItemPlacesItsElementAtTheClickedCell() {
        item(2, 2, "blockEditor.menu.addIn").doClick();
        item(2, 6, "blockEditor.menu.addIn").doClick();
        item(30, 2, "blockEditor.menu.addOut").doClick();
        item(2, 10, "blockEditor.menu.addParameter").doClick();
        item(2, 14, "blockEditor.menu.addConstant").doClick();
        item(2, 18, "blockEditor.menu.addComment").doClick();
        // "AND" is a library block's name, which item looks up as text.
        item(15, 2, "AND").doClick();

        Class<?>[] kinds = {ViewableIn.class, ViewableIn.class, ViewableOut.class, ViewableParameter.class,
            ViewableConstant.class, ViewableComment.class, ViewableBlockObject.class};
        GridPoint[] cells = {new GridPoint(2, 2), new GridPoint(2, 6), new GridPoint(30, 2), new GridPoint(2, 10),
            new GridPoint(2, 14), new GridPoint(2, 18), new GridPoint(15, 2)};
        List<Viewable> viewables = context.getViewables();
        assertEquals(kinds.length, viewables.size());
        for (int i = 0; i < kinds.length; i++) {
            assertSame(kinds[i], viewables.get(i).getClass());
            assertEquals(cells[i], viewables.get(i).getGridPoint());
        }
        assertEquals("BREAKER_CLOSED", main.getIns().get(0).getName(), "the first ready I symbol");
        assertSame(symbols.getNextReadyISymbol(main.getIns().get(0).getSymbol()), main.getIns().get(1).getSymbol());
        assertEquals("TRIP", main.getOuts().get(0).getName());
        assertEquals("AND", main.getBlockObjects().get(0).getBlock().getName());
        assertEquals(1, main.getBlockParameters().size());
        assertEquals(1, main.getConstants().size());
        assertEquals(1, main.getComments().size());
    }

    @Test
    void inputsTakeTheValidISymbolsInOrderSkippingI03AndWrap() {
        for (int i = 0; i < 6; i++) {
            // Rows 0, 3, …, 15; the sixth input wraps back to the first name.
            item(2, 3 * i, "blockEditor.menu.addIn").doClick();
        }
        assertEquals(List.of("BREAKER_CLOSED", "BREAKER_OPEN", "REMOTE", "CURRENT_L1", "VOLTAGE_L1", "BREAKER_CLOSED"),
                main.getIns().stream().map(In::getName).toList());
    }

    @Test
    void eachOutputTakesAFreeSymbolAndAddOutputIsOffWhenNoneIsLeft() {
        String[] names = {"TRIP", "CLOSE", "ALARM", "LED_1"};
        for (int i = 0; i < names.length; i++) {
            item(2, 2 + 3 * i, "blockEditor.menu.addOut").doClick();
            assertEquals(names[i], main.getOuts().get(i).getName());
        }
        // After four outputs no free symbol is left, so the item is shown but disabled.
        assertFalse(item(2, 30, "blockEditor.menu.addOut").isEnabled());
    }

    @Test
    void aProtectionFunctionLeavesItsSubmenuUntilDeletedAndAnUnusableBlockIsOff() {
        item(2, 2, "PTOC").doClick();
        // Once placed, the protection function is gone from the menu.
        assertNull(item(2, 30, "PTOC"));
        // (3, 3) lies inside the block object placed at (2, 2), so the menu's delete acts on it.
        item(3, 3, "blockEditor.menu.delete").doClick();
        assertTrue(main.getBlockObjects().isEmpty());
        assertTrue(context.getViewables().isEmpty());
        assertNotNull(item(2, 30, "PTOC"));

        LibBlockMemento once = new LibBlockMemento();
        once.setName("ONCE");
        // A use limit of 1, so one instance makes the block unusable.
        once.setMaxUseCount(1);
        PrimitiveLibMemento extra = new PrimitiveLibMemento("EXTRA");
        extra.add(once);
        // Adds the extra library at index 1, beside the device's primitive library.
        model.refactoryLibs(extra, 1);
        JMenuItem onceItem = item(2, 2, "ONCE");
        assertTrue(onceItem.isEnabled());
        onceItem.doClick();
        assertFalse(item(2, 30, "ONCE").isEnabled());
        assertTrue(item(2, 30, "AND").isEnabled(), "a primitive without a use limit stays usable");
    }

    @Test
    void deleteRemovesALinkedElementWithItsLinksAndAParameterFromTheModel() {
        item(0, 0, "blockEditor.menu.addIn").doClick();
        item(20, 0, "AND").doClick();
        item(40, 0, "blockEditor.menu.addOut").doClick();
        item(0, 20, "blockEditor.menu.addParameter").doClick();
        // The first line runs from the input's pin through (10, 3) to the AND's input A at (20,
        // 3); the second runs from (29, 3) through (35, 3) and (35, 0) to the output at (40, 0).
        click(9, 0);
        click(10, 3);
        click(20, 3);
        click(29, 3);
        click(35, 3);
        click(35, 0);
        click(40, 0);
        Pin in = main.getIns().get(0).getPin();
        Pin out = main.getOuts().get(0).getPin();
        assertNotNull(in.getLink());
        assertNotNull(out.getLink());

        // (25, 1) lies inside the AND placed at (20, 0); deleting it takes both its links from the
        // model and the drawing.
        item(25, 1, "blockEditor.menu.delete").doClick();
        assertTrue(main.getBlockObjects().isEmpty());
        assertNull(in.getLink());
        assertNull(out.getLink());
        assertTrue(context.getViewables().stream().noneMatch(ViewableLink.class::isInstance));

        // Deleting the parameter's view also removes the model parameter, leaving only the input
        // and the output views.
        item(1, 20, "blockEditor.menu.delete").doClick();
        assertTrue(main.getBlockParameters().isEmpty(), "the model parameter goes with its view");
        assertEquals(2, context.getViewables().size());
    }

    @Test
    void theExecutionOrderItemsReorderTwoBlockObjects() {
        item(2, 2, "AND").doClick();
        item(20, 2, "OR").doClick();
        ViewableBlockObject or = view(ViewableBlockObject.class, 1);
        // OR was added last and is at index 1 of 2, so it cannot go further back.
        assertFalse(item(21, 3, "Send backward").isEnabled());
        // Bring to front moves OR to index 0, before AND.
        item(21, 3, "Bring to front").doClick();
        assertEquals(0, main.getBlockObjects().indexOf(or.getBlockObject()), "the badge shows the index");
        assertSame(or, view(ViewableBlockObject.class, 0), "it is drawn first");
        assertFalse(item(21, 3, "Bring forward").isEnabled());
        // Send backward moves it one step, from index 0 back to 1.
        item(21, 3, "Send backward").doClick();
        assertEquals(1, main.getBlockObjects().indexOf(or.getBlockObject()));
    }

    @Test
    void copyAndPastePutACopyAtTheClickedCellAndPrintAndExportAreOffered() {
        item(2, 2, "AND").doClick();
        // Copies the AND under (3, 3); the paste below puts the copy at the cell right-pressed for
        // the menu.
        item(3, 3, "blockEditor.menu.copy").doClick();
        item(30, 20, "blockEditor.menu.paste").doClick();
        assertEquals(2, main.getBlockObjects().size());
        assertEquals(new GridPoint(30, 20), view(ViewableBlockObject.class, 1).getGridPoint());

        item(2, 40, "blockEditor.menu.addIn").doClick();
        item(3, 40, "blockEditor.menu.copy").doClick();
        item(2, 44, "blockEditor.menu.paste").doClick();
        // A pasted input keeps the copied input's symbol rather than taking a new one.
        assertSame(main.getIns().get(0).getSymbol(), main.getIns().get(1).getSymbol(), "bound again to its symbol");

        for (int y = 2; y <= 10; y += 4) {
            // Three outputs at rows 2, 6 and 10 take TRIP, CLOSE and ALARM.
            item(60, y, "blockEditor.menu.addOut").doClick();
        }
        item(61, 10, "blockEditor.menu.copy").doClick();
        // ALARM is copied and then deleted, and CLOSE is deleted too, leaving only TRIP in use.
        item(61, 10, "blockEditor.menu.delete").doClick();
        item(61, 6, "blockEditor.menu.delete").doClick();
        for (int i = 0; i < 4; i++) {
            // Four pastes of the ALARM copy: the first gets ALARM, which is free again, the next
            // two get the first free symbols CLOSE and LED_1, and the fourth adds nothing because
            // no symbol is left.
            item(60, 20 + 4 * i, "blockEditor.menu.paste").doClick();
        }
        assertEquals(List.of("TRIP", "ALARM", "CLOSE", "LED_1"), main.getOuts().stream().map(Out::getName).toList(),
                "its copy's symbol while unused, then the first unused, then none is pasted");
        assertTrue(item(30, 40, "blockEditor.menu.print").isEnabled());
        assertTrue(item(30, 40, "blockEditor.menu.exportImage").isEnabled());
    }

    @Test
    void negateTogglesAPinBetweenNormalAndNegated() {
        item(20, 0, "AND").doClick();
        ViewableBlockPin pinA = (ViewableBlockPin) view(ViewableBlockObject.class, 0).getViewablePin(0);
        for (int type : new int[] {Pin.NEGATED, Pin.NORMAL}) {
            // (20, 3) is the AND's input A; the right press opens that pin's own popup instead of
            // the context's.
            mouse(MouseEvent.MOUSE_PRESSED, 20, 3, MouseEvent.BUTTON3);
            JPopupMenu popup = pinA.popup;
            find(popup, Properties.getAppInstance().getProperties("blockEditor.menu.negate")).doClick();
            // Each click flips the type, first to negated and then back to normal.
            assertEquals(type, pinA.getPin().getPinType());
        }
    }
}
