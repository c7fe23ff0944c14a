package obnotia.administration.editors;

// Runnable to bring window to front
 class WindowFrontRunner implements Runnable {
    private final FontCharacterMapDialog dialog;

     WindowFrontRunner(FontCharacterMapDialog dialog) {
      this.dialog = dialog;
    }

    public void run() {
      dialog.toFront();
    }
}
