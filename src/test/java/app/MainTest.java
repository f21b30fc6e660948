/*
 * Starts the whole application through Main.main and inspects its Swing component tree. find and
 * item walk that tree depth first, returning the first match by type or by menu text. The test
 * checks the single showing frame and the editor's block and model contents. It then drives the
 * popup menu to add an input.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import app.components.properties.BlockObjectPropertiesView;
import app.components.statusBar.StatusBar;
import app.moduls.iedpro.blockEditor.BlockEditor;
import app.moduls.iedpro.blockEditor.BlockEditorContext;
import app.moduls.iedpro.model.blockEditor.CFCModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The start opens one window with the editor on the MAIN block, the properties view and the
 * status bar, fed with the device's symbols, protection functions and primitive library.
 */
class MainTest {

	static {
		// Sets MouseEvent up before any window is shown (see BlockEditorMenuTest).
		MouseEvent.getMouseModifiersText(0);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Component> T find(Container container, Class<T> type) {
		// Each child is tested, then searched inside before the next sibling is tried, so the
		// result is the first match in depth-first order, or null when there is none.
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return (T) component;
			}
			if (component instanceof Container) {
				T found = find((Container) component, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static JMenuItem item(Container container, String label) {
		for (Component component : container.getComponents()) {
			if (component instanceof JMenuItem && label.equals(((JMenuItem) component).getText())) {
				return (JMenuItem) component;
			}
			if (component instanceof Container) {
				JMenuItem found = item((Container) component, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	void startOpensTheEditorOnTheDevicesDescription() throws Exception {
		Main.main(new String[0]);
		// The empty task returns only after the events queued so far on the event thread have run,
		// so work that Main queued there is done before the frames are inspected.
		SwingUtilities.invokeAndWait(() -> {
		});
		Frame window = null;
		for (Frame shown : Frame.getFrames()) {
			if (shown.isShowing()) {
				// A second showing frame fails here, because window is already set.
				assertEquals(null, window, "one window");
				window = shown;
			}
		}
		Frame frame = window;
		try {
			assertNotNull(find(frame, BlockEditor.class));
			assertNotNull(find(frame, BlockObjectPropertiesView.class));
			assertNotNull(find(frame, StatusBar.class));
			BlockEditorContext context = find(frame, BlockEditorContext.class);
			assertEquals("MAIN", context.getBlock().getName());

			CFCModel model = context.getBlock().getCFCModel();
			assertEquals("LOGIC", model.getLib(0).getName());
			assertEquals(4, model.getLib(0).getBlockCount());
			assertEquals(3, model.getProtFunctionLib().getBlockCount());

			// the menu's Add input binds the first ready I symbol of the device
			SwingUtilities.invokeAndWait(() -> {
				// The popup and the click both run on the event thread, and the assertion below
				// runs only once they are done.
				context.showPopup(50, 50);
				item(frame, "Add input").doClick();
			});
			assertEquals("BREAKER_CLOSED", context.getBlock().getIns().get(0).getName());
		} finally {
			// Disposed even when an assertion fails, so no window is left behind for later tests.
			frame.dispose();
		}
	}
}
