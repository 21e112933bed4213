import static org.junit.Assert.assertEquals;

import jass.demo.DemoChecker;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/**
 * Runs both programs from stubs/, the tests' working directory, as the README starts them.
 * DemoChecker needs a display: the README's test command gives it one with Xvfb.
 */
public class ProgramsTest {

    @org.junit.Test
    public void testChecksEveryStandInScriptWithoutErrors() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush, so everything Test prints is in printed before the compare.
        System.setOut(new PrintStream(printed, true));
        try {
            Test.main(new String[0]);
        } finally {
            // Restored in finally, so a failing run does not leave later tests printing into the
            // buffer.
            System.setOut(out);
        }
        StringBuilder expected = new StringBuilder(">>> Loading ai...\n");
        for (String script : Test.good_ai) {
            expected.append(">>> checking: ").append(script).append('\n');
        }
        expected.append(">>> Loading blizzard...\n");
        // Exact match: an error line from any script would add to the output and fail the test.
        assertEquals(expected.toString(), printed.toString());
    }

    @org.junit.Test
    public void demoCheckerChecksFragmentsThroughItsButtons() throws Exception {
        DemoChecker.main(new String[0]);
        // window() polls, since the frame may show only after main returns.
        Window main = window("Demo JASS Syntax Checker");
        click(main, "Code Fragment");
        paste(main, "function F takes nothing returns nothing\n    call Want(WORKER)\n    call Want(\"x\")\nendfunction\n");
        click(main, "Check");
        // The click runs later on the event thread, so this waits for the result dialog to appear.
        Window errors = window("There Were Errors");
        JList list = (JList) find(errors, JList.class, null);
        assertEquals(1, list.getModel().getSize());
        // Only the second call is wrong. WORKER passes as an integer and "x" does not; "-" is the
        // fragment's file name, and 3 its line.
        assertEquals("-:3: Function 'Want' can not take arguments of types (string). "
                     + "string does not conform to integer.", list.getModel().getElementAt(0));

        // Closed before the second check, so the next dialog found is the new result.
        SwingUtilities.invokeAndWait(() -> errors.dispose());
        paste(main, "function F takes nothing returns nothing\n    call Want(WORKER)\nendfunction\n");
        click(main, "Check");
        Window success = window("Success!");
        assertEquals("No syntax errors found!",
                     ((JOptionPane) find(success, JOptionPane.class, null)).getMessage());
        SwingUtilities.invokeAndWait(() -> {
            success.dispose();
            main.dispose();
        });
    }

    /** Clicks a button later on the event thread, which a modal message may then hold. */
    private static void click(Window w, String button) {
        // Waiting here would hold the test thread until the modal dialog closed, and only this
        // test closes it.
        SwingUtilities.invokeLater(() -> ((AbstractButton) find(w, AbstractButton.class, button)).doClick());
    }

    /** Puts a fragment in the text pane, after the clicks already made. */
    private static void paste(Window w, String fragment) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((JTextPane) find(w, JTextPane.class, null)).setText(fragment));
    }

    /** Waits up to ten seconds for a window with this title to show. */
    private static Window window(String title) throws InterruptedException {
        // 100 tries of 100 ms give the ten seconds.
        for (int tries = 0; tries < 100; tries++) {
            for (Window w : Window.getWindows()) {
                // Only frames and dialogs have titles; other windows never match.
                String t = w instanceof Frame ? ((Frame) w).getTitle()
                    : w instanceof Dialog ? ((Dialog) w).getTitle() : null;
                if (w.isShowing() && title.equals(t)) {
                    return w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no window \"" + title + "\"");
    }

    /** The first component of this kind inside c, and with this text when text is not null. */
    private static Component find(Container c, Class kind, String text) {
        for (Component child : c.getComponents()) {
            // A text is read only as a button's, so text must be given only with a button kind, or
            // the cast throws ClassCastException.
            if (kind.isInstance(child)
                && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return child;
            }
            // Depth first: a match deep in an earlier child wins over a later sibling.
            if (child instanceof Container) {
                Component found = find((Container) child, kind, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when nothing matches; callers cast the result and use it straight away.
        return null;
    }
}
