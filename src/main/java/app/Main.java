/*
 * Builds and shows the program's single window on the Swing event thread. A new IedDevice supplies
 * the symbols, the protection functions and the primitive library that fill a new CFCModel. The
 * model's main block is created first, because the editor context and the window title both read
 * it. The symbol table feeds the properties controller, which drives the properties view. The
 * controller and the main block form the BlockEditorContext, and the BlockEditor is built around
 * that context. The editor fills the centre of the frame, the scrolled properties view the east
 * side and the status bar the south.
 */
package app;

import app.components.properties.BlockObjectPropertiesView;
import app.components.statusBar.StatusBar;
import app.moduls.iedpro.blockEditor.BlockEditor;
import app.moduls.iedpro.blockEditor.BlockEditorContext;
import app.moduls.iedpro.model.blockEditor.CFCModel;
import app.moduls.iedpro.model.protFunctions.ProtFunctions;
import app.moduls.iedpro.model.symbolTable.SymbolTable;
import app.moduls.iedpro.properties.BlockObjectPropertiesController;

import device.IedDevice;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Starts the program: one window with the CFC editor on the main block of a new model, the
 * properties view beside it and the status bar below. The device's description comes from the
 * device.
 */
public class Main {

	public static void main(String[] args) {
		// Swing components must be created on the event dispatch thread, so the window is built
		// there and not on the main thread.
		SwingUtilities.invokeLater(Main::open);
	}

	private static void open() {
		IedDevice device = new IedDevice();

		CFCModel model = new CFCModel();
		model.createMainBlock();
		SymbolTable symbolTable = new SymbolTable();
		symbolTable.setMemento(device.getSymbols());
		ProtFunctions protFunctions = new ProtFunctions(model.getProtFunctionLib());
		protFunctions.refactoryProtFunction(device.getProtFunctions());
		model.refactoryLibs(device.getPrimitiveLib(), 0);

		BlockObjectPropertiesController controller = new BlockObjectPropertiesController(symbolTable);
		BlockObjectPropertiesView propertiesView = new BlockObjectPropertiesView();
		controller.setPropertiesView(propertiesView);

		BlockEditorContext context = new BlockEditorContext(model.getMainBlock(), controller);
		context.setSymbolTable(symbolTable);
		BlockEditor editor = new BlockEditor(context);

		JFrame frame = new JFrame("CFC editor - " + model.getMainBlock().getName());
		// Closing the window ends the whole program.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JScrollPane propertiesPane = new JScrollPane(propertiesView);
		// wide enough for the widest panel, the comment's, beside a vertical scroll bar
		propertiesPane.setPreferredSize(new Dimension(560, 600));
		frame.getContentPane().add(editor, BorderLayout.CENTER);
		frame.getContentPane().add(propertiesPane, BorderLayout.EAST);
		frame.getContentPane().add(StatusBar.getInstance(), BorderLayout.SOUTH);
		frame.setSize(1200, 800);
		// A null reference component centres the frame on the screen.
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
