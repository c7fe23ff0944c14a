/*
 * Button whose maximum size is capped at its preferred size, so layouts that honor maximum size
 * never stretch it.
 */
package obnotia.administration.editors;

import java.awt.Dimension;

import javax.swing.JButton;

class ToolbarButton extends JButton {

	  private final FormControlView parent;

	  ToolbarButton(final FormControlView parent, final String text) {
	    super(text);
	    this.parent = parent;
	  }

	  public Dimension getMaximumSize() {
	    return getPreferredSize();
	  }

	}
