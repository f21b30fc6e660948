/*
 * Exercises the block editor model on one CFCModel whose main block is created in the constructor,
 * so each test starts from a model that already has a main block. Helpers build block definitions
 * from mementos, place instances on the main block and link pins at both ends. The tests then
 * drive the model and check its lists, the generated names and the events caught by a Recorder
 * registered through ListenerUtils. Listeners are always added before the actions whose events are
 * checked, because the Recorder only sees events raised after registration.
 */
package app.moduls.iedpro.model.blockEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.moduls.iedpro.model.blockEditor.event.BlockObjectEvent;
import app.moduls.iedpro.model.blockEditor.event.CommentEvent;
import app.moduls.iedpro.model.blockEditor.event.ConnectorEvent;
import app.moduls.iedpro.model.blockEditor.event.PinEvent;

import com.velvefen.util.fb.core.notification.ListenerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Blocks, their instances, parameters, links and connectors.
 */
class BlockModelTest {

	/**
	 * JUnit 5 creates a new test instance for every test method by default, so each test gets its
	 * own model and no state leaks between tests.
	 */
	private CFCModel model = new CFCModel();
	private Block main;

	/**
	 * This runs before each test body, and it must, because place() and most element constructors
	 * need main to exist.
	 */
	BlockModelTest() {
		model.createMainBlock();
		main = model.getMainBlock();
	}

	/** Records the events of any list it is registered with. */
	public static class Recorder {
		/**
		 * Events are kept in arrival order, so tests read the first matching entry or the last one
		 * by index. Each on… method pairs with a listener name passed to
		 * ListenerUtils.addListener, for example onCommentAdd with "commentAdd".
		 */
		public List<Object> events = new ArrayList<Object>();

		public void record(Object event) {
			events.add(event);
		}

		public void onCommentAdd(Object e) { record(e); }
		public void onBlockChange(Object e) { record(e); }
		public void onBlockObjectChange(Object e) { record(e); }
		public void onAddPin(Object e) { record(e); }
		public void onConnectorChange(Object e) { record(e); }
	}

	/**
	 * Ins are added before outs, each in array order, so index 0 of getIns() is ins[0]. A
	 * maxUseCount of 0 is used for blocks placed many times, and 2 for the use-count test.
	 */
	static Block block(CFCModel model, String name, int maxUseCount, String[] ins, String[] outs) {
		BlockMemento memento = new BlockMemento();
		memento.setName(name);
		memento.setMaxUseCount(maxUseCount);
		for (String in : ins) {
			InMemento inMemento = new InMemento();
			inMemento.setName(in);
			memento.add(inMemento);
		}
		for (String out : outs) {
			OutMemento outMemento = new OutMemento();
			outMemento.setName(out);
			memento.add(outMemento);
		}
		return new Block(model, memento);
	}

	/**
	 * The instance is built for main and also added to main's block object list, and the naming
	 * and use-count checks depend on both steps.
	 */
	private BlockObject place(Block block) {
		BlockObject blockObject = new BlockObject(main, block);
		main.addBlockObject(blockObject);
		return blockObject;
	}

	/**
	 * The Link constructor only receives the two pins, so each pin is told of the link separately.
	 * Without both connectingLink calls, getLink and getOtherSide on that side would not see the
	 * link.
	 */
	static Link connect(Pin start, Pin end) {
		Link link = new Link(start, end);
		start.connectingLink(link);
		end.connectingLink(link);
		return link;
	}

	@Test
	void blockContents() throws Exception {
		Recorder recorder = new Recorder();
		ListenerUtils.addListener(main, recorder, "commentAdd");
		ListenerUtils.addListener(main, recorder, "blockChange");
		In a = new In(main), b = new In(main);
		a.setName("a");
		b.setName("b");
		main.addIn(a);
		// pasteIn appends b after a, so moving b up yields the order [b, a].
		main.pasteIn(b);
		assertTrue(main.moveInUp(b));
		assertEquals(List.of(b, a), main.getIns());
		a.remove();
		assertEquals(List.of(b), main.getIns());
		Out out = new Out(main);
		main.addOut(out);
		// Pasting the already added out gives main a second out, hence the size of 2.
		out.paste(main);
		assertEquals(2, main.getOuts().size());
		Block and = block(model, "AND", 0, new String[] {}, new String[] {});
		BlockObject first = place(and), second = place(and);
		second.moveBlockObjectUp(true);
		assertEquals(List.of(second, first), main.getBlockObjects());
		Comment comment = new Comment(main);
		// The recorded event reports width 8 and height 4, so the two numbers are given as height,
		// then width.
		main.addComment(comment, 4, 8);
		CommentEvent event = (CommentEvent) recorder.events.stream()
				.filter(e -> e instanceof CommentEvent).findFirst().get();
		assertEquals(8, event.getWidth());
		assertEquals(4, event.getHeight());
		new Comment(main, comment.copy(), 8, 4).remove();
		comment.remove();
		assertTrue(main.getComments().isEmpty());
		Constant constant = new Constant(main, "c");
		constant.setSignalType(0);
		main.addConstant(constant);
		// The memento constructor alone puts the pasted constant into main's list, with no
		// addConstant call, which is why removing the original leaves exactly [pasted].
		Constant pasted = new Constant(main, constant.copy());
		constant.remove();
		assertEquals(List.of(pasted), main.getConstants());
		a.setSignalType(1);
		out.setSignalType(1);
		// Copies keep the signal type of their source at copy time: a and out were set to 1, while
		// the constant was copied after being set to 0.
		assertEquals(List.of(1, 1, 0), List.of(new In(main, a.copy(), false, false).getSignalType(),
				new Out(false, main, out.copy()).getSignalType(), pasted.getSignalType()));
		main.addLocal(new Local(main, 0, "l", 2, ""));
		assertEquals("l", main.getLocals().get(0).getName());
	}

	@Test
	void nameSuffixesPasteRenumberingAndUseCounts() throws Exception {
		Block timer = block(model, "Timer", 2, new String[] {}, new String[] {});
		// Instances get the block name with a running suffix starting at 1. With maxUseCount 2,
		// two placements make the block unusable.
		BlockObject t1 = place(timer), t2 = place(timer);
		assertEquals("Timer_1", t1.getName());
		assertEquals("Timer_2", t2.getName());
		assertFalse(timer.isUseable());
		// Creating an instance from a copied memento still succeeds after the limit is reached,
		// and it takes the next suffix, 3.
		BlockObject t3 = new BlockObject(main, timer, t2.copy(new HashMap<>()), new HashMap<>());
		assertEquals("Timer_3", t3.getName());
		t1.remove();
		t2.remove();
		assertTrue(timer.isUseable());
		BlockObjectMemento memento = t3.copy(new HashMap<>());
		memento.setName("Free");
		// A free name in the memento is kept as is. Reusing the same memento a second time clashes
		// with "Free" and yields "Free_1".
		assertEquals("Free", new BlockObject(main, timer, memento, new HashMap<>()).getName());
		memento.setName("Free");
		assertEquals("Free_1", new BlockObject(main, timer, memento, new HashMap<>()).getName());
		BlockParameter k1 = new BlockParameter(main, 0, "k", "1"), k2 = new BlockParameter(main, 0, "k", "2");
		main.addParameter(k1);
		main.addParameter(k2);
		// Parameters are suffixed like instances, so the second "k" becomes k_2, and renaming it
		// to the taken k_1 throws.
		assertEquals("k_2", k2.getName());
		assertThrows(DuplicateNameException.class, () -> k2.setName("k_1"));
		// Neither rename takes effect: main keeps MAIN, and timer cannot take the name MAIN.
		main.setName("Other");
		timer.setName("MAIN");
		assertEquals("MAIN", main.getName());
		assertEquals("Timer", timer.getName());
	}

	@Test
	void instanceFollowsItsBlock() throws Exception {
		Block and = block(model, "AND", 0, new String[] {"in1", "in2"}, new String[] {"out"});
		BlockObject first = place(and), other = place(and);
		Recorder recorder = new Recorder();
		ListenerUtils.addListener(first, recorder, "addPin");
		ListenerUtils.addListener(first, recorder, "blockObjectChange");
		In source = new In(main);
		// in2 is taken from the block definition, not from an instance, so the changes below are
		// made to the block and must reach every instance.
		In in2 = and.getIns().get(1);
		connect(first.getInPin(1), source.getPin());

		// Changing the pin count on one instance changes it on every instance of the same block.
		// The pin events seen by the recorder carry types 0 and 1, in that order.
		first.setInPinsNo(3);
		assertEquals(3, other.getInPinsNo());
		assertEquals(List.of(0, 1), recorder.events.stream().filter(e -> e instanceof PinEvent)
				.map(e -> ((PinEvent) e).getType()).toList());
		first.setInPinsNo(2);
		assertEquals(2, other.getInPinsNo());
		assertTrue(and.moveInUp(in2));
		assertEquals(3, ((BlockObjectEvent) recorder.events.get(recorder.events.size() - 1)).getType());
		assertEquals(2, first.getPinPosition(first.getPin(in2)));

		// Removing an input from the block removes the matching pin from its instances, and the
		// link that pin held to source is dropped as well.
		in2.remove();
		assertEquals(1, first.getInPinsNo());
		assertNull(source.getPin().getLink());

		// A parameter added to the block shows up on existing instances with the block's value.
		and.addParameter(new BlockParameter(and, 0, "t", "5"));
		assertEquals("5", other.getParameters().get(0).getValue());
		Map<Pin, PinMemento> pins = new HashMap<>();
		BlockObject pasted = new BlockObject(main, and, first.copy(pins), new HashMap<>());
		// The pasted copy reflects the block as it is now: one in, one out and one parameter.
		assertEquals(List.of(1, 1, 1), List.of(pasted.getInPinsNo(), pasted.getOutPinsNo(), pasted.getParameters().size()));

		// Removing the block removes all its instances from main, and the last event on first then
		// carries type 1.
		and.remove();
		assertTrue(main.getBlockObjects().isEmpty());
		assertEquals(1, ((BlockObjectEvent) recorder.events.get(recorder.events.size() - 1)).getType());
	}

	@Test
	void linksAndConnectors() throws Exception {
		Block and = block(model, "AND", 0, new String[] {"in"}, new String[] {"out"});
		// Three separate AND instances: the output of the first and the inputs of the second and
		// third.
		Pin out = place(and).getOutPin(0), inB = place(and).getInPin(0), inC = place(and).getInPin(0);
		Link direct = connect(out, inB);
		assertEquals(List.of(out), inB.getOtherSide());
		direct.remove();
		assertNull(out.getLink());

		// On a connector, pin 0 is the input side and pins 1 and 2 are outputs, as the isIsIn
		// checks show. getOtherSide looks through the connector, so out reaches both inB and inC.
		Connector connector = new Connector();
		Recorder recorder = new Recorder();
		ListenerUtils.addListener(connector, recorder, "connectorChange");
		connect(connector.getPin(1), inB);
		connect(out, connector.getPin(0));
		Link branch = connect(connector.getPin(2), inC);
		assertFalse(connector.getPin(1).isIsIn());
		assertTrue(connector.getPin(0).isIsIn());
		assertEquals(List.of(inB, inC), out.getOtherSide());
		assertEquals(List.of(out), inC.getOtherSide());

		// Dropping one branch leaves two pins. The first event carries the new link that now joins
		// out and inB directly, and the second event is a REMOVE.
		branch.remove();
		assertEquals(2, connector.getPinNo());
		ConnectorEvent replaced = (ConnectorEvent) recorder.events.get(0);
		assertSame(out.getLink(), replaced.getNewLink());
		assertSame(inB.getLink(), replaced.getNewLink());
		assertEquals(ConnectorEvent.REMOVE, ((ConnectorEvent) recorder.events.get(1)).getType());
		assertEquals(List.of(out), inB.getOtherSide());

		Connector dissolving = new Connector();
		connect(dissolving.getPin(1), inB);
		connect(dissolving.getPin(2), inC);
		// Removing the feeding link of a connector with two outputs also drops the links on both
		// outputs.
		connect(out, dissolving.getPin(0)).remove();
		assertEquals(2, dissolving.getPinNo());
		assertNull(inB.getLink());
		assertNull(inC.getLink());

		Connector halfLinked = new Connector();
		// The recorder is shared with the first connector, so only the last event is checked here.
		// Removing a connector with only one output linked frees inB and ends with a REMOVE event.
		ListenerUtils.addListener(halfLinked, recorder, "connectorChange");
		connect(halfLinked.getPin(1), inB);
		halfLinked.remove();
		assertNull(inB.getLink());
		assertEquals(ConnectorEvent.REMOVE, ((ConnectorEvent) recorder.events.get(recorder.events.size() - 1)).getType());
	}

	@Test
	void parameters() throws Exception {
		Block timer = block(model, "Timer", 0, new String[] {}, new String[] {});
		BlockParameter delay = new BlockParameter(timer, 0, "delay", "10");
		timer.addParameter(delay);
		BlockObject instance = place(timer);
		// The instance gets its own parameter object. It is named with a suffix and qualified by
		// the instance name, and its value can change without touching the block's parameter.
		BlockObjectParameter parameter = instance.getParameters().get(0);
		parameter.setValue("20");
		assertEquals("delay_1", parameter.getName());
		assertEquals("Timer_1.delay_1", parameter.getInheritedName());
		assertEquals("20", parameter.getValue());
		assertEquals("10", delay.getValue());
		// Removing the block parameter removes the instance's copy as well.
		delay.remove();
		assertTrue(instance.getParameters().isEmpty());
	}
}
