/*
 * Runnable that paints the HTMLEditorSWTBean into the Graphics captured at construction, so
 * whoever runs it can defer the paint call.
 */
package obnotia.administration.editors;

import java.awt.Graphics;

class SWTEditorPaintTask implements java.lang.Runnable {
    private final HTMLEditorSWTBean bean;
    private final Graphics graphics;

    SWTEditorPaintTask(HTMLEditorSWTBean bean, Graphics graphics) {
        this.bean = bean;
        this.graphics = graphics;
    }

    @Override
    public void run() {
        this.bean.paint(this.graphics);
    }
}
