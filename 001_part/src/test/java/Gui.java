/*
 * Test helper: answers the modal option dialogs that the editors show, and stops System.exit so
 * the exit prompts can be tested.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.Window;
import java.security.Permission;
import java.util.function.Predicate;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class Gui {
	static volatile Integer exitStatus;

	/* With System.exit trapped: exit asks while the work is unsaved, and Cancel stays; after save it exits at once. */
	@SuppressWarnings("removal")
	static void assertExitAsksUntilSaved(Runnable saveBeforeExit, Runnable save) throws Exception {
		exitStatus = null;
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				exitStatus = status;
				throw new SecurityException("exit trapped");
			}
		});
		try {
			assertEquals("Project has not yet been saved or created, exit anyway?", answer(saveBeforeExit, JOptionPane.CANCEL_OPTION));
			assertNull(exitStatus);
			save.run();
			assertThrows(SecurityException.class, saveBeforeExit::run);
			assertEquals(0, exitStatus);
		} finally {
			System.setSecurityManager(null);
		}
	}

	/* Runs action on the event thread, waits for the option dialog it shows, answers it and returns its message. */
	static String answer(Runnable action, Object answer) throws Exception {
		SwingUtilities.invokeLater(action);
		JOptionPane pane = find(showing(w -> w instanceof JDialog && find(w) != null));
		String message = String.valueOf(pane.getMessage());
		SwingUtilities.invokeAndWait(() -> pane.setValue(answer));
		SwingUtilities.invokeAndWait(() -> { });
		return message;
	}

	/* Waits up to ten seconds for a showing window that matches, and returns it. */
	static Window showing(Predicate<Window> match) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && match.test(w)) {
					return w;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no window shown");
	}

	/* Empties field, gives it the focus and types keys on the keyboard; returns the field's text then. */
	static String type(TextField field, int... keys) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			field.setText("");
			field.requestFocus();
		});
		long end = System.currentTimeMillis() + 10000;
		while (!field.isFocusOwner() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		Robot robot = new Robot();
		for (int key : keys) {
			robot.keyPress(key);
			robot.keyRelease(key);
			robot.waitForIdle();
		}
		return field.getText();
	}

	static JOptionPane find(Component c) {
		if (c instanceof JOptionPane) {
			return (JOptionPane) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				JOptionPane pane = find(child);
				if (pane != null) {
					return pane;
				}
			}
		}
		return null;
	}

	static void closeAll() {
		for (Frame f : Frame.getFrames()) {
			f.dispose();
		}
	}
}
