package unnamed;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.UIManager;

import obnotia.administration.editors.HTMLEditor;

/**
 * Shows an HTML editor that loads an external style-sheet. <p>
 * 
 * Class also demonstrates how to control if only <body> contents of document
 * are shown in tab for HTML source code.
 * 
 */
public class ExternalStyleSheetExample  {

	public static void main(String[] args) {
    	try {
    		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
   		 } catch (Exception e) {
   		 }
        JFrame frame = new JFrame();
        frame.setBackground(java.awt.Color.white);
    	frame.setTitle(decode(""));
    	frame.getContentPane().setLayout(new BorderLayout());
    	HTMLEditor editor = new HTMLEditor();    	
    	 String sourceCodeText = decode("");
		editor.setContent(sourceCodeText);
    	String cssUrl = editor.getClass().getResource(decode("")).toString();
    	editor.loadExternalStyleSheet(cssUrl);
    	editor.setShowBodyContentOnlyInSource(decode(""));
    	frame.getContentPane().add(editor);
    	frame.setSize(800, 600);
    	frame.setLocation(100, 100);
        frame.show();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	// Decodes an obfuscated string constant.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 101;
				break;
			case 1:
				key = 55;
				break;
			case 2:
				key = 106;
				break;
			case 3:
				key = 71;
				break;
			default:
				key = 92;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars);
	}

}
