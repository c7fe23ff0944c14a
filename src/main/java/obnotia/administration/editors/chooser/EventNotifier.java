/*
 * Wraps one SWT key-down event so KeyForwarder can deliver it to its composite through
 * Display.syncExec.
 */
package obnotia.administration.editors.chooser;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

class EventNotifier implements Runnable {
    private final Event e;
    private final KeyForwarder kf;
    
    EventNotifier(KeyForwarder kf, Event e){
        this.kf = kf;
        this.e = e;
    }
    
    public void run(){
        // The composite is read when this runs, not when the notifier is built.
        kf.composite.notifyListeners(SWT.KeyDown, e);
    }
}
