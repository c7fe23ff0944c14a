package obnotia.common;

import java.awt.Image;

/**
 * A component that a dialog loads by class name and embeds to edit some content (a formula, a picture).
 */
public interface PluggableComponent {

	Object getContent();

	Image getImage();

	void setContent(Object content);

	void setMainMenuVisible(boolean visible);

	void setSourceVisible(boolean visible);

	void setToolbarVisible(boolean visible);
}
