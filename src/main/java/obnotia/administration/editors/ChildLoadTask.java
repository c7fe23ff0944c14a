package obnotia.administration.editors;

import javax.swing.text.ViewFactory;

/**
 * Runnable that loads the children of a block view adjusted for its paragraph later, on the event dispatch thread.
 */
final class ChildLoadTask implements Runnable {

    private final AlignedBlockView view;
    private final ViewFactory factory;

    ChildLoadTask(AlignedBlockView view, ViewFactory factory) {
        this.view = view;
        this.factory = factory;
    }

    @Override
    public void run() {
        view.super$loadChildren(factory);
    }
}
