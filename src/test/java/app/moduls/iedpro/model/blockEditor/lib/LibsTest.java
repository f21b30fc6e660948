/*
 * Checks how CFCModel registers blocks and primitive libraries and how refactoryLibs merges a
 * library memento into its list of libraries. The helpers build lib block mementos, each with
 * update code and one input named "in", and wrap them into a PrimitiveLibMemento. The single test
 * runs in a fixed order: listeners first, then the main block, a sub block and an extra library,
 * then three refactoryLibs rounds that each depend on the state left by the one before, and
 * finally lookups by name.
 */
package app.moduls.iedpro.model.blockEditor.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.moduls.iedpro.model.blockEditor.Block;
import app.moduls.iedpro.model.blockEditor.BlockObject;
import app.moduls.iedpro.model.blockEditor.CFCModel;
import app.moduls.iedpro.model.blockEditor.InMemento;
import app.moduls.iedpro.model.blockEditor.event.BlockEvent;
import app.moduls.iedpro.model.blockEditor.event.LibEvent;

import com.velvefen.util.fb.core.notification.ListenerUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The model's blocks and libraries.
 */
class LibsTest {

	/** Records the model's events. */
	public static class Recorder {
		public List<Object> events = new ArrayList<Object>();

		/**
		 * Called for the "addBlock" listener registered on the model.
		 */
		public void onAddBlock(BlockEvent e) {
			events.add(e);
		}

		/**
		 * Called for the "addLib" listener registered on the model.
		 */
		public void onAddLib(LibEvent e) {
			events.add(e);
		}
	}

	static LibBlockMemento libBlock(String name, String code) {
		LibBlockMemento memento = new LibBlockMemento();
		memento.setName(name);
		memento.setUpdateFunctionCode(code);
		// Every lib block gets one input, so instances placed from it have a pin.
		InMemento in = new InMemento();
		in.setName("in");
		memento.add(in);
		return memento;
	}

	static PrimitiveLibMemento lib(String name, LibBlockMemento... blocks) {
		PrimitiveLibMemento memento = new PrimitiveLibMemento(name);
		for (LibBlockMemento block : blocks) {
			memento.add(block);
		}
		return memento;
	}

	@Test
	void modelAndLibraries() throws Exception {
		CFCModel model = new CFCModel();
		Recorder recorder = new Recorder();
		ListenerUtils.addListener(model, recorder, "addBlock");
		ListenerUtils.addListener(model, recorder, "addLib");
		model.createMainBlock();
		Block main = model.getMainBlock();
		Block sub = new Block(model, "SUB");
		model.addBlock(sub);
		assertSame(sub, model.getBlock("SUB"));
		PrimitiveLib extra = new PrimitiveLib(model, "EXTRA");
		model.addLib(extra);
		// Three events in all, and the LibEvent for extra sits at index 2, so it is the last one
		// recorded.
		assertEquals(3, recorder.events.size());
		assertSame(extra, ((LibEvent) recorder.events.get(2)).getLib());

		// Index 0 puts the new BASIC library first. The OR instance placed next lets the following
		// round show what happens to instances of a dropped block.
		model.refactoryLibs(lib("BASIC", libBlock("AND", "and();"), libBlock("OR", "or();")), 0);
		PrimitiveLib basic = model.getLib(0);
		LibBlock and = basic.getBlock(0);
		assertEquals("and();", and.getUpdateFunctionCode());
		assertEquals(Block.LIB_BLOCK, and.getBlockType());
		assertSame(basic, and.getParentLib());
		main.addBlockObject(new BlockObject(main, basic.getBlock(1)));
		model.deleteLib(extra);
		assertEquals(1, model.getLibsCount());

		// A memento with an existing library name updates that library in place. AND keeps its
		// object identity, takes the new code and moves to memento order, while OR is dropped
		// together with its instance.
		model.refactoryLibs(lib("BASIC", libBlock("NOT", "not();"), libBlock("AND", "and2();")), 0);
		assertSame(basic, model.getLib(0));
		assertEquals(List.of("NOT", "AND"), List.of(basic.getBlock(0).getName(), basic.getBlock(1).getName()));
		assertSame(and, basic.getBlock(1));
		assertEquals("and2();", and.getUpdateFunctionCode());
		assertEquals(2, basic.getBlockCount());
		assertTrue(main.getBlockObjects().isEmpty());

		// TIMERS is inserted at index 1. Merging BASIC again at index 2 reuses the same library
		// object, which then sits at index 1.
		model.refactoryLibs(lib("TIMERS"), 1);
		assertEquals("TIMERS", model.getLib(1).getName());
		model.refactoryLibs(lib("BASIC"), 2);
		assertSame(basic, model.getLib(1));

		main.addBlockObject(new BlockObject(main, and));
		// The expected results here depend on order: AND is not found while sub still exists, and
		// is found after sub is removed.
		assertNull(model.findBlockEquals("AND"));
		sub.remove();
		assertSame(main, model.findBlockEquals("MAIN"));
		assertSame(and, model.findBlockEquals("AND"));
	}
}
