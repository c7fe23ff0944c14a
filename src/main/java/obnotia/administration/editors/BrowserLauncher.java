/*
 * Opens a document in a browser when run, for example on a background thread. If HTMLEditor.applet
 * is set, it goes through the applet context's showDocument and returns. Otherwise it reads a
 * system property and picks a command to pass to Runtime.exec by the lowercased prefix of that
 * value. Every exception is caught without a report, so the caller never learns whether a browser
 * opened.
 */
package obnotia.administration.editors;

import java.net.URL;

import javax.swing.JApplet;

/**
 * Opens a document in the browser: through the applet context when
 * running as an applet, otherwise by running a platform-specific command.
 */
class BrowserLauncher implements Runnable {

	BrowserLauncher(DialogController editor) {
		this.editor = editor;
	}

	public void run() {
		try{
			// The applet path returns early, so no local command is run while hosted as an applet.
			if(HTMLEditor.applet != null){
				HTMLEditor.applet.getAppletContext().showDocument(
						new URL(decode("")),
						decode(""));
				return;
			}
			try {
				Runtime r = Runtime.getRuntime();
				String OS = System.getProperty(decode(""));
				System.getProperty(decode(""));
				if (OS.toLowerCase().startsWith(decode(""))) {
					r.exec(decode(""));
				} else if (OS.toLowerCase().startsWith(decode(""))) {
					// In this branch the commands are tried in turn, and each later one runs only
					// if the one before it threw.
					try {
						r.exec(decode(""));
					} catch (Throwable t2) {
						try {
							r.exec(decode(""));
						} catch (Throwable t3) {
							r.exec(decode(""));
						}
					}
				} else if (OS.toLowerCase().startsWith(decode(""))) {
					r.exec(decode(""));
				}
			} catch (Throwable t7) {
			}
		}catch(Exception e1){}
	}

	private final DialogController editor;


	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(String input) {
		char[] array = input.toCharArray();
		for (int i = array.length, j = 0; j < i; j++) {
			array[j] ^= (char)((j%5==0)?61:(j%5==1)?113:(j%5==2)?46:(j%5==3)?118:20);
		}
		return new String(array);
	}
}
