/*
 * Container listener that passes each component-added event to UrlDialog2.handleContainerEvent for
 * its dialog; removals keep the adapter's empty handler.
 */
package obnotia.administration.editors;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

final class ButtonStyleContainerListener extends ContainerAdapter {
    private final UrlDialog2 dialog;

    ButtonStyleContainerListener(UrlDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentAdded(ContainerEvent e) {
        UrlDialog2.handleContainerEvent(dialog, e);
    }
}
