/*
 * Drives the property panels through BlockObjectPropertiesController the way a user would.
 * showSelected fills the view with a panel, helpers search the view's component tree for text
 * fields, tables and combo boxes, and edits are simulated by calling the registered key and focus
 * listeners directly, with no event queue. Assertions then read the model back. setUp fixes the
 * default locale to English because panel labels come from language files, and it sets the view on
 * the controller before any test calls showSelected.
 */
package app.moduls.iedpro.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.components.properties.BlockObjectPropertiesView;
import app.moduls.iedpro.model.DataTypes;
import app.moduls.iedpro.model.blockEditor.Block;
import app.moduls.iedpro.model.blockEditor.BlockObject;
import app.moduls.iedpro.model.blockEditor.BlockParameter;
import app.moduls.iedpro.model.blockEditor.CFCModel;
import app.moduls.iedpro.model.blockEditor.Comment;
import app.moduls.iedpro.model.blockEditor.CommonBlockObject;
import app.moduls.iedpro.model.blockEditor.Constant;
import app.moduls.iedpro.model.blockEditor.DuplicateNameException;
import app.moduls.iedpro.model.blockEditor.In;
import app.moduls.iedpro.model.blockEditor.Out;
import app.moduls.iedpro.model.symbolTable.Symbol;
import app.moduls.iedpro.model.symbolTable.SymbolTable;

import internationalization.Properties;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The property panels reached through the controller, as the properties view shows them.
 */
class PropertyPanelsTest {

	private CFCModel model = new CFCModel();
	private SymbolTable symbols = new SymbolTable();
	private BlockObjectPropertiesView view = new BlockObjectPropertiesView();
	/**
	 * The controller gets the same symbol table the tests fill, so In and Out panels list those
	 * symbols.
	 */
	private BlockObjectPropertiesController controller = new BlockObjectPropertiesController(symbols);
	private Block main;

	@BeforeEach
	void setUp() {
		Locale.setDefault(Locale.ENGLISH);
		model.createMainBlock();
		main = model.getMainBlock();
		controller.setPropertiesView(view);
	}

	/** Shows the element and returns the components of the given type in the shown panel. */
	private <T extends Component> List<T> show(CommonBlockObject element, Class<T> type) {
		// Every call rebuilds what the view shows, so components found by an earlier call may
		// belong to a panel no longer shown.
		controller.showSelected(element);
		List<T> found = new ArrayList<>();
		collect(view, type, found);
		return found;
	}

	/**
	 * Depth-first in component order, so index 0 is the first matching component in the panel. A
	 * matching container is still searched, so nested matches are included.
	 */
	private static <T extends Component> void collect(Container container, Class<T> type, List<T> found) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				collect((Container) c, type, found);
			}
		}
	}

	/**
	 * Only KEY_RELEASED is delivered, straight to the field's key listeners with the given key
	 * code. This works with no focus and no event dispatch thread.
	 */
	private static void type(JTextField field, String text, int key) {
		field.setText(text);
		KeyEvent event = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener listener : field.getKeyListeners()) {
			listener.keyReleased(event);
		}
	}

	@Test
	void blockObjectIsRenamedListsItsBlockAndEditsParameters() throws Exception {
		Block timer = new Block(model, "Timer");
		model.addBlock(timer);
		In start = new In(timer);
		start.setName("start");
		timer.addIn(start);
		timer.addOut(new Out(timer));
		timer.addParameter(new BlockParameter(timer, 0, "delay", "5"));
		BlockObject object = new BlockObject(main, timer);
		main.addBlockObject(object);

		List<JTextField> fields = show(object, JTextField.class);
		assertInstanceOf(BlockObjectPropertiesPanel.class, view.getComponent(0));
		// Escape restores the shown name, Timer_1, and leaves the object unchanged. Enter then
		// commits "Relay".
		type(fields.get(0), "Relay", KeyEvent.VK_ESCAPE);
		assertEquals("Timer_1", fields.get(0).getText());
		type(fields.get(0), "Relay", KeyEvent.VK_ENTER);
		assertEquals("Relay", object.getName());
		// Timer_1 became free after the rename, so the next instance takes it.
		BlockObject other = new BlockObject(main, timer);
		main.addBlockObject(other);
		assertEquals("Timer_1", other.getName(), "the old name is free again");
		// A clash is refused and leaves the name unchanged, while setting an instance to its own
		// name is allowed.
		assertThrows(DuplicateNameException.class, () -> other.setName("Relay"));
		assertEquals("Timer_1", other.getName());
		other.setName("Timer_1");

		JTabbedPane tabs = show(object, JTabbedPane.class).get(0);
		assertEquals(List.of("Inputs", "Outputs", "Parameters"),
				List.of(tabs.getTitleAt(0), tabs.getTitleAt(1), tabs.getTitleAt(2)));
		// The tables follow the tab order: inputs, outputs, then parameters.
		List<JTable> tables = show(object, JTable.class);
		assertEquals("start", tables.get(0).getValueAt(0, 0));
		assertEquals(DataTypes.getAllTypes().get(6), tables.get(0).getValueAt(0, 1));
		assertEquals("Out", tables.get(1).getValueAt(0, 0));
		JTable params = tables.get(2);
		assertEquals("delay_1", params.getValueAt(0, 0));
		// The parameter name column is read-only. Editing the value changes only the instance's
		// parameter, and the block keeps 5.
		assertFalse(params.isCellEditable(0, 0));
		params.setValueAt("7", 0, 1);
		assertEquals("7", object.getParameters().get(0).getValue());
		assertEquals("5", timer.getBlockParameters().get(0).getValue());
	}

	@Test
	void commentTextIsEdited() {
		Comment comment = new Comment(main);
		main.addComment(comment, 0, 0);
		JTextField text = show(comment, JTextField.class).get(0);
		// A new comment shows the text "Comment".
		assertEquals("Comment", text.getText());
		type(text, "Trip logic", KeyEvent.VK_ENTER);
		assertEquals("Trip logic", comment.getComment());
	}

	@Test
	void constantIsEditedAndBlockParameterIsReadOnly() {
		Constant constant = new Constant(main, "K");
		main.addConstant(constant);
		List<JTextField> fields = show(constant, JTextField.class);
		// Field 1 is the value field, and a new constant starts at "0".
		assertEquals("0", fields.get(1).getText());
		type(fields.get(1), "42", KeyEvent.VK_ENTER);
		assertEquals("42", constant.getValue());
		// Leaving the field commits the text even without a key event.
		fields.get(1).setText("1");
		for (FocusListener listener : fields.get(1).getFocusListeners()) {
			listener.focusLost(new FocusEvent(fields.get(1), FocusEvent.FOCUS_LOST));
		}
		assertEquals("1", constant.getValue(), "leaving the field writes the value");
		JComboBox<?> dataType = show(constant, JComboBox.class).get(0);
		// The data type combo starts at index 6, and choosing index 0 sets data type 0 on the
		// constant.
		assertEquals(6, dataType.getSelectedIndex());
		dataType.setSelectedIndex(0);
		assertEquals(0, constant.getDataType());

		BlockParameter parameter = new BlockParameter(main, 0, "limit", "3");
		main.addParameter(parameter);
		JTextField name = show(parameter, JTextField.class).get(0);
		assertEquals("limit_1", name.getText());
		// For a block parameter the name field is disabled and the type combo is hidden.
		assertFalse(name.isEnabled());
		assertFalse(show(parameter, JComboBox.class).get(0).isVisible());
	}

	@Test
	void inputAndOutputPickAnotherSymbol() {
		// Each addNewSymbol call numbers per prefix, giving I0, I1, Q0, Q1 and Q2, which are read
		// back below.
		symbols.addNewSymbol(0, "I", "start");
		symbols.addNewSymbol(0, "I", "block");
		symbols.addNewSymbol(1, "Q", "trip");
		symbols.addNewSymbol(1, "Q", "alarm");
		symbols.addNewSymbol(1, "Q", "busy");
		Symbol i0 = symbols.getSymbolWithRealName("I0");
		Symbol i1 = symbols.getSymbolWithRealName("I1");
		Symbol q0 = symbols.getSymbolWithRealName("Q0");
		Symbol q1 = symbols.getSymbolWithRealName("Q1");
		Symbol q2 = symbols.getSymbolWithRealName("Q2");

		In in = new In(main, i0);
		JComboBox<?> inCombo = show(in, JComboBox.class).get(0);
		assertInstanceOf(InOutPropertiesPanel.class, view.getComponent(0));
		// The input combo lists five items for this table of two inputs and three outputs.
		assertEquals(5, inCombo.getItemCount());
		assertSame(i0, inCombo.getSelectedItem());
		inCombo.setSelectedItem(i1);
		assertSame(i1, in.getSymbol());
		// After switching symbols, the first text field shows the data type of the new symbol.
		assertEquals(DataTypes.getType(i1.getType()), show(in, JTextField.class).get(0).getText());

		// This Out is never added to main, yet it takes q2, so the output combo offers only q0,
		// the Out's own symbol, and q1, the free one.
		new Out(main, q2);
		Out out = new Out(main, q0);
		JComboBox<?> outCombo = show(out, JComboBox.class).get(0);
		assertEquals(List.of(q0, q1), List.of(outCombo.getItemAt(0), outCombo.getItemAt(1)));
		assertEquals(2, outCombo.getItemCount());
		outCombo.setSelectedItem(q1);
		assertSame(q1, out.getSymbol());
		// Switching releases q0 to status 1 and gives q1 status 2.
		assertEquals(1, q0.getStatus());
		assertEquals(2, q1.getStatus());
	}

	@Test
	void nullOrAnUnboundInputEmptiesTheView() {
		Comment comment = new Comment(main);
		show(comment, JTextField.class);
		assertEquals(1, view.getComponentCount());
		// Both null and an In with no symbol leave the view with no components.
		controller.showSelected(null);
		assertEquals(0, view.getComponentCount());
		show(comment, JTextField.class);
		controller.showSelected(new In(main));
		assertEquals(0, view.getComponentCount());
	}

	@Test
	void labelsComeFromTheLanguageFile(@TempDir Path dir) throws Exception {
		// Properties is a shared instance, so the test restores its path and the locale in finally
		// to keep other tests reading English labels. A missing key comes back as the key itself.
		Properties properties = Properties.getAppInstance();
		assertEquals("Inputs", properties.getProperties("properties.blockObject.ins"));
		assertEquals("no.such.key", properties.getProperties("no.such.key"));

		Files.writeString(dir.resolve("lang_de.properties"), "properties.blockObject.ins=Eingaben\n");
		// The path is a prefix, and the locale decides the suffix, so "lang" with German reads
		// lang_de.properties.
		properties.setPath(dir.resolve("lang").toString());
		try {
			Locale.setDefault(Locale.GERMAN);
			assertEquals("Eingaben", properties.getProperties("properties.blockObject.ins"));
		} finally {
			properties.setPath(Properties.getLaunchPath());
			Locale.setDefault(Locale.ENGLISH);
		}
		assertEquals("Inputs", properties.getProperties("properties.blockObject.ins"));
	}
}
