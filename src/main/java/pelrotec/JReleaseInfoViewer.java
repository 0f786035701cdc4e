/*
 * Instantiates a ReleaseInfo class by reflection and shows its getter values as sorted name: value
 * lines, either printed or in a window whose button closes it.
 */
package pelrotec;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.awt.BorderLayout;
import java.lang.reflect.Method;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;

/**
 * Shows the values of a ReleaseInfo class, as text or in a window.
 */
public class JReleaseInfoViewer
{
	private ReleaseInfo info;

	public JReleaseInfoViewer(Class<?> infoClass) throws Exception
	{
		// Needs an accessible no-argument constructor.
		info = (ReleaseInfo) infoClass.getDeclaredConstructor().newInstance();
	}

	private String text() throws Exception
	{
		TreeSet<String> lines = new TreeSet<String>();
		// Lists the methods declared on ReleaseInfo itself and invokes each on info with no
		// arguments. substring(3) cuts a three-letter prefix such as get, and the TreeSet sorts
		// the lines by the name that is left.
		for (Method getter : ReleaseInfo.class.getDeclaredMethods())
			lines.add(getter.getName().substring(3) + ": " + getter.invoke(info) + "\n");
		return String.join("", lines);
	}

	public void showText() throws Exception
	{
		System.out.print(text());
	}

	public void showInfo() throws Exception
	{
		JFrame frame = new JFrame(info.getProject() + " " + info.getVersion());
		JTextArea text = new JTextArea(text());
		text.setEditable(false);
		JButton close = new JButton("Close");
		close.addActionListener(event -> frame.dispose());
		frame.add(text);
		frame.add(close, BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}
