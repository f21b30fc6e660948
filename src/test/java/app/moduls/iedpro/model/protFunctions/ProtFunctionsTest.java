/*
 * Checks that ProtFunctions keeps the model's protection-function library listing exactly the
 * functions not currently placed, in the order of the last memento list. Each memento's lib block
 * has maxUseCount 1, so placing one instance makes it unusable and removes it from the library,
 * and removing the instance puts it back at its place in model order. The test instance is itself
 * registered as a listener and counts change events in changes. A later refactor with a shorter,
 * reordered list drops functions that are gone and removes their instances.
 */
package app.moduls.iedpro.model.protFunctions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.moduls.iedpro.model.blockEditor.Block;
import app.moduls.iedpro.model.blockEditor.BlockObject;
import app.moduls.iedpro.model.blockEditor.CFCModel;
import app.moduls.iedpro.model.blockEditor.lib.LibBlockMemento;
import app.moduls.iedpro.model.blockEditor.lib.PrimitiveLib;
import app.moduls.iedpro.model.params.Params;
import app.moduls.iedpro.model.protFunctions.event.ProtFunctionsEvent;

import com.velvefen.util.fb.core.notification.ListenerUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The protection library holds exactly the unused protection functions, in model order.
 */
class ProtFunctionsTest {

    private CFCModel model = new CFCModel();
    /**
     * Field initialisers run in order, so lib is read from the model before ProtFunctions is built
     * around it.
     */
    private PrimitiveLib lib = model.getProtFunctionLib();
    private ProtFunctions protFunctions = new ProtFunctions(lib);
    private int changes;

    /**
     * Matches the listener name "changeProtFunctions" registered in the test.
     */
    public void onChangeProtFunctions(ProtFunctionsEvent e) {
        changes++;
    }

    private static List<ProtFunctionMemento> mementos(String... names) {
        List<ProtFunctionMemento> list = new ArrayList<ProtFunctionMemento>();
        for (String name : names) {
            LibBlockMemento libBlock = new LibBlockMemento();
            libBlock.setName(name);
            // A use count of 1 is what ties "placed" to "absent from the library".
            libBlock.setMaxUseCount(1);
            list.add(new ProtFunctionMemento(libBlock, new Params()));
        }
        return list;
    }

    private List<String> libNames() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < lib.getBlockCount(); i++) {
            names.add(lib.getBlock(i).getName());
        }
        return names;
    }

    private BlockObject use(Block main, String name) {
        // The index comes from the fixed order of the first refactor, so this helper is only valid
        // before the reordering. An unknown name gives indexOf -1.
        Block block = protFunctions.getProtFunctionByIndex(List.of("I>", "I>>", "U<").indexOf(name)).getLibBlock();
        BlockObject blockObject = new BlockObject(main, block);
        main.addBlockObject(blockObject);
        return blockObject;
    }

    @Test
    void libraryHoldsTheUnusedFunctions() throws Exception {
        model.createMainBlock();
        Block main = model.getMainBlock();
        ListenerUtils.addListener(protFunctions, this, "changeProtFunctions");
        protFunctions.refactoryProtFunction(mementos("I>", "I>>", "U<"));
        assertEquals(List.of("I>", "I>>", "U<"), libNames());
        BlockObject middle = use(main, "I>>");
        assertEquals(List.of("I>", "U<"), libNames());
        assertFalse(protFunctions.getProtFunctionByIndex(1).getLibBlock().isUseable());
        BlockObject last = use(main, "U<");
        use(main, "I>");
        assertEquals(List.of(), libNames());
        // Functions come back in model order, not in removal order: I>> first, then U< after it.
        middle.remove();
        assertEquals(List.of("I>>"), libNames());
        last.remove();
        assertEquals(List.of("I>>", "U<"), libNames());
        // One refactor, three placements and two removals give 6 change events.
        assertEquals(6, changes);

        // Index 0 is I>, which is still placed. The next refactor omits it, so its instance must
        // leave main.
        Block used = protFunctions.getProtFunctionByIndex(0).getLibBlock();
        protFunctions.refactoryProtFunction(mementos("U<", "I>>"));
        assertEquals(List.of("U<", "I>>"), libNames());
        assertEquals(2, protFunctions.getProtFunctionCount());
        assertFalse(main.getBlockObjects().stream().anyMatch(b -> b.getBlock() == used));
        // Library order follows the new memento list, and index 1 of ProtFunctions matches block 1
        // of the library.
        assertSame(lib.getBlock(1), protFunctions.getProtFunctionByIndex(1).getLibBlock());

        ProtFunctions withoutLib = new ProtFunctions(null);
        // A ProtFunctions with no library still takes a memento list and counts it.
        withoutLib.refactoryProtFunction(mementos("I>"));
        assertEquals(1, withoutLib.getProtFunctionCount());
    }
}
