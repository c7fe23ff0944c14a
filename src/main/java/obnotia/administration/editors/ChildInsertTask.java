package obnotia.administration.editors;

import javax.swing.text.View;

/**
 * Runnable that puts child views into a block view later, on the event dispatch thread.
 */
final class ChildInsertTask implements Runnable {

    private final AlignedBlockView view;
    private final int index;
    private final int count;
    private final View[] views;

    ChildInsertTask(AlignedBlockView view, int index, int count, View[] views) {
        this.view = view;
        this.index = index;
        this.count = count;
        this.views = views;
    }

    @Override
    public void run() {
        view.replace(index, count, views);
    }
}
