package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener of the bold and italic check boxes of {@link FontDialog}.
 */
final class StyleCheckListener implements ItemListener {

    private final FontDialog owner;

    StyleCheckListener(FontDialog owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        owner.onStyleToggled(event);
    }
}
