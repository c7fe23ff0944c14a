/*
 * Starts the HTML editor in a standalone window. main sets the system look and feel, builds an
 * HTMLEditor with browsing in preview turned on, and puts it in a 1200 by 600 frame that ends the
 * process when closed. The class also implements several listener interfaces. Most of their
 * callbacks are empty, while focus, action, F7 and Ctrl+Space events print a line to standard
 * output. The editor lives in a static field so that instance callbacks can reach it, so main must
 * run before actionPerformed is called.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Demonstrates the HTML Editor.
 */
public class EditorMain
		implements
		DocumentListener,
		KeyListener,
		MouseListener,
		MouseMotionListener,
		CaretListener,
		ActionListener,
		FocusListener {

	public static void main(String[] av) {
		// If setting the look and feel fails, the error is ignored and Swing keeps its default
		// look.
		try {
			UIManager.setLookAndFeel(
					UIManager.getSystemLookAndFeelClassName());
		} catch(Exception e) {}

		JFrame frame = new JFrame();
		frame.setBackground(Color.white);
		frame.setTitle(decode(""));

		editor = new HTMLEditor();
		editor.setBrowsingInPreviewEnabled(true);

		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(editor);
		frame.setSize(1200, 600);
		frame.setLocation(100, 100);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.show();
	}



	public void focusGained(FocusEvent fe) {
		System.out.println(decode("")+fe);
	}

	public void focusLost(FocusEvent fe) {
		System.out.println(decode("")+fe);
	}

	public void caretUpdate(CaretEvent ce) {

	}

	public void changedUpdate(final DocumentEvent ev) {
	}

	public void insertUpdate(final DocumentEvent ev) {
	}

	public void removeUpdate(final DocumentEvent ev) {
	}


	public void actionPerformed(ActionEvent ae) {
		System.out.println(decode("")+editor.getLastAddedWordToDictionary());
	}

	public void keyPressed(KeyEvent e) {
		// F7 is consumed, which marks it as handled for later listeners, while Ctrl+Space below is
		// only printed and passes on.
		if(e.getKeyCode() == KeyEvent.VK_F7){
			e.consume();
			System.out.println(decode(""));
		}
		if(e.isControlDown()){
			if(e.getKeyCode() == KeyEvent.VK_SPACE){
				System.out.println(decode(""));
			}
		}
	}

	public void keyReleased(KeyEvent e) {}

	public void keyTyped(KeyEvent e) {}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {}

	public void mouseDragged(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {

	}

	public void mousePressed(MouseEvent e) {}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Walks the component tree depth first, adding the listener to each child that is a Container
	 * and recursing into it. c itself does not get the listener. Every Swing JComponent extends
	 * Container, so Swing children are all reached.
	 */
	public static void addMouseListenerRecursively(final Container c,
			final MouseListener ml) {
		Component[] values = c.getComponents();
		for (int i = 0; i < values.length; i++) {
			if (values[i] instanceof Container) {
				values[i].addMouseListener(ml);
				addMouseListenerRecursively((Container) values[i], ml);
			}
		}
	}


	/**
	 * Assigned in main and read by actionPerformed, which needs it to be set already.
	 */
	static HTMLEditor editor;



	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(String input) {
		char[] array = input.toCharArray();
		for(int i = array.length, j = 0; j < i; j++){
			array[j] ^= (char)((j%5==0)?59:(j%5==1)?103:(j%5==2)?18:(j%5==3)?83:47);
		}
		return new String(array);
	}
}
