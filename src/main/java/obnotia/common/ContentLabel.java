/*
 * A JLabel that holds one arbitrary content object through its getter and setter; it supplies no
 * image, and its three visibility setters do nothing.
 */
package obnotia.common;

import java.awt.Image;

import javax.swing.JLabel;

public class ContentLabel extends JLabel implements PluggableComponent {

	Object content;
	
	public static boolean sharedFlag;

	public ContentLabel(String text) {
		super(text);
	}
	
	public Object getContent() {
		return this.content;
	}

	/**
	 * Always returns null, so a caller asking this label for an image gets none.
	 */
	public Image getImage() {
		return null;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	public void setMainMenuVisible(boolean visible) {
	}

	public void setSourceVisible(boolean visible) {
	}

	public void setToolbarVisible(boolean visible) {
	}

}
