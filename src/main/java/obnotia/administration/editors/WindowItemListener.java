/*
 * Passes every item event, both selections and deselections, with the bound FontCharacterMapDialog
 * to FontCharacterMapDialog.dispatchFontSelected.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class WindowItemListener implements ItemListener {
    private final FontCharacterMapDialog window;
    WindowItemListener(FontCharacterMapDialog w) { this.window = w; }
    @Override
    public void itemStateChanged(ItemEvent e) {
        FontCharacterMapDialog.dispatchFontSelected(window, e);
    }
}
