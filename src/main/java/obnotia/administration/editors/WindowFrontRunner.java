package obnotia.administration.editors;

// Runnable to bring window to front
 class WindowFrontRunner implements Runnable {
    private final FontCharacterMapDialog r;

     WindowFrontRunner(FontCharacterMapDialog r) {
      this.r = r;
    }

    public void run() {
      r.toFront();
    }
}
