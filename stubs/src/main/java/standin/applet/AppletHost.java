// Stands in for a browser's applet host (the plug-in or appletviewer), which JDK 17 no longer has:
// it does appletviewer's part for the console's applet and no more.
package standin.applet;

import com.renvirel.paconsole2.controller.startup.PalApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Runs {@link PalApplet} in a window as appletviewer ran it from a page on disk: sets the
 * <code>browser</code> property appletviewer set, hands the applet its parameters, shows the window
 * at the applet's width and height, then calls init() and start(); closing the window stops and
 * destroys the applet.
 * <p/>
 * Usage: <code>java standin.applet.AppletHost [name value]...</code>, each pair an applet parameter,
 * e.g. <code>-a 127.0.0.1 -p 3664 -ssl false width 1024 height 768</code> (width and height default
 * to 1024 and 768).
 */
public class AppletHost implements AppletStub {
	private final Map<String, String> parameters = new HashMap<>();
	private final URL documentBase;
	private boolean active;

	public AppletHost(String... nameValuePairs) throws MalformedURLException {
		for (int i = 0; i + 1 < nameValuePairs.length; i += 2) {
			parameters.put(nameValuePairs[i], nameValuePairs[i + 1]);
		}
		// With no page, the working directory is the document base; the host of a file URL is empty.
		documentBase = new File(System.getProperty("user.dir")).toURI().toURL();
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("browser", "sun.applet.AppletViewer");

		AppletHost host = new AppletHost(args);
		final PalApplet applet = new PalApplet();
		applet.setStub(host);

		JFrame frame = new JFrame("Applet Viewer: " + PalApplet.class.getName());
		frame.add(applet);
		frame.addNotify();
		Insets insets = frame.getInsets();
		frame.setSize(Integer.parseInt(host.getParameter("width", "1024")) + insets.left + insets.right,
				Integer.parseInt(host.getParameter("height", "768")) + insets.top + insets.bottom);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		frame.setVisible(true);

		applet.init();
		host.active = true;
		applet.start();
	}

	private String getParameter(String name, String defaultValue) {
		String value = getParameter(name);
		return value == null ? defaultValue : value;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public URL getDocumentBase() {
		return documentBase;
	}

	@Override
	public URL getCodeBase() {
		return documentBase;
	}

	@Override
	public String getParameter(String name) {
		return parameters.get(name);
	}

	/**
	 * Only the applet's browser path asks for the page's context, which there is none of here.
	 */
	@Override
	public AppletContext getAppletContext() {
		return null;
	}

	/**
	 * The window keeps the size the user gives it.
	 */
	@Override
	public void appletResize(int width, int height) {
	}
}
