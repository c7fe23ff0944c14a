/*
 * Hosts a pluggable editing component, loaded by reflection, in a dialog with OK and Cancel
 * buttons, and turns the component's content and image into markup for an HTMLEditor. Each
 * constructor builds the panels first and then loads the component into the content panel, and
 * initFailed records whether that load failed. OK, Cancel and window closing reach private
 * handlers through static entry points. These handlers set result and cancelled, which getResult
 * and getHtml read later. getHtml writes the component's image to a temporary file and joins that
 * file's URL with the URL-encoded content.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.html.StyleSheet;

import obnotia.common.PluggableComponent;

public class ImageMathDialog extends javax.swing.JDialog {

    /**
     * Holds the component's content as a String after OK in mode 0; Cancel and window closing set
     * it back to null.
     */
    String result;
    /**
     * Set by loadComponent when the component cannot be created; in mode 0, onOk then returns
     * early and the dialog stays open.
     */
    boolean initFailed = false;
    /**
     * Temporary file written by saveImage; getHtml reads its URL straight after calling saveImage,
     * so that call must come first.
     */
    File imageFile;//picture;
    File mathmlFile;//mathml
    AttributeSet attributes;
    /**
     * Read by getHtml in mode 0, which returns null without touching the component when this is
     * true.
     */
    boolean cancelled = false;
    Component component;
    HTMLEditor editor;
    private JPanel contentPanel;
    private JButton cancelButton;
    private JPanel buttonPanel;
    private JButton okButton;

    public ImageMathDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // initComponents must run before loadComponent, because loadComponent adds the component
        // to contentPanel, which initComponents creates.
        this.initComponents();
        this.loadComponent();
    }

    public ImageMathDialog(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        this.initComponents();
        this.loadComponent();
    }

    public ImageMathDialog(java.awt.Frame parent, boolean modal, HTMLEditor editor) {
        super(parent, modal);
        this.editor = editor;
        this.initComponents();
        this.loadComponent();
    }

    public ImageMathDialog(java.awt.Dialog parent, boolean modal, HTMLEditor editor) {
        super(parent, modal);
        this.editor = editor;
        this.initComponents();
        this.loadComponent();
    }

    /**
    * This method is called from within the constructor to
    * initialize the form.
    */
    private void initComponents() {
        contentPanel = new JPanel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        setTitle(decodeString(""));
        addWindowListener(new ImageMathWindowListener(this));
        // Stacks the content panel above the button panel vertically.
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));
        contentPanel.setLayout(new BorderLayout());

        contentPanel.setBorder(new TitledBorder(decodeString("")));
        getContentPane().add(contentPanel, decodeString(""));

        okButton.setText(decodeString(""));
        // Both buttons get the same 100x26 preferred size so that they line up evenly in the
        // button panel.
        okButton.setPreferredSize(new Dimension(100, 26));
        okButton.addActionListener(new ColorSettingsActionListenerA(this));

        buttonPanel.add(okButton);

        cancelButton.setText(decodeString(""));
        cancelButton.setPreferredSize(new Dimension(100, 26));
        cancelButton.addActionListener(new ColorSettingsActionListenerB(this));

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, decodeString(""));

        // Sizes the dialog to its preferred layout; in mode 0, setVisible later replaces this with
        // a fixed scaled size.
        pack();
    }

    /** Closes the dialog */
    private void onCancel(java.awt.event.ActionEvent evt) {
        this.cancelled = true;
        this.result = null;
        dispose();

        this.cancelled = true;
    }

    /** Stores the component's content and closes the dialog */
    private void onOk(java.awt.event.ActionEvent evt) {
        this.cancelled = false;
        // Outside mode 0 the content is not read and result keeps its earlier value, but the
        // dialog still closes.
        if (UiScaling.mode==0) {
        if (this.initFailed) {
            // Returning before dispose leaves the dialog on screen when no component could be
            // loaded.
            return;
        }

        // getContent must return a String here, or the cast throws.
        this.result = (String) ((PluggableComponent) this.component).getContent();
        }
        dispose();
    }

    /** Closes the dialog */
    private void onWindowClosing(java.awt.event.WindowEvent evt) {
        this.cancelled = true;
        this.result = null;

        // This calls the overridden setVisible, which in mode 0 only hides the window before
        // dispose releases it.
        setVisible(false);
        dispose();
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {

    }

    public String getHtml() {
        // html is replaced by the component's content only inside the mode 0 branch.
        Object html = this;
        if (UiScaling.mode==0) {
        if (this.cancelled) {
            return null;
        }

        try {
            html = ((PluggableComponent) this.component).getContent();

        } catch (Throwable exception) {
            exception.printStackTrace();
            return null;
        }
        }
            try {
                String mathMLForGeneration = (String) html;
                // saveImage sets imageFile, which the next line reads; any exception from writing
                // the image ends in a null return.
                saveImage();
                String imageFileUrl = imageFile.toURL().toString();
                // The one-argument encode uses the platform default charset, so for example "a
                // b<c" becomes "a+b%3Cc".
                String mathMLForInsertion = URLEncoder.encode(mathMLForGeneration);
                // Places three decoded text pieces around the image URL and the encoded content to
                // form the returned markup.
                return new StringBuffer().append(decodeString("")).append(imageFileUrl).append(decodeString("")).append(mathMLForInsertion).append(decodeString("")).toString();
            } catch (Throwable exception) {
                exception.printStackTrace();
                return null;
            }
        }

    public void saveImage() throws Exception {

        // The image must be a BufferedImage, because ImageIO.write below casts it to one.
        Image selectedImage = ((PluggableComponent) this.component).getImage();

        short width = (short) selectedImage.getWidth(null);
        short height = (short) selectedImage.getHeight(null);

        // Each call creates a new temporary file; deleteOnExit removes it only when the JVM exits,
        // so the URL given out by getHtml stays valid until then.
        this.imageFile = File.createTempFile(decodeString(""), decodeString(""));
        this.imageFile.deleteOnExit();

        FileOutputStream outputFileStream = new FileOutputStream(this.imageFile);
        BufferedOutputStream outputStream = new BufferedOutputStream(outputFileStream);

        System.getProperty(decodeString(""));

        // ImageIO picks its writer by the decoded format name; closing the buffered stream next
        // flushes the bytes to the file.
        ImageIO.write((BufferedImage) selectedImage, decodeString(""), outputStream);
        outputStream.close();
    }

    public void saveMathMLFile() throws Exception {

        // Writes the content with getBytes, which uses the platform default charset.
        String mathMLCode = (String) ((PluggableComponent) this.component).getContent();

        this.mathmlFile = File.createTempFile(decodeString(""), decodeString(""));
        this.mathmlFile.deleteOnExit();

        FileOutputStream outputFileStream = new FileOutputStream(this.mathmlFile);
        BufferedOutputStream outputStream = new BufferedOutputStream(outputFileStream);

        outputStream.write(mathMLCode.getBytes());
        outputStream.close();
    }

    public void insertIntoEditor(String html) {
        // In mode 0 a missing editor makes this a no-op; in other modes the editor is used
        // directly.
        if (UiScaling.mode==0) {
        if (this.editor == null) {
            return;
        }
        }
        this.editor.insertContent(html);
    }

    public void setEditor(HTMLEditor editor) {
        this.editor = editor;
    }

    public void setAttributes(AttributeSet attributes) {

    }

    /**
     * Hands the StyleSheet object itself to the component's setContent.
     */
    public void setStyleSheet(StyleSheet style) {
        ((PluggableComponent) this.component).setContent(style);
    }

    public void setContent(String content) {
        ((PluggableComponent) this.component).setContent(content);
    }

    public String getResult() {
        return this.result;
    }

    public void loadComponent() {
        try {
        // Loads the class named by the decoded string; it needs a public no-argument constructor
        // and must be both a Component and a PluggableComponent, or the catch block runs.
        this.component = (Component) Class.forName(decodeString(""))
            .newInstance();
        ((PluggableComponent) this.component).setMainMenuVisible(false);
        this.contentPanel.add(this.component);

        } catch (Throwable t) {
        t.printStackTrace();
        // Marks the dialog unusable and shows an error message that includes the exception's
        // message.
        this.initFailed = true;
        JOptionPane.showMessageDialog(null, new StringBuffer().append(decodeString("")).append(t.getMessage()).toString(), decodeString(""), JOptionPane.ERROR_MESSAGE);
        }
    }

    public void setSize(int width, int height) {
        // Scales both sides by UiScaling.scaleFactor and cuts off the fraction: 800x600 at 1.5
        // gives 1200x900.
        super.setSize( (int) (width*UiScaling.scaleFactor),
                            (int) (height*UiScaling.scaleFactor) );
    }

    public void setVisible(boolean isVisible) {
        if (UiScaling.mode==0) {
        // In mode 0, hiding skips the sizing and centering below.
        if (!isVisible) {
            super.setVisible(isVisible);
            return;
        }
        }
        if (UiScaling.mode==0) {
        // Goes through the overridden setSize, so 800x600 is scaled before the editor's own scale
        // is applied.
        this.setSize(800, 600);
        }
        if (isVisible==true) {
            if ( this.editor!=null &&
                    UiScaling.mode==0 &&
                        this.editor.isScaleForUIElementsSet() ) {
                // Applies the editor's UI scale only when an editor is present, mode is 0 and that
                // scale has been set.
                UiScaling.applyScale(this, editor.getScaleForUIElements(), editor);
            }
        }

        // Centres the dialog on its parent: a parent 1000 wide and a dialog 800 wide give an x
        // offset of 100. Because of Math.abs, a dialog 1200 wide also gets +100 rather than -100.
        this.setLocation((int)(getParent().getLocationOnScreen().x+Math.abs(getParent().getBounds().getWidth()/2-getBounds().getWidth()/2)),
                                     (int)(getParent().getLocationOnScreen().y+Math.abs(getParent().getBounds().getHeight()/2-getBounds().getHeight()/2)));

        super.setVisible(isVisible);
    }

    // Entry points used by the dialog's listener classes.
    static void windowClosing(ImageMathDialog dialog, WindowEvent event) {
        // These static methods let code outside the class reach the private handlers.
        dialog.onWindowClosing(event);
    }

    static void okPressed(ImageMathDialog dialog, ActionEvent event) {
        dialog.onOk(event);
    }

    static void cancelPressed(ImageMathDialog dialog, ActionEvent event) {
        dialog.onCancel(event);
    }

    // Each character is XORed with a repeating five-value key.
    private static String decodeString(String encodedString) {
        // XOR keeps the length unchanged, and applying it twice gives back the input; the key
        // value depends on i%5, so index 7 uses the third value.
        char [] chars = encodedString.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            chars[i] ^= (i%5) == 0 ? 0x46 : ((i%5) == 1) ? 0x18 : ((i%5) == 2) ? 0x40 : ((i%5) == 3) ? 0x34 : 0x48;
            i++;
        }
        return new String(chars);
    }
}
