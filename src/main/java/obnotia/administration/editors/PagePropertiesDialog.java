/*
 * Runs a modal Swing dialog for editing page-level HTML settings: the head's title, base URL and
 * character encoding, and the body's background picture, background sound and five colours. A
 * caller first calls setEditor, and may install one or more of the three browse sources with
 * setFileChooser, setResourceChooser or setImageChooser. It then fills the widgets from the
 * document with loadTitle, loadColors and loadCharset, and shows the dialog. Once the dialog is
 * closed, getHeadAttributes and getBodyAttributes build new attribute sets from the widgets; both
 * return null after Cancel or the close box. The encoding list comes from a properties resource
 * that is loaded once and shared by every instance.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTML.Attribute;
import javax.swing.text.html.HTML.Tag;

import obnotia.administration.editors.chooser.ImageChooser;

/**
 * Edited values live only in the widgets until a getter runs: text fields hold the title, base and
 * paths, swatch labels hold colour strings, and the combo box holds an encoding key. The one
 * exception is the charset, which applyCharset may write straight into the document.
 */
public class PagePropertiesDialog extends JDialog {

	// Variables declaration
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.ButtonGroup buttonGroup2;
	private javax.swing.JTabbedPane tabbedPane;
	private javax.swing.JPanel pagePanel;
	private javax.swing.JTextField backgroundSoundField;
	private javax.swing.JLabel backgroundSoundLabel;
	private javax.swing.JTextField pictureSrcField;
	private javax.swing.JButton pictureSrcBrowseButton;
	private javax.swing.JLabel pictureSrcLabel;
	private javax.swing.JTextField baseUrlField;
	private javax.swing.JLabel baseLabel;
	private javax.swing.JButton backgroundSoundBrowseButton;
	private javax.swing.JSeparator separator;
	private javax.swing.JSeparator backgroundSoundSeparator;
	private javax.swing.JPanel iconPanel;
	private javax.swing.JTextField titleField;
	private javax.swing.JLabel titleLabel;
	private javax.swing.JSeparator titleSeparator;
	private javax.swing.JSeparator pictureSeparator;
	private javax.swing.JPanel linksPanel;
	private javax.swing.JLabel visitedLinkColorLabel;
	private javax.swing.JSeparator headerSeparator;
	private javax.swing.JLabel textColorLabel;
	private javax.swing.JLabel headerLabel;
	private javax.swing.JSeparator bottomSeparator;
	private javax.swing.JLabel linkColorLabel;
	private javax.swing.JLabel backgroundColorLabel;
	private javax.swing.JLabel activeLinkColorLabel;
	/**
	 * Each swatch label does two jobs. Its text is the colour string that getBodyAttributes writes
	 * out, where empty text means the attribute is removed. Its background paints the colour for
	 * the user.
	 */
	private javax.swing.JLabel linkColorSwatch;
	private javax.swing.JButton selectHyperlinkColorButton;
	private javax.swing.JLabel textColorSwatch;
	private javax.swing.JButton selectTextColorButton;
	private javax.swing.JLabel activeLinkColorSwatch;
	private javax.swing.JButton selectActiveHyperlinkColorButton;
	private javax.swing.JLabel visitedLinkColorSwatch;
	private javax.swing.JButton selectVisitedHyperlinkColorButton;
	private javax.swing.JLabel backgroundColorSwatch;
	private javax.swing.JButton selectBackgroundColorButton;
	private javax.swing.JButton visitedHypColorAutomatic;
	private javax.swing.JButton backgoundColorAutomatic;
	private javax.swing.JButton hyperlinkColorAutomatic;
	private javax.swing.JButton textColorAutomatic;
	private javax.swing.JButton activeHypColorAutomatic;
	private javax.swing.JPanel encodingPanel;
	private javax.swing.JLabel encodingLabel;
	private javax.swing.JSeparator encodingSeparator;
	private javax.swing.JComboBox encodingsComboBox;
	private javax.swing.JPanel colorsPanel;
	private javax.swing.JButton okButton;
	private javax.swing.JButton cancelButton;
	// End of variables declaration

	ImageChooser resourceChooser;
	JFileChooser fileChooser;
	/**
	 * Kept by loadColors so that getBodyAttributes can start from a copy of it and overwrite only
	 * the attributes this dialog edits, leaving any others as they were.
	 */
	AttributeSet bodyAttributes;
	AttributeSet headAttributes;
	/**
	 * OK sets this false; Cancel and the window close box set it true. While it is true, both
	 * getters return null.
	 */
	boolean cancelled = false;
	HTMLEditor editor;
	/**
	 * The meta element passed to loadCharset, or null when the page has none. When it is present,
	 * applyCharset edits this element in place.
	 */
	Element element;
	/**
	 * Static, so the first instance loads it and later instances reuse it. Its keys are the combo
	 * box entries and its values are the charset text written to the page.
	 */
	static Properties encodingProperties;
	UrlDialog2 urlDialog;
	/**
	 * Reverse of encodingProperties (charset text to key), built by loadEncodings so that
	 * loadCharset can turn the charset found in a document back into a combo entry.
	 */
	Hashtable encodingNames = new Hashtable();


	/**
	 * The dialog is always created modal, so setVisible(true) blocks until OK, Cancel or the close
	 * box hides it. initComponents must run before loadEncodings, because loadEncodings fills the
	 * combo box that initComponents creates.
	 */
	public PagePropertiesDialog(Frame parent, boolean modal) {
		super(parent, true);
		initComponents();
		loadEncodings();
	}

	/**
	 * Same as the Frame constructor, but owned by a dialog so this one can open on top of another
	 * dialog.
	 */
	public PagePropertiesDialog(Dialog parent, boolean modal) {
		super(parent, true);
		initComponents();
		loadEncodings();
	}

	// Strings are stored XOR-masked with a repeating five-character key.
	private static String decodeString(String s) {
		// XOR with the same key character undoes itself, so running the routine twice returns the
		// input, and the length never changes. i % 5 picks the key character, so positions 0, 5
		// and 10 share one.
		char buf[] = s.toCharArray();
		int i = 0;
		while (i < buf.length) {
			char c = buf[i];
			switch (i % 5) {
				case 0: c ^= 'O'; break;
				case 1: c ^= '_'; break;
				case 2: c ^= 'u'; break;
				case 3: c ^= '='; break;
				default: c ^= 'T'; break;
			}
			buf[i++] = c;
		}
		return new String(buf);
	}


	private void initComponents() {
		buttonGroup1 = new javax.swing.ButtonGroup();
		buttonGroup2 = new javax.swing.ButtonGroup();
		tabbedPane = new javax.swing.JTabbedPane();
		pagePanel = new javax.swing.JPanel();
		backgroundSoundField = new javax.swing.JTextField();
		backgroundSoundLabel = new javax.swing.JLabel();
		pictureSrcField = new javax.swing.JTextField();
		pictureSrcBrowseButton = new javax.swing.JButton();
		pictureSrcLabel = new javax.swing.JLabel();
		baseUrlField = new javax.swing.JTextField();
		baseLabel = new javax.swing.JLabel();
		backgroundSoundBrowseButton = new javax.swing.JButton();
		separator = new javax.swing.JSeparator();
		backgroundSoundSeparator = new javax.swing.JSeparator();
		iconPanel = new javax.swing.JPanel();
		titleField = new javax.swing.JTextField();
		titleLabel = new javax.swing.JLabel();
		titleSeparator = new javax.swing.JSeparator();
		pictureSeparator = new javax.swing.JSeparator();
		linksPanel = new javax.swing.JPanel();
		visitedLinkColorLabel = new javax.swing.JLabel();
		headerSeparator = new javax.swing.JSeparator();
		textColorLabel = new javax.swing.JLabel();
		headerLabel = new javax.swing.JLabel();
		bottomSeparator = new javax.swing.JSeparator();
		linkColorLabel = new javax.swing.JLabel();
		backgroundColorLabel = new javax.swing.JLabel();
		activeLinkColorLabel = new javax.swing.JLabel();
		linkColorSwatch = new javax.swing.JLabel();
		selectHyperlinkColorButton = new javax.swing.JButton();
		textColorSwatch = new javax.swing.JLabel();
		selectTextColorButton = new javax.swing.JButton();
		activeLinkColorSwatch = new javax.swing.JLabel();
		selectActiveHyperlinkColorButton = new javax.swing.JButton();
		visitedLinkColorSwatch = new javax.swing.JLabel();
		selectVisitedHyperlinkColorButton = new javax.swing.JButton();
		backgroundColorSwatch = new javax.swing.JLabel();
		selectBackgroundColorButton = new javax.swing.JButton();
		visitedHypColorAutomatic = new javax.swing.JButton();
		backgoundColorAutomatic = new javax.swing.JButton();
		hyperlinkColorAutomatic = new javax.swing.JButton();
		textColorAutomatic = new javax.swing.JButton();
		activeHypColorAutomatic = new javax.swing.JButton();
		encodingPanel = new javax.swing.JPanel();
		encodingLabel = new javax.swing.JLabel();
		encodingSeparator = new javax.swing.JSeparator();
		encodingsComboBox = new javax.swing.JComboBox();
		colorsPanel = new javax.swing.JPanel();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();

		// The window title and every label below pass through decodeString. The dialog is not
		// resizable because every panel uses fixed pixel bounds that would not follow a resize.
		setTitle(decodeString(""));
		setResizable(false);
		// Only windowClosing does anything. It sends the close box to closeDialog, which counts it
		// as a cancel.
		addWindowListener(new java.awt.event.WindowListener() {
			public void windowActivated(WindowEvent windowEvent) {
			}

			public void windowClosed(WindowEvent windowEvent) {
			}

			public void windowClosing(WindowEvent windowEvent) {
				closeDialog(windowEvent);
			}

			public void windowDeactivated(WindowEvent windowEvent) {
			}

			public void windowDeiconified(WindowEvent windowEvent) {
			}

			public void windowIconified(WindowEvent windowEvent) {
			}

			public void windowOpened(WindowEvent windowEvent) {
			}

		});

		// Null layout: each component is placed by the setBounds call after it is added, in
		// unscaled pixels.
		pagePanel.setLayout(null);

		backgroundSoundField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				doNothing(actionEvent);
			}

		});

		pagePanel.add(backgroundSoundField);
		backgroundSoundField.setBounds(20, 220, 240, 26);

		backgroundSoundLabel.setText(decodeString(""));
		pagePanel.add(backgroundSoundLabel);
		backgroundSoundLabel.setBounds(20, 200, 140, 16);

		pagePanel.add(pictureSrcField);
		pictureSrcField.setBounds(20, 160, 240, 28);

		pictureSrcBrowseButton.setText(decodeString(""));
		pictureSrcBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				browsePictureSrc(actionEvent);
			}

		});

		pagePanel.add(pictureSrcBrowseButton);
		pictureSrcBrowseButton.setBounds(270, 160, 120, 26);

		pictureSrcLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		pictureSrcLabel.setText(decodeString(""));
		pagePanel.add(pictureSrcLabel);
		pictureSrcLabel.setBounds(0, 140, 140, 16);

		pagePanel.add(baseUrlField);
		baseUrlField.setBounds(20, 100, 340, 28);

		baseLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		baseLabel.setText(decodeString(""));
		pagePanel.add(baseLabel);
		baseLabel.setBounds(0, 70, 120, 16);

		backgroundSoundBrowseButton.setText(decodeString(""));
		backgroundSoundBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				browseBackgroundSound(actionEvent);
			}

		});

		pagePanel.add(backgroundSoundBrowseButton);
		backgroundSoundBrowseButton.setBounds(270, 220, 120, 26);

		pagePanel.add(separator);
		separator.setBounds(130, 77, 230, 1);

		pagePanel.add(backgroundSoundSeparator);
		backgroundSoundSeparator.setBounds(160, 207, 200, 0);

		pagePanel.add(iconPanel);
		iconPanel.setBounds(130, 240, 10, 10);

		pagePanel.add(titleField);
		titleField.setBounds(20, 40, 340, 28);

		titleLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		titleLabel.setText(decodeString(""));
		pagePanel.add(titleLabel);
		titleLabel.setBounds(0, 20, 120, 16);

		pagePanel.add(titleSeparator);
		titleSeparator.setBounds(130, 27, 230, 1);

		pagePanel.add(pictureSeparator);
		pictureSeparator.setBounds(150, 145, 210, 1);

		// The first tab holds the title, base URL, background picture and background sound rows.
		tabbedPane.addTab(decodeString(""), pagePanel);

		// Despite its name, this panel holds all five colour rows: background at y 40, text at 70,
		// link at 100, active link at 130 and visited link at 160. Each row has a label, a swatch,
		// a choose button and a button that clears the colour.
		linksPanel.setLayout(null);

		visitedLinkColorLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		visitedLinkColorLabel.setText(decodeString(""));
		linksPanel.add(visitedLinkColorLabel);
		visitedLinkColorLabel.setBounds(0, 160, 150, 16);

		linksPanel.add(headerSeparator);
		headerSeparator.setBounds(100, 22, 270, 1);

		textColorLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		textColorLabel.setText(decodeString(""));
		linksPanel.add(textColorLabel);
		textColorLabel.setBounds(0, 70, 150, 16);

		headerLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		headerLabel.setText(decodeString(""));
		linksPanel.add(headerLabel);
		headerLabel.setBounds(0, 10, 90, 16);

		linksPanel.add(bottomSeparator);
		bottomSeparator.setBounds(70, 200, 300, 2);

		linkColorLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		linkColorLabel.setText(decodeString(""));
		linksPanel.add(linkColorLabel);
		linkColorLabel.setBounds(0, 100, 150, 16);

		backgroundColorLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		backgroundColorLabel.setText(decodeString(""));
		linksPanel.add(backgroundColorLabel);
		backgroundColorLabel.setBounds(0, 40, 150, 16);

		activeLinkColorLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		activeLinkColorLabel.setText(decodeString(""));
		linksPanel.add(activeLinkColorLabel);
		activeLinkColorLabel.setBounds(0, 130, 150, 16);

		// Swatches are made opaque so their background actually paints. Nothing in this class
		// turns that off, so the choose methods always take their opaque branch.
		linkColorSwatch.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		linkColorSwatch.setMinimumSize(new java.awt.Dimension(30, 16));
		linkColorSwatch.setPreferredSize(new java.awt.Dimension(30, 16));
		linkColorSwatch.setOpaque(true);
		linksPanel.add(linkColorSwatch);
		linkColorSwatch.setBounds(160, 100, 50, 16);

		selectHyperlinkColorButton.setText(decodeString(""));
		selectHyperlinkColorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				chooseLinkColor(actionEvent);
			}

		});

		linksPanel.add(selectHyperlinkColorButton);
		selectHyperlinkColorButton.setBounds(220, 100, 100, 20);

		textColorSwatch.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		textColorSwatch.setMinimumSize(new java.awt.Dimension(30, 16));
		textColorSwatch.setPreferredSize(new java.awt.Dimension(30, 16));
		textColorSwatch.setOpaque(true);
		linksPanel.add(textColorSwatch);
		textColorSwatch.setBounds(160, 70, 50, 16);

		selectTextColorButton.setText(decodeString(""));
		selectTextColorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				chooseTextColor(actionEvent);
			}

		});

		linksPanel.add(selectTextColorButton);
		selectTextColorButton.setBounds(220, 70, 100, 20);

		activeLinkColorSwatch.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		activeLinkColorSwatch.setMinimumSize(new java.awt.Dimension(30, 16));
		activeLinkColorSwatch.setPreferredSize(new java.awt.Dimension(30, 16));
		activeLinkColorSwatch.setOpaque(true);
		linksPanel.add(activeLinkColorSwatch);
		activeLinkColorSwatch.setBounds(160, 130, 50, 16);

		selectActiveHyperlinkColorButton.setText(decodeString(""));
		selectActiveHyperlinkColorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				chooseActiveLinkColor(actionEvent);
			}

		});

		linksPanel.add(selectActiveHyperlinkColorButton);
		selectActiveHyperlinkColorButton.setBounds(220, 130, 100, 20);

		visitedLinkColorSwatch.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		visitedLinkColorSwatch.setMinimumSize(new java.awt.Dimension(30, 16));
		visitedLinkColorSwatch.setPreferredSize(new java.awt.Dimension(30, 16));
		visitedLinkColorSwatch.setOpaque(true);
		linksPanel.add(visitedLinkColorSwatch);
		visitedLinkColorSwatch.setBounds(160, 160, 50, 16);

		selectVisitedHyperlinkColorButton.setText(decodeString(""));
		selectVisitedHyperlinkColorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				chooseVisitedLinkColor(actionEvent);
			}

		});

		linksPanel.add(selectVisitedHyperlinkColorButton);
		selectVisitedHyperlinkColorButton.setBounds(220, 160, 100, 20);

		// The background swatch starts light grey. loadColors replaces this with the page colour
		// or with the dialog's own background.
		backgroundColorSwatch.setBackground(new java.awt.Color(204, 204, 204));
		backgroundColorSwatch.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		backgroundColorSwatch.setMaximumSize(new java.awt.Dimension(30, 16));
		backgroundColorSwatch.setMinimumSize(new java.awt.Dimension(30, 16));
		backgroundColorSwatch.setPreferredSize(new java.awt.Dimension(30, 16));
		backgroundColorSwatch.setOpaque(true);
		linksPanel.add(backgroundColorSwatch);
		backgroundColorSwatch.setBounds(160, 40, 50, 16);

		selectBackgroundColorButton.setText(decodeString(""));
		selectBackgroundColorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				chooseBackgroundColor(actionEvent);
			}

		});

		linksPanel.add(selectBackgroundColorButton);
		selectBackgroundColorButton.setBounds(220, 40, 100, 20);

		visitedHypColorAutomatic.setText(decodeString(""));
		visitedHypColorAutomatic.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				clearVisitedLinkColor(actionEvent);
			}

		});

		linksPanel.add(visitedHypColorAutomatic);
		visitedHypColorAutomatic.setBounds(330, 160, 100, 20);

		backgoundColorAutomatic.setText(decodeString(""));
		backgoundColorAutomatic.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				clearBackgroundColor(actionEvent);
			}

		});

		linksPanel.add(backgoundColorAutomatic);
		backgoundColorAutomatic.setBounds(330, 40, 100, 20);

		hyperlinkColorAutomatic.setText(decodeString(""));
		hyperlinkColorAutomatic.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				clearLinkColor(actionEvent);
			}

		});

		linksPanel.add(hyperlinkColorAutomatic);
		hyperlinkColorAutomatic.setBounds(330, 100, 100, 20);

		textColorAutomatic.setText(decodeString(""));
		textColorAutomatic.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				clearTextColor(actionEvent);
			}

		});

		linksPanel.add(textColorAutomatic);
		textColorAutomatic.setBounds(330, 70, 100, 20);

		activeHypColorAutomatic.setText(decodeString(""));
		activeHypColorAutomatic.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				clearActiveLinkColor(actionEvent);
			}

		});

		linksPanel.add(activeHypColorAutomatic);
		activeHypColorAutomatic.setBounds(330, 130, 100, 20);

		tabbedPane.addTab(decodeString(""), linksPanel);

		encodingPanel.setLayout(null);

		encodingLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		encodingLabel.setText(decodeString(""));
		encodingPanel.add(encodingLabel);
		encodingLabel.setBounds(10, 30, 180, 16);

		encodingPanel.add(encodingSeparator);
		encodingSeparator.setBounds(200, 37, 200, 1);

		encodingPanel.add(encodingsComboBox);
		encodingsComboBox.setBounds(40, 70, 320, 25);

		tabbedPane.addTab(decodeString(""), encodingPanel);


		// The content pane stacks the tabs above the button row. BoxLayout ignores the string
		// constraints passed to add here and below.
		getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));
		getContentPane().add(tabbedPane, decodeString(""));

		colorsPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		okButton.setText(decodeString(""));
		okButton.setPreferredSize(new java.awt.Dimension(120, 24));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				confirmDialog(actionEvent);
			}

		});

		colorsPanel.add(okButton);

		cancelButton.setText(decodeString(""));
		cancelButton.setPreferredSize(new java.awt.Dimension(120, 24));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				cancelDialog(actionEvent);
			}

		});

		colorsPanel.add(cancelButton);
		// Capping the button row at its preferred size stops BoxLayout from stretching it, so
		// spare vertical space goes to the tabs.
		colorsPanel.setMaximumSize(colorsPanel.getPreferredSize());

		getContentPane().add(colorsPanel, decodeString(""));

		// pack gives an initial size, but setVisible later forces 450 by 400, scaled.
		pack();
	}

	/**
	 * Clearing empties the swatch text, which makes getBodyAttributes remove ALINK, and paints the
	 * swatch in the dialog background so it looks blank. The four clear methods below do the same
	 * for TEXT, LINK, BGCOLOR and VLINK.
	 */
	private void clearActiveLinkColor(ActionEvent actionEvent) {
		activeLinkColorSwatch.setText("");
		activeLinkColorSwatch.setBackground(getBackground());
	}

	private void clearLinkColor(ActionEvent actionEvent) {
		linkColorSwatch.setText("");
		linkColorSwatch.setBackground(getBackground());
	}

	private void clearTextColor(ActionEvent actionEvent) {
		textColorSwatch.setText("");
		textColorSwatch.setBackground(getBackground());
	}

	private void clearBackgroundColor(ActionEvent actionEvent) {
		backgroundColorSwatch.setText("");
		backgroundColorSwatch.setBackground(getBackground());
	}

	private void clearVisitedLinkColor(ActionEvent actionEvent) {
		visitedLinkColorSwatch.setText("");
		visitedLinkColorSwatch.setBackground(getBackground());
	}


	/**
	 * The colour chooser is stored on the editor and created only on first use, so later calls
	 * reuse one instance. Its owner is the window returned by windowForComponent, cast to Frame or
	 * Dialog by its runtime type. editor must have been set through setEditor before any choose
	 * button is pressed.
	 */
	private void chooseVisitedLinkColor(ActionEvent actionEvent) {
		if (editor.colorChooserDialog == null) {
			if (SwingUtilities.windowForComponent(this) instanceof Frame) {
				editor.colorChooserDialog = new ColorChooserDialog((Frame) SwingUtilities.windowForComponent(this), true, editor.getTranslatedString(decodeString("")));
			} else {
				editor.colorChooserDialog = new ColorChooserDialog((Dialog) SwingUtilities.windowForComponent(this), true, editor.getTranslatedString(decodeString("")));
			}
		}
		// The title is set on every call because the chooser instance is shared, and another
		// choose method may have left a different title on it.
		editor.colorChooserDialog.setTitle(editor.getTranslatedString(decodeString("")));
		// The chooser is seeded with the swatch's background. After a clear, that is the dialog
		// background, not an absent colour.
		if (visitedLinkColorSwatch.isOpaque()) {
			editor.colorChooserDialog.setInitialColor(visitedLinkColorSwatch.getBackground());
		} else {
			editor.colorChooserDialog.setInitialColor(null);
		}
		editor.prepareDialog(editor.colorChooserDialog);
		// The chooser is modal, so its result is read only after it has closed.
		editor.colorChooserDialog.setVisible(true);

		// Only OK with a non-null colour changes the swatch; any other outcome keeps the old
		// value. The text is Integer.toHexString of getRGB, so opaque red becomes "ffff0000",
		// which getBodyAttributes trims to "ff0000".
		if (editor.colorChooserDialog.getResult() == ColorChooserDialog.OK_RESULT) {
			Color color = editor.colorChooserDialog.getSelectedColor();
			if (color == null) {
				return;
			}
			visitedLinkColorSwatch.setBackground(color);
			visitedLinkColorSwatch.setText(Integer.toHexString(color.getRGB()));
		}
	}


	/**
	 * Same flow as chooseVisitedLinkColor, targeting the active-link swatch.
	 */
	private void chooseActiveLinkColor(ActionEvent actionEvent) {
		if (editor.colorChooserDialog == null) {
			if (SwingUtilities.windowForComponent(this) instanceof Frame) {
				editor.colorChooserDialog = new ColorChooserDialog((Frame) SwingUtilities.windowForComponent(this), true, editor.getTranslatedString(decodeString("")));
			} else {
				editor.colorChooserDialog = new ColorChooserDialog((Dialog) SwingUtilities.windowForComponent(this), true, editor.getTranslatedString(decodeString("")));
			}
		}
		editor.colorChooserDialog.setTitle(editor.getTranslatedString(decodeString("")));
		if (activeLinkColorSwatch.isOpaque()) {
			editor.colorChooserDialog.setInitialColor(activeLinkColorSwatch.getBackground());
		} else {
			editor.colorChooserDialog.setInitialColor(null);
		}
		editor.prepareDialog(editor.colorChooserDialog);
		editor.colorChooserDialog.setVisible(true);

		if (editor.colorChooserDialog.getResult() == ColorChooserDialog.OK_RESULT) {
			Color color = editor.colorChooserDialog.getSelectedColor();
			if (color == null) {
				return;
			}
			activeLinkColorSwatch.setBackground(color);
			activeLinkColorSwatch.setText(Integer.toHexString(color.getRGB()));
		}
	}

	/**
	 * Same flow as chooseVisitedLinkColor, targeting the link swatch.
	 */
	private void chooseLinkColor(ActionEvent actionEvent) {
		if (editor.colorChooserDialog == null) {
			if (SwingUtilities.windowForComponent(this) instanceof Frame) {
				editor.colorChooserDialog = new ColorChooserDialog((Frame) SwingUtilities.windowForComponent(this), true, editor.getTranslatedString(decodeString("")));
			} else {
				editor.colorChooserDialog = new ColorChooserDialog((Dialog) SwingUtilities.windowForComponent(this), true, editor.getTranslatedString(decodeString("")));
			}
		}
		editor.colorChooserDialog.setTitle(editor.getTranslatedString(decodeString("")));
		if (linkColorSwatch.isOpaque()) {
			editor.colorChooserDialog.setInitialColor(linkColorSwatch.getBackground());
		} else {
			editor.colorChooserDialog.setInitialColor(null);
		}
		editor.prepareDialog(editor.colorChooserDialog);
		editor.colorChooserDialog.setVisible(true);

		if (editor.colorChooserDialog.getResult() == ColorChooserDialog.OK_RESULT) {
			Color color = editor.colorChooserDialog.getSelectedColor();
			if (color == null) {
				return;
			}
			linkColorSwatch.setBackground(color);
			linkColorSwatch.setText(Integer.toHexString(color.getRGB()));
		}
	}

	/**
	 * Same flow as chooseVisitedLinkColor, targeting the text swatch.
	 */
	private void chooseTextColor(ActionEvent actionEvent) {
		if (editor.colorChooserDialog == null) {
			if (SwingUtilities.windowForComponent(this) instanceof Frame) {
				editor.colorChooserDialog = new ColorChooserDialog((Frame) SwingUtilities.windowForComponent(this), true, editor.getTranslatedString(decodeString("")));
			} else {
				editor.colorChooserDialog = new ColorChooserDialog((Dialog) SwingUtilities.windowForComponent(this), true, editor.getTranslatedString(decodeString("")));
			}
		}
		editor.colorChooserDialog.setTitle(editor.getTranslatedString(decodeString("")));
		if (textColorSwatch.isOpaque()) {
			editor.colorChooserDialog.setInitialColor(textColorSwatch.getBackground());
		} else {
			editor.colorChooserDialog.setInitialColor(null);
		}
		editor.prepareDialog(editor.colorChooserDialog);
		editor.colorChooserDialog.setVisible(true);

		if (editor.colorChooserDialog.getResult() == ColorChooserDialog.OK_RESULT) {
			Color color = editor.colorChooserDialog.getSelectedColor();
			if (color == null) {
				return;
			}
			textColorSwatch.setBackground(color);
			textColorSwatch.setText(Integer.toHexString(color.getRGB()));
		}
	}

	/**
	 * Same flow as chooseVisitedLinkColor, targeting the background swatch.
	 */
	private void chooseBackgroundColor(ActionEvent actionEvent) {
		if (editor.colorChooserDialog == null) {
			if (SwingUtilities.windowForComponent(this) instanceof Frame) {
				editor.colorChooserDialog = new ColorChooserDialog((Frame) SwingUtilities.windowForComponent(this), true, editor.getTranslatedString(decodeString("")));
			} else {
				editor.colorChooserDialog = new ColorChooserDialog((Dialog) SwingUtilities.windowForComponent(this), true, editor.getTranslatedString(decodeString("")));
			}
		}
		editor.colorChooserDialog.setTitle(editor.getTranslatedString(decodeString("")));
		if (backgroundColorSwatch.isOpaque()) {
			editor.colorChooserDialog.setInitialColor(backgroundColorSwatch.getBackground());
		} else {
			editor.colorChooserDialog.setInitialColor(null);
		}
		editor.prepareDialog(editor.colorChooserDialog);
		editor.colorChooserDialog.setVisible(true);

		if (editor.colorChooserDialog.getResult() == ColorChooserDialog.OK_RESULT) {
			Color color = editor.colorChooserDialog.getSelectedColor();
			if (color == null) {
				return;
			}
			backgroundColorSwatch.setBackground(color);
			backgroundColorSwatch.setText(Integer.toHexString(color.getRGB()));
		}
	}


	/**
	 * dispose releases the native window, but the Swing widgets keep their values, so the getters
	 * still read them after the dialog is gone.
	 */
	private void confirmDialog(ActionEvent actionEvent) {
		cancelled = false;
		setVisible(false);
		dispose();
	}


	/**
	 * Marks the result as cancelled, so both getters return null.
	 */
	private void cancelDialog(ActionEvent actionEvent) {
		cancelled = true;
		setVisible(false);
		dispose();
	}


	/**
	 * Uses the first available source. For resourceChooser, the path is used only if isAccepted
	 * reports acceptance. For fileChooser, the selected file becomes a URL string that
	 * editor.getRelativePath rewrites. For urlDialog, the result is used as returned, and null
	 * means nothing was chosen. Any exception is printed and leaves the field unchanged.
	 */
	private void browseBackgroundSound(ActionEvent actionEvent) {
		if (resourceChooser != null) {
			resourceChooser.show();
			if (!resourceChooser.isAccepted()) {
				return;
			}
			try {
				backgroundSoundField.setText(resourceChooser.getPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (fileChooser != null) {
			// The file chooser comes from outside this class, so it is switched to open mode
			// before each use.
			fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
			int i = fileChooser.showOpenDialog(this);

			if (i == JFileChooser.APPROVE_OPTION) {
				try {
					backgroundSoundField.setText(editor.getRelativePath(fileChooser.getSelectedFile().toURL().toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (urlDialog != null) {
			try {
				urlDialog.setVisible(true);
				String url = urlDialog.getResult();
				if (url != null) {
					backgroundSoundField.setText(url);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}


	/**
	 * Enables both Browse buttons, because resourceChooser takes first place in both browse
	 * methods.
	 */
	public void setResourceChooser(ImageChooser resourceChooser) {
		this.resourceChooser = resourceChooser;
		pictureSrcBrowseButton.setEnabled(true);
		backgroundSoundBrowseButton.setEnabled(true);
	}


	/**
	 * Same source order as browseBackgroundSound, except that a urlDialog result also goes through
	 * editor.getRelativePath.
	 */
	private void browsePictureSrc(ActionEvent actionEvent) {
		if (resourceChooser != null) {
			resourceChooser.show();
			if (!resourceChooser.isAccepted()) {
				return;
			}
			try {
				pictureSrcField.setText(resourceChooser.getPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (fileChooser != null) {
			fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
			int i = fileChooser.showOpenDialog(this);

			if (i == JFileChooser.APPROVE_OPTION) {
				try {
					pictureSrcField.setText(editor.getRelativePath(fileChooser.getSelectedFile().toURL().toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (urlDialog != null) {
			try {
				urlDialog.setVisible(true);
				String url = urlDialog.getResult();
				if (url != null) {
					pictureSrcField.setText(editor.getRelativePath(url));
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}


	private void doNothing(ActionEvent actionEvent) {}


	/**
	 * The close box is handled exactly like Cancel.
	 */
	private void closeDialog(WindowEvent windowEvent) {
		cancelled = true;
		setVisible(false);
		dispose();
	}


	/**
	 * Every size request, including the one from setVisible, is multiplied by UiScaling.scale and
	 * truncated to int. With a scale of 1.5, 450 by 400 becomes 675 by 600.
	 */
	public void setSize(int width, int height) {
		super.setSize((int) (width * UiScaling.scale), (int) (height * UiScaling.scale));
	}


	/**
	 * Each show or hide resets the size to 450 by 400, scaled through the override above. On show,
	 * it also applies the editor's UI scaling when one is set, then centres the dialog over its
	 * parent.
	 */
	public void setVisible(boolean visible) {
		setSize(450, 400);
		if (visible) {
			if (editor != null) {
				if (editor.isScaleForUIElementsSet()) {
					UiScaling.applyScale(this, editor.getScaleForUIElements(), editor);
				}
			}
		}

		if (visible) {
			// Centring example: a parent at x 100 with width 800 and a dialog 450 wide gives x =
			// 100 + 400 - 225 = 275, and y is worked out the same way. getLocationOnScreen
			// requires the parent to be showing; otherwise AWT throws
			// IllegalComponentStateException.
			setLocation((int) (getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2.0 - getBounds().getWidth() / 2.0),
					(int) (getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2.0 - getBounds().getHeight() / 2.0));
		}
		// The superclass call comes last so that size and location are in place before the modal
		// show blocks.
		super.setVisible(visible);
	}


	/**
	 * Remembers the meta element for applyCharset. The element's CONTENT attribute must be a
	 * String; it is lowercased and searched for the marker. The charset is taken from eight
	 * characters past the marker's start, and the combo entry whose property value equals it is
	 * selected through encodingNames. An unknown charset gives null, and no marker leaves the
	 * selection unchanged.
	 */
	public void loadCharset(Element element) {
		this.element = element;
		if (element != null) {
			String content = ((String) element.getAttributes().getAttribute(Attribute.CONTENT)).toLowerCase();
			int idx = content.indexOf(decodeString(""));
			if (idx != -1) {
				String encoding = content.substring(idx + 8);
				encodingsComboBox.setSelectedItem(encodingNames.get(encoding));
			}
		} else {
			encodingsComboBox.setSelectedItem(decodeString(""));
		}
	}


	/**
	 * Returns without changes when nothing is selected, or when the selected key has no property
	 * value. Otherwise the charset goes into the meta element if there is one, or into the given
	 * head set if not. In both cases editor.documentCharset is updated to match.
	 */
	public void applyCharset(SimpleAttributeSet headAttributeSet) {
		String stringEncoding = (String) encodingsComboBox.getSelectedItem();
		if (stringEncoding == null) {
			return;
		}
		String content;
		if (element != null) {
			if (stringEncoding.equals(decodeString(""))) {
				try {
					// Removing the element's whole text range drops the meta element from the
					// document. Failures are ignored, and documentCharset is cleared either way.
					element.getDocument().remove(element.getStartOffset(), element.getEndOffset() - element.getStartOffset());
				} catch (Exception e) {
					// ignore exceptions
				}
				editor.documentCharset = null;
				return;
			}
			content = encodingProperties.getProperty(stringEncoding);
		} else {
			content = encodingProperties.getProperty(stringEncoding);
		}
		if (content == null) {
			return;
		}
		if (element != null) {
			SimpleAttributeSet charset = new SimpleAttributeSet();
			// With replace false, setCharacterAttributes merges the new CONTENT into the element's
			// existing attributes instead of replacing them. Because this writes to the document
			// directly, calling getHeadAttributes changes the page before the caller uses the
			// returned set.
			charset.addAttribute(Attribute.CONTENT, decodeString("") + content);
			((StyledDocument) element.getDocument()).setCharacterAttributes(element.getStartOffset(), element.getEndOffset() - element.getStartOffset(), charset, false);
			editor.documentCharset = content;
		} else {
			// Without a meta element, the charset is passed back only through the head set, under
			// a key built with decodeString.
			headAttributeSet.addAttribute(decodeString(""), decodeString("") + content);
			editor.documentCharset = content;
		}
	}


	/**
	 * The title is shown only when getAttribute yields a String and the set reports containing
	 * that exact pair; otherwise the field is cleared. The base field is cleared only when no head
	 * attributes are given.
	 */
	public void loadTitle(AttributeSet headAttributeSet) {
		headAttributes = headAttributeSet;
		if (headAttributes == null) {
			baseUrlField.setText("");
		}
		String title = (String) ((headAttributes == null) ? null : headAttributes.getAttribute(Tag.TITLE));
		if (title == null || !headAttributes.containsAttribute(Tag.TITLE, title)) {
			titleField.setText("");
		} else {
			titleField.setText(title);
		}
	}


	/**
	 * bodyAttributeSet must not be null, and editor must be set because colour values go through
	 * parseColor. Each of the seven attributes either fills its widget or clears it. For colours,
	 * the text is set before parseColor, so if parsing throws, the swatch keeps the string (and
	 * getBodyAttributes writes it back) while its background keeps the previous colour.
	 */
	public void loadColors(AttributeSet bodyAttributeSet) {
		bodyAttributes = bodyAttributeSet;
		String string = (String) bodyAttributeSet.getAttribute(Attribute.BACKGROUND);
		if (string == null || !bodyAttributes.containsAttribute(Attribute.BACKGROUND, string)) {
			pictureSrcField.setText("");
		} else {
			pictureSrcField.setText(string);
		}
		string = (String) bodyAttributeSet.getAttribute(Attribute.SRC);
		if (string == null || !bodyAttributes.containsAttribute(Attribute.SRC, string)) {
			backgroundSoundField.setText("");
		} else {
			backgroundSoundField.setText(string);
		}
		string = (String) bodyAttributeSet.getAttribute(Attribute.BGCOLOR);
		if (string == null || !bodyAttributeSet.containsAttribute(Attribute.BGCOLOR, string)) {
			backgroundColorSwatch.setText("");
			backgroundColorSwatch.setBackground(getBackground());
		} else {
			try {
				backgroundColorSwatch.setText(string);
				backgroundColorSwatch.setBackground(editor.parseColor(string));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		string = (String) bodyAttributeSet.getAttribute(Attribute.TEXT);
		if (string == null || !bodyAttributes.containsAttribute(Attribute.TEXT, string)) {
			textColorSwatch.setText("");
			textColorSwatch.setBackground(getBackground());
		} else {
			try {
				textColorSwatch.setText(string);
				textColorSwatch.setBackground(editor.parseColor(string));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		string = (String) bodyAttributeSet.getAttribute(Attribute.LINK);
		if (string == null || !bodyAttributes.containsAttribute(Attribute.LINK, string)) {
			linkColorSwatch.setText("");
			linkColorSwatch.setBackground(getBackground());
		} else {
			try {
				linkColorSwatch.setText(string);
				linkColorSwatch.setBackground(editor.parseColor(string));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		string = (String) bodyAttributeSet.getAttribute(Attribute.ALINK);
		if (string == null || !bodyAttributes.containsAttribute(Attribute.ALINK, string)) {
			activeLinkColorSwatch.setText("");
			activeLinkColorSwatch.setBackground(getBackground());
		} else {
			try {
				activeLinkColorSwatch.setText(string);
				activeLinkColorSwatch.setBackground(editor.parseColor(string));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		string = (String) bodyAttributeSet.getAttribute(Attribute.VLINK);
		if (string == null || !bodyAttributes.containsAttribute(Attribute.VLINK, string)) {
			visitedLinkColorSwatch.setText("");
			visitedLinkColorSwatch.setBackground(getBackground());
		} else {
			try {
				visitedLinkColorSwatch.setText(string);
				visitedLinkColorSwatch.setBackground(editor.parseColor(string));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Copies the loaded body attributes. For each edited attribute it then adds the widget value,
	 * or removes the attribute when the value is empty; attributes the dialog does not edit pass
	 * through unchanged.
	 */
	public AttributeSet getBodyAttributes() {
		if (cancelled) {
			return null;
		}
		SimpleAttributeSet attributeSet = new SimpleAttributeSet(bodyAttributes);
		// An eight-digit hex value from a chosen color carries the alpha byte first; drop it.
		String string = backgroundColorSwatch.getText();
		// An eight-character value comes from a chosen colour. A value loaded from the page such
		// as "#ff0000" has seven characters and passes through unchanged.
		if (string.length() == 8) {
			string = string.substring(2);
		}
		if (!string.equals("")) {
			attributeSet.addAttribute(Attribute.BGCOLOR, string);
		} else {
			attributeSet.removeAttribute(Attribute.BGCOLOR);
		}
		string = textColorSwatch.getText();
		if (string.length() == 8) {
			string = string.substring(2);
		}
		if (!string.equals("")) {
			attributeSet.addAttribute(Attribute.TEXT, string);
		} else {
			attributeSet.removeAttribute(Attribute.TEXT);
		}
		string = linkColorSwatch.getText();
		if (string.length() == 8) {
			string = string.substring(2);
		}
		if (!string.equals("")) {
			attributeSet.addAttribute(Attribute.LINK, string);
		} else {
			attributeSet.removeAttribute(Attribute.LINK);
		}
		string = activeLinkColorSwatch.getText();
		if (string.length() == 8) {
			string = string.substring(2);
		}
		if (!string.equals("")) {
			attributeSet.addAttribute(Attribute.ALINK, string);
		} else {
			attributeSet.removeAttribute(Attribute.ALINK);
		}
		string = visitedLinkColorSwatch.getText();
		if (string.length() == 8) {
			string = string.substring(2);
		}
		if (!string.equals("")) {
			attributeSet.addAttribute(Attribute.VLINK, string);
		} else {
			attributeSet.removeAttribute(Attribute.VLINK);
		}
		// Paths are written exactly as typed, with no trimming.
		if (!pictureSrcField.getText().equals("")) {
			attributeSet.addAttribute(Attribute.BACKGROUND, pictureSrcField.getText());
		} else {
			attributeSet.removeAttribute(Attribute.BACKGROUND);
		}
		if (!backgroundSoundField.getText().equals("")) {
			attributeSet.addAttribute(Attribute.SRC, backgroundSoundField.getText());
		} else {
			attributeSet.removeAttribute(Attribute.SRC);
		}
		return attributeSet;
	}


	/**
	 * Builds a fresh set rather than copying the loaded head attributes. The charset comes first
	 * through applyCharset, then the title, then the base. A whitespace-only title counts as
	 * empty, but a non-empty title is stored untrimmed. Calling this again after OK applies the
	 * charset to the document again.
	 */
	public AttributeSet getHeadAttributes() {
		if (cancelled) {
			return null;
		}
		SimpleAttributeSet headAttributeSet = new SimpleAttributeSet();
		applyCharset(headAttributeSet);
		if (titleField.getText().trim().equals("")) {
			headAttributeSet.removeAttribute(Tag.TITLE);
		} else {
			headAttributeSet.addAttribute(Tag.TITLE, titleField.getText());
		}
		if (!baseUrlField.getText().equals("")) {
			headAttributeSet.addAttribute(Tag.BASE, baseUrlField.getText());
		} else {
			headAttributeSet.removeAttribute(Tag.BASE);
		}
		return headAttributeSet;
	}


	/**
	 * The Browse button state follows only this argument. A later setResourceChooser or
	 * setImageChooser call can enable the buttons again.
	 */
	public void setFileChooser(JFileChooser fileChooser) {
		if (fileChooser == null) {
			pictureSrcBrowseButton.setEnabled(false);
			backgroundSoundBrowseButton.setEnabled(false);
		} else {
			pictureSrcBrowseButton.setEnabled(true);
			backgroundSoundBrowseButton.setEnabled(true);
		}
		this.fileChooser = fileChooser;
	}


	/**
	 * Stores its argument as urlDialog, the last source the browse methods try. With null, the
	 * buttons stay enabled only if a file chooser is already set.
	 */
	public void setImageChooser(UrlDialog2 resourceChooser) {
		if (resourceChooser == null) {
			if(fileChooser == null) {
				pictureSrcBrowseButton.setEnabled(false);
				backgroundSoundBrowseButton.setEnabled(false);
			} else {
				pictureSrcBrowseButton.setEnabled(true);
				backgroundSoundBrowseButton.setEnabled(true);
			}
		} else {
			pictureSrcBrowseButton.setEnabled(true);
			backgroundSoundBrowseButton.setEnabled(true);
		}
		urlDialog = resourceChooser;
	}


	/**
	 * Needed before choosing colours, loading colour values, browsing with the file chooser and
	 * applying a charset. Showing the dialog without an editor only skips scaling.
	 */
	public void setEditor(HTMLEditor editor) {
		this.editor = editor;
	}

	/**
	 * The combo box gets one leading entry from decodeString, then one entry per property key.
	 * encodingNames maps each value back to its key, so when two keys share a value, the key
	 * enumerated later wins. The static field is assigned before load, so later instances never
	 * load again, whatever the outcome. A failure is printed, and the combo box keeps any entries
	 * already added.
	 */
	public void loadEncodings() {
		try {
			if (encodingProperties == null) {
				encodingProperties = new Properties();
				encodingProperties.load(getClass().getResourceAsStream(decodeString("")));
			}
			Enumeration e = encodingProperties.propertyNames();
			encodingsComboBox.addItem(decodeString(""));
			while (e.hasMoreElements()) {
				Object key = e.nextElement();
				String value = encodingProperties.getProperty((String) key);
				encodingNames.put(value, key);
				encodingsComboBox.addItem(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
