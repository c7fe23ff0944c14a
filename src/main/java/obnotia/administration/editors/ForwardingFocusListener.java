/*
 * Passes each focus gain and loss, unchanged, to the delegate fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * {@link FocusListener} that forwards calls to a delegate.
 */
class ForwardingFocusListener implements FocusListener {

    /**
     * Transient, so it is left out when this listener is serialized. No null check is made, so a
     * null delegate fails on the first event.
     */
    private transient FocusListener delegate;

    ForwardingFocusListener(FocusListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void focusGained(FocusEvent event) {
        delegate.focusGained(event);
    }

    @Override
    public void focusLost(FocusEvent event) {
        delegate.focusLost(event);
    }
}
