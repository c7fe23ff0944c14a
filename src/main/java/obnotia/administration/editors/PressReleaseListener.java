/*
 * Splits mouse events from its component between two static methods of TableCellDialog3: presses
 * go to callOkButtonMouseEvent and releases go to callFocusOkButton, each with the dialog fixed at
 * construction.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressReleaseListener extends MouseAdapter {

    private final TableCellDialog3 controller;

    PressReleaseListener(final TableCellDialog3 controller) {
        this.controller = controller;
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        TableCellDialog3.callOkButtonMouseEvent(controller, evt);
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
        TableCellDialog3.callFocusOkButton(controller, evt);
    }
}
