/*
 * Runs AppReleaseInfo with -t and with -x and checks that both show the same eleven release
 * values, and that the window's button disposes the window.
 */
package pelrotec;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Test;

public class AppReleaseInfoTest
{
	private static void assertValues(String text)
	{
		assertEquals(11, text.split("\n").length);
		assertTrue(text.contains("Project: SpiritHL7Levenshtein\nVersion: TS-3.2.0\n"));
		// Date.toString uses the default time zone, so the expected text follows the JVM running
		// the test.
		assertTrue(text.contains("BuildDate: " + new Date(1469397338380l) + "\n"));
	}

	@Test
	public void textPrintsEveryValue() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out));
		AppReleaseInfo.main(new String[] { "-t" });
		System.setOut(console);
		assertValues(out.toString());
	}

	@Test
	public void windowListsEveryValueAndItsButtonClosesIt() throws Exception
	{
		AppReleaseInfo.main(new String[] { "-x" });
		// Takes the last entry of Frame.getFrames as the window just opened.
		JFrame frame = (JFrame) Frame.getFrames()[Frame.getFrames().length - 1];
		assertEquals("SpiritHL7Levenshtein TS-3.2.0", frame.getTitle());
		Container pane = frame.getContentPane();
		assertValues(((JTextArea) pane.getComponent(0)).getText());
		((JButton) pane.getComponent(1)).doClick();
		// A disposed frame is no longer displayable.
		assertFalse(frame.isDisplayable());
	}
}
