/*
 * A Swing find-and-replace dialog that searches the text of a JTextComponent given through
 * setTargetComponent and shows each match by selecting it. Button and field events reach private
 * handlers through static bridge methods; the handlers set caretPos to -1 and call find, which
 * picks a plain or whole-word, forward or backward search from the check boxes and radio buttons.
 * The searches share caretPos as the resume offset and searchFinished as the flag that a pass hit
 * the document start or end, which replaceOne and replaceAll read to stop. The static
 * instanceCount gates most paths: when it is nonzero, every search returns at once and setVisible
 * neither sizes nor shows the dialog. Labels pass through decodeString, and message texts also
 * pass through translate.
 */
package obnotia.administration.find;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Utilities;

import obnotia.administration.editors.HTMLEditor;
import obnotia.administration.editors.UiScaling;
import obnotia.administration.editors.EditorDocument2;

/**
 * Every search and replace path reads targetComponent, so setTargetComponent must be called before
 * the first search; the search methods catch and print any exception that comes from a missing
 * target.
 */
public class FindReplaceDialog extends JDialog {
	public FindReplaceDialog(Frame owner, boolean modal)
	{
		super(owner, modal);
		initComponents();
		// Clearing the fonts that initComponents set makes both fields inherit their font from
		// their container.
		findField.setFont(null);
		replaceField.setFont(null);
		// The counter is static, so raising it here changes the behaviour of every dialog of this
		// class, not just this one.
		if (HTMLEditor.stateCounter != 0)
			instanceCount++;
	}

	public FindReplaceDialog(Dialog owner, boolean modal)
	{
		super(owner, modal);
		// The counter is read before initComponents. When it is nonzero, this constructor raises
		// HTMLEditor.stateCounter instead, the reverse of the coupling in the Frame constructor.
		int i_Temp = instanceCount;
		initComponents();
		findField.setFont(null);
		replaceField.setFont(null);
		if (i_Temp != 0)
			HTMLEditor.stateCounter++;
	}

	/**
	 * Shared by all instances. Any nonzero value makes the search methods return at once and
	 * switches replaceOne, replaceAll, translate and setVisible onto their reduced paths.
	 */
	public static int instanceCount = 0;
	/**
	 * Optional; setVisible uses it only to apply the editor's UI scale and skips that step when it
	 * is null.
	 */
	public HTMLEditor editor;
	/**
	 * Builds the dialog with no layout manager, so every component needs its own setBounds call.
	 * All bounds are given in unscaled pixels.
	 */
	private void initComponents()
	{
		directionGroup = new ButtonGroup();
		replaceField = new JTextField();
		replaceLabel = new JLabel();
		searchOptionsLabel = new JLabel();
		separator = new JSeparator();
		cancelButton = new JButton();
		findButton = new JButton();
		backwardRadio = new JRadioButton();
		forwardRadio = new JRadioButton();
		modeLabel = new JLabel();
		scopeLabel = new JLabel();
		caseSensitiveCheckBox = new JCheckBox();
		wholeWordCheckBox = new JCheckBox();
		findLabel = new JLabel();
		findField = new JTextField();
		replaceButton = new JButton();
		replaceButtonAll = new JButton();

		//======== this ========
		setTitle(decodeString(""));
		setResizable(false);
		Container contentPane = getContentPane();
		contentPane.setLayout(null);
		addWindowListener(new FindReplaceWindowListener(this));

		//---- replaceField ----
		replaceField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
		replaceField.addActionListener(new ReplaceFieldListener(this));
		contentPane.add(replaceField);
		replaceField.setBounds(130, 50, 270, 30);

		//---- replaceLabel ----
		replaceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		replaceLabel.setText(decodeString(""));
		contentPane.add(replaceLabel);
		replaceLabel.setBounds(0, 50, 120, 20);

		//---- searchOptionsLabel ----
		searchOptionsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		searchOptionsLabel.setText(decodeString(""));
		contentPane.add(searchOptionsLabel);
		searchOptionsLabel.setBounds(10, 100, 130, 16);
		contentPane.add(separator);
		separator.setBounds(150, 110, 250, 2);

		//---- cancelButton ----
		cancelButton.setText(decodeString(""));
		cancelButton.addActionListener(new CancelButtonListener(this));
		contentPane.add(cancelButton);
		cancelButton.setBounds(430, 50, 120, 26);

		//---- findButton ----
		findButton.setText(decodeString(""));
		findButton.setToolTipText(decodeString(""));
		findButton.addActionListener(new FindButtonListener(this));
		contentPane.add(findButton);
		findButton.setBounds(430, 20, 120, 26);

		//---- backwardRadio ----
		backwardRadio.setText(decodeString(""));
		// Putting both radios in one ButtonGroup keeps exactly one direction selected; forward
		// starts selected.
		directionGroup.add(backwardRadio);
		backwardRadio.addActionListener(new BackwardRadioActionListener(this));
		backwardRadio.addChangeListener(new BackwardRadioChangeListener(this));
		contentPane.add(backwardRadio);
		backwardRadio.setBounds(120, 140, 130, 24);

		//---- forwardRadio ----
		forwardRadio.setSelected(true);
		forwardRadio.setText(decodeString(""));
		directionGroup.add(forwardRadio);
		forwardRadio.addChangeListener(new ForwardRadioChangeListener(this));
		contentPane.add(forwardRadio);
		forwardRadio.setBounds(120, 160, 130, 24);

		//---- modeLabel ----
		modeLabel.setText(decodeString(""));
		contentPane.add(modeLabel);
		modeLabel.setBounds(250, 120, 110, 16);

		//---- scopeLabel ----
		scopeLabel.setText(decodeString(""));
		contentPane.add(scopeLabel);
		scopeLabel.setBounds(110, 120, 130, 16);

		//---- caseSensitiveCheckBox ----
		caseSensitiveCheckBox.setText(decodeString(""));
		caseSensitiveCheckBox.addChangeListener(new CaseSensitiveChangeListener(this));
		contentPane.add(caseSensitiveCheckBox);
		caseSensitiveCheckBox.setBounds(260, 140, 340, 24);

		//---- wholeWordCheckBox ----
		wholeWordCheckBox.setText(decodeString(""));
		wholeWordCheckBox.addChangeListener(new WholeWordChangeListener(this));
		contentPane.add(wholeWordCheckBox);
		wholeWordCheckBox.setBounds(260, 160, 340, 24);

		//---- findLabel ----
		findLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		findLabel.setText(decodeString(""));
		contentPane.add(findLabel);
		findLabel.setBounds(10, 20, 110, 20);

		//---- findField ----
		findField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
		findField.addActionListener(new FindFieldListener(this));
		contentPane.add(findField);
		findField.setBounds(130, 14, 270, 30);

		//---- replaceButton ----
		replaceButton.setText(decodeString(""));
		replaceButton.addActionListener(new ReplaceButtonListener(this));
		contentPane.add(replaceButton);
		replaceButton.setBounds(430, 80, 120, 26);

		//---- replaceButtonAll ----
		replaceButtonAll.setText(decodeString(""));
		replaceButtonAll.addActionListener(new ReplaceAllButtonListener(this));
		contentPane.add(replaceButtonAll);
		replaceButtonAll.setBounds(430, 110, 120, 26);

		// setVisible later replaces this size with an explicit 570 by 250 before the dialog is
		// shown.
		pack();

	}

	private void onFindNextAction(ActionEvent e)
	{
		// Resetting caretPos to -1 makes the plain searches start from the caret or the selection
		// instead of resuming from a stored offset.
		caretPos = -1;
		find();

	}
	private void onFindFieldAction(ActionEvent e)
	{
		caretPos = -1;
		find();

	}
	/**
	 * Moves the caret to offset 0, forces the forward direction and calls replaceOne until a
	 * search sets searchFinished. It returns early on empty find text, on an empty document, or on
	 * an EditorDocument2 whose body holds no text. With instanceCount nonzero, it runs only for
	 * EditorDocument2 and calls replaceOne once.
	 */
	private void replaceAll(ActionEvent e)
	{
		int i_Temp = instanceCount;
		String str_Temp = findField.getText();
		JTextComponent jtc;

		if (i_Temp == 0)
		{
			if (str_Temp == null)
				return;
			str_Temp = findField.getText();
		}
		if (str_Temp.equals(""))
			return;
		jtc = targetComponent;
		Document doc = jtc.getDocument();
		// Only EditorDocument2 gets the body-element emptiness check. When instanceCount is
		// nonzero, it is the only document type that gets replaced.
		boolean isMARTExtractWindow = (doc instanceof EditorDocument2);
		if (i_Temp == 0)
		{
			if (isMARTExtractWindow)
			{
				// a document whose body element spans a single position has no text
				EditorDocument2 dm = (EditorDocument2) doc;
				// For example, a body that starts at 5 and ends at 6 gives test 6, equal to the
				// end, so nothing is replaced.
				int test = dm.getBodyElement().getStartOffset() + 1;
				if (test == dm.getBodyElement().getEndOffset())
					return;
			}
			if (targetComponent.getDocument().getLength() == 0)
				return;
		}
		else if (!isMARTExtractWindow)
		{
			return;
		}
		// Starting at 0 makes a single pass from the top. Forcing forward keeps each find moving
		// toward the end, where searchFinished is set; the whole-word option is left as the user
		// set it.
		targetComponent.setCaretPosition(0);
		forwardRadio.setSelected(true);
		searchFinished = false;

		// The loop ends only through searchFinished, which a search sets when it reaches the end
		// position without another match. Each such pass also shows an information message.
		while (!searchFinished)
		{
			replaceOne(e);
			if (i_Temp != 0)
				break;
		}
	}
	private void replaceOne(ActionEvent e)
	{
		boolean replaceFieldsEmpty;
		int i_Temp = instanceCount;
		String str_Temp = findField.getText();
		if (i_Temp == 0)
		{
			if (str_Temp == null)
				return;
			str_Temp = findField.getText();
			if (str_Temp.equals(""))
				return;
			// From here str_Temp holds the selection, which is null when nothing is selected; that
			// case takes the else branch, which searches before replacing.
			str_Temp = targetComponent.getSelectedText();
		}
		if (str_Temp != null)
		{
			// a selection that is not the search text is not replaced: the next match is found first
			replaceFieldsEmpty = !(caseSensitiveCheckBox.isSelected() ? targetComponent.getSelectedText().equals(findField.getText())
					: targetComponent.getSelectedText().equalsIgnoreCase(findField.getText()));
			if (i_Temp == 0)
			{
				if (replaceFieldsEmpty)
				{
					caretPos = -1;
					find();
				}
				replaceFieldsEmpty = searchFinished;
			}
		}
		else
		{
			caretPos = -1;
			find();
			replaceFieldsEmpty = searchFinished;
		}
		if (i_Temp == 0)
		{
			if (replaceFieldsEmpty)
				return;
			// from here on the flag tells whether the document keeps character styles
			replaceFieldsEmpty = targetComponent.getDocument() instanceof DefaultStyledDocument;
		}
		// Preserve the style of the old text string

		JTextComponent jtc;
		if (replaceFieldsEmpty)
		{
			DefaultStyledDocument styledDoc = (DefaultStyledDocument) targetComponent
					.getDocument();
			int selectionStart = targetComponent.getSelectionStart();
			// The attributes are read before replaceSelection removes the old text and the
			// character element that carried them.
			Element oldElement = styledDoc.getCharacterElement(selectionStart);
			AttributeSet attributes = oldElement.getAttributes();
			targetComponent.replaceSelection(replaceField.getText());
			Element newElement = ((DefaultStyledDocument) targetComponent.getDocument())
					.getCharacterElement(selectionStart);
			// The style is restored only when the old run had more than one attribute. Its length
			// is clipped to the new element's end: selection at 10, replace text of 5 characters
			// and new element ending at 12 give min(12, 15) - 10 = 2 characters.
			if (attributes.getAttributeCount() > 1)
				styledDoc.setCharacterAttributes(selectionStart, Math.min(newElement.getEndOffset(),
						selectionStart + replaceField.getText().length()) - selectionStart, attributes, true);

			if (i_Temp != 0)
			{
				jtc = targetComponent;
				jtc.replaceSelection(replaceField.getText());
			}
		}
		else
		{
			targetComponent.replaceSelection(replaceField.getText());
		}
		// After replaceSelection the caret sits after the inserted text, so this search starts
		// there. Replacement text that contains the find text is therefore not matched again.
		caretPos = -1;
		find();
	}
	/**
	 * The option-change handlers do nothing; the searches read the check boxes and radios each
	 * time they run, so a changed option takes effect on the next search.
	 */
	private void onBackwardChanged(ChangeEvent e)
	{
	}
	private void onForwardChanged(ChangeEvent e)
	{
	}
	private void onCaseChanged(ChangeEvent e)
	{
	}
	private void onWholeWordChanged(ChangeEvent e)
	{
	}
	/**
	 * Does nothing; the event is discarded.
	 */
	private void onIgnoredAction(ActionEvent e)
	{
	}

	/**
	 * Goes through the overridden setVisible, which passes the hide to the superclass only while
	 * instanceCount is zero. A hidden dialog is not disposed, so it can be shown again with its
	 * field contents.
	 */
	private void onCancel(ActionEvent e)
	{
		setVisible(false);

	}
	private void onFindButtonAction(ActionEvent e)
	{
		caretPos = -1;
		find();
	}

	private void onWindowClosing(WindowEvent e)
	{
		this.setVisible(false);
	}
	/**
	 * Every call through this overload is scaled. For example, 570 by 250 with scaleFactor 1.5
	 * becomes 855 by 375, and the casts drop any fraction.
	 */
	public void setSize(int x, int y)
	{

		super.setSize((int) (x * UiScaling.scaleFactor), (int) (y * UiScaling.scaleFactor));
	}
	/**
	 * While instanceCount is zero, showing sets the scaled size, applies the editor's UI scale if
	 * one is set, centres the dialog on its parent and then shows it; hiding goes straight to the
	 * superclass. Whenever visible is true, focus is requested for the find field, even when
	 * instanceCount keeps the dialog from being shown.
	 */
	public void setVisible(boolean visible)
	{
		if(instanceCount == 0)
		{
			if (visible)
			{
				this.setSize(570, 250);
				if (editor != null)
				{
					if (editor.isScaleForUIElementsSet())
						UiScaling.applyScale(this, editor.getScaleForUIElements(), editor);
				}
				// Centres on the parent. A parent at x 100 and 800 wide, with a dialog 570 wide,
				// gives x = 100 + 400 - 285 = 215; y is found the same way. getParent must not be
				// null here.
				this
						.setLocation(
								(int) (this.getParent().getBounds().getX()
										+ this.getParent().getBounds()
												.getWidth()
										/ 2.0 - this.getBounds().getWidth()
										/ 2.0),
								(int) (this.getParent().getBounds().getY()
										+ this.getParent().getBounds()
												.getHeight()
										/ 2.0 - this.getBounds().getHeight()
										/ 2.0));
			}
			super.setVisible(visible);
		}
		if (!visible )
			return;

		// Focus goes to the find field so the user can type the search text at once.
		findField.requestFocus();
	}
	/**
	 * Setting a new target leaves caretPos as it is; the entry points in this class reset it to -1
	 * before each search.
	 */
	public void setTargetComponent(JTextComponent t)
	{
		targetComponent = t;
	}
	/**
	 * Dispatches on the options. Whole word takes precedence over direction, giving whole-word
	 * backward, whole-word forward, plain backward or plain forward. With instanceCount nonzero,
	 * each branch ends in search methods that return immediately.
	 */
	public void find()
	{

		int i_Temp = instanceCount;
		if (i_Temp == 0)
		{
			// The target takes focus so the selection made by the search is shown, since a text
			// component usually hides its selection while it lacks focus.
			if (targetComponent != null)
				targetComponent.grabFocus();
		}

		boolean selected = wholeWordCheckBox.isSelected();
		if (i_Temp == 0)
		{
			if (selected)
			{
				if (backwardRadio.isSelected())
				{
					findWordBackward();
					return;
				}
				findWordForward();
				return;
			}
			selected = backwardRadio.isSelected();
		}
		if (selected)
		{
			findBackward();
			if (i_Temp == 0)
				return;
		}
		findForward();
	}
	/**
	 * Scans one paragraph element at a time. It reads the paragraph's text and searches from
	 * caretPos's offset within it; on a hit it selects the match and moves caretPos past it, and
	 * on a miss it jumps to the paragraph end. For example, a paragraph starting at 40, caretPos
	 * 47 and a two-character match at line index 9 select 49 to 51 and leave caretPos at 51.
	 */
	public void findForward()
	{
		int i_Temp;
		int end;
		int start;

		try
		{
			i_Temp = instanceCount;
			int index = -1;

			while (index == -1)
			{
				searchFinished = false;
				if (i_Temp != 0)
					return;

				// a fresh search starts at the caret
				if (caretPos == -1)
					caretPos = targetComponent.getCaretPosition();
				else if (caretPos >= targetComponent.getDocument()
						.getEndPosition().getOffset())
				{
					// The end position of a Swing document lies one past its length, so for length
					// 120 the search stops once caretPos reaches 121, the end offset of the last
					// paragraph.
					JOptionPane.showMessageDialog(getParent(), translate(decodeString("")),
							translate(decodeString("")),
							JOptionPane.INFORMATION_MESSAGE);
					searchFinished = true;
					return;
				}

				Element element = Utilities.getParagraphElement(
						targetComponent, caretPos);
				start = element.getStartOffset();
				end = element.getEndOffset();
				String line = targetComponent.getText(start, end - start);

				if (caseSensitiveCheckBox.isSelected())
					index = line.indexOf(findField.getText(), caretPos - start);
				else
					index = line.toLowerCase().indexOf(
							findField.getText().toLowerCase(), caretPos - start);

				if (index != -1)
				{
					targetComponent.select(start + index, start + index
							+ findField.getText().length());
					caretPos = start + index + findField.getText().length();
				} else
				{
					// A paragraph's end offset is the next paragraph's start, so the next loop
					// pass searches the following paragraph from its beginning.
					caretPos = end;
				}
			}
		} catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}
	/**
	 * Reads the text from the paragraph start up to and including caretPos and takes the last
	 * occurrence, so the match nearest before the start point wins. On a miss it steps to the
	 * character just before the paragraph and keeps going until it reaches the document start.
	 */
	public void findBackward()
	{
		int i_Temp;
		int index;
		int start;

		try
		{
			index = -1;

			i_Temp = instanceCount;
			while (index == -1)
			{
				searchFinished = false;
				if (i_Temp != 0)
					return;

				if (caretPos == -1)
				{
					caretPos = targetComponent.getSelectionStart();
					// a single character would otherwise be found again at the selection start
					if (this.findField.getText().length() == 1)
						caretPos--;
				}
				else if (caretPos <= targetComponent.getDocument().getStartPosition()
						.getOffset())
				{
					JOptionPane.showMessageDialog(getParent(), translate(decodeString("")),
							translate(decodeString("")),
							JOptionPane.INFORMATION_MESSAGE);
					searchFinished = true;
					return;
				}
				Element element = Utilities.getParagraphElement(
						targetComponent, caretPos);
				start = element.getStartOffset();
				element.getEndOffset();

				// This guard catches caretPos falling below the paragraph start. For example, a
				// one-character search with the selection at 0 gives caretPos -1 and a length of
				// -1 - 0 + 1 = 0, so the end message shows instead of reading a range.
				if (caretPos - start + 1 <= targetComponent.getDocument()
						.getStartPosition().getOffset())
				{
					JOptionPane
							.showMessageDialog(
									getParent(),
									translate(decodeString("")),
									translate(decodeString("")),
									JOptionPane.INFORMATION_MESSAGE);
					searchFinished = true;
					return;
				}

				String line = targetComponent.getText(start, caretPos - start + 1);

				if (caseSensitiveCheckBox.isSelected())
					index = line.lastIndexOf(this.findField.getText());
				else
					index = line.toLowerCase().lastIndexOf(
							this.findField.getText().toLowerCase());
				if (index != -1)
				{
					targetComponent.select(start + index, start + index
							+ this.findField.getText().length());
					// A match at 30 of length 3 selects 30 to 33 and leaves caretPos at 27. The
					// entry points in this class set caretPos to -1 again before the next search,
					// which then starts from the new selection.
					caretPos = start + index - this.findField.getText().length();
					continue;
				}
				// The offset start - 1 is the last character of the previous paragraph. At or
				// before the document start, the search ends with a message.
				caretPos = start - 1;
				if (caretPos > targetComponent.getDocument().getStartPosition().getOffset())
					continue;
				JOptionPane.showMessageDialog(getParent(), translate(decodeString("")),
						translate(decodeString("")),
						JOptionPane.INFORMATION_MESSAGE);
				searchFinished = true;
				return;
			}
		} catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}
	/**
	 * Walks word by word from the caret with Utilities.getWordStart and getWordEnd. It skips
	 * whitespace-only words and words that differ from the find text, and selects the first word
	 * that is equal to it. Because each candidate is a single word, find text that spans several
	 * words never matches in this mode.
	 */
	public void findWordForward()
	{
		int index;
		int wordStart;
		int currentPos;

		try
		{
			int i_Temp = instanceCount;
			index = -1;
			// The position is kept in a local variable, so this search ignores caretPos and always
			// begins at the caret.
			currentPos = -1;

			while (index == -1)
			{
				searchFinished = false;
				if (i_Temp != 0)
					return;

				if (currentPos == -1)
					currentPos = targetComponent.getCaretPosition();
				if (currentPos >= targetComponent
						.getDocument().getEndPosition().getOffset())
				{
					JOptionPane.showMessageDialog(getParent(), translate(decodeString("")),
							translate(decodeString("")),
							JOptionPane.INFORMATION_MESSAGE);
					searchFinished = true;
					return;
				}
				wordStart = Utilities.getWordStart(targetComponent, currentPos);
				int wordEnd = Utilities.getWordEnd(targetComponent, currentPos);
				String word = targetComponent.getText(wordStart,
						wordEnd - wordStart);
				if (word == null) {
					return;
				}
				// When the last word of the document is whitespace only, nothing remains to match.
				if (wordEnd == targetComponent.getDocument().getLength())
				{
					if (word.trim().equals(""))
					{
						JOptionPane.showMessageDialog(getParent(),
								translate(decodeString("")),
								translate(decodeString("")),
								JOptionPane.INFORMATION_MESSAGE);
						searchFinished = true;
						return;
					}
				}

				// A word start at the document length means the caret is already at the very end.
				if (wordStart == targetComponent.getDocument().getLength())
				{
					JOptionPane.showMessageDialog(getParent(),
							translate(decodeString("")),
							translate(decodeString("")),
							JOptionPane.INFORMATION_MESSAGE);
					searchFinished = true;
					return;
				}

				if (targetComponent.getDocument().getLength() < targetComponent.getCaretPosition())
					continue;

				// Whitespace runs count as words for Utilities, so they are stepped over without
				// being compared.
				if (word.trim().equals(""))
				{
					currentPos = wordEnd;

					if (currentPos >= targetComponent.getDocument()
							.getEndPosition().getOffset())
					{
						JOptionPane.showMessageDialog(
								getParent(),
								translate(decodeString("")),
								translate(decodeString("")),
								JOptionPane.INFORMATION_MESSAGE);
						searchFinished = true;
						return;
					}
					continue;
				}

				if (caseSensitiveCheckBox.isSelected())
				{
					if (!word.equals(findField.getText()))
					{
						currentPos = wordEnd;

						if (currentPos >= targetComponent.getDocument()
								.getEndPosition().getOffset())
						{
							JOptionPane.showMessageDialog(
									getParent(),
									translate(decodeString("")),
									translate(decodeString("")),
									JOptionPane.INFORMATION_MESSAGE);
							searchFinished = true;
							return;
						}
						continue;
					}
					targetComponent.select(Math.min(wordStart, wordEnd), Math.max(wordStart, wordEnd));
					currentPos = wordEnd;
					index = 1;

					if (currentPos >= targetComponent.getDocument()
							.getEndPosition().getOffset())
					{
						JOptionPane.showMessageDialog(
								getParent(),
								translate(decodeString("")),
								translate(decodeString("")),
								JOptionPane.INFORMATION_MESSAGE);
						searchFinished = true;
						return;
					}
				} else if (word.equalsIgnoreCase(findField.getText()))
				{
					targetComponent.select(Math.min(wordStart, wordEnd), Math.max(wordStart, wordEnd));
					currentPos = wordEnd;
					index = 1;

					if (currentPos >= targetComponent.getDocument()
							.getEndPosition().getOffset())
					{
						JOptionPane.showMessageDialog(
								getParent(),
								translate(decodeString("")),
								translate(decodeString("")),
								JOptionPane.INFORMATION_MESSAGE);
						searchFinished = true;
						return;
					}
				}

				else
				{
					currentPos = wordEnd;
					if (currentPos < targetComponent.getDocument()
							.getEndPosition().getOffset())
						continue;

					JOptionPane
							.showMessageDialog(
									getParent(),
									translate(decodeString("")),
									translate(decodeString("")),
									JOptionPane.INFORMATION_MESSAGE);
					searchFinished = true;
					return;
				}
			}
		} catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}
	/**
	 * Mirrors the forward word search, stepping to the character before each word's start. It
	 * stops with a message once the position reaches the document start offset.
	 */
	public void findWordBackward()
	{
		int i_Temp;
		int index;
		int wordStart;
		int lastWordStart;

		try
		{
			index = -1;

			i_Temp = instanceCount;

			// Integer.MIN_VALUE marks that the start position has not yet been taken from the
			// selection.
			lastWordStart = Integer.MIN_VALUE;
			while (index == -1)
			{
				searchFinished = false;

				if (i_Temp != 0)
					return;

				if (lastWordStart == Integer.MIN_VALUE)
				{
					// Starting one character before the selection start means the selected word
					// itself is not found again; that character is usually the whitespace before
					// it.
					lastWordStart = targetComponent.getSelectionStart() - 1;
				}

				if (lastWordStart <= targetComponent.getDocument().getStartPosition()
						.getOffset())
				{
					JOptionPane.showMessageDialog(getParent(), translate(decodeString("")),
							translate(decodeString("")),
							JOptionPane.INFORMATION_MESSAGE);
					searchFinished = true;
					return;
				}
				wordStart = Utilities.getWordStart(targetComponent,
						lastWordStart);
				int wordEnd = Utilities.getWordEnd(targetComponent,
						lastWordStart);
				String word = targetComponent.getText(wordStart,
						wordEnd - wordStart);
				if (word == null) {

					return;
				}

				if (targetComponent.getDocument().getLength() < targetComponent
						.getCaretPosition())
					continue;

				// A whitespace-only word is skipped by moving to the character before it.
				if (word.trim().equals(""))
				{
					lastWordStart = wordStart - 1;
					continue;
				}

				if (caseSensitiveCheckBox.isSelected())
				{
					if (!word.equals(findField.getText()))
					{
						lastWordStart = wordStart - 1;

						if (lastWordStart > targetComponent.getDocument()
								.getStartPosition().getOffset())
							continue;

						JOptionPane.showMessageDialog(getParent(), translate(decodeString("")),
								translate(decodeString("")),
								JOptionPane.INFORMATION_MESSAGE);
						searchFinished = true;
						return;
					}

					targetComponent.select(Math.min(wordStart, wordEnd), Math.max(wordStart, wordEnd));
					lastWordStart = wordStart - 1;
					index = 1;
				} else if (word.equalsIgnoreCase(findField.getText()))
				{
					targetComponent.select(Math.min(wordStart, wordEnd), Math.max(wordStart, wordEnd));
					lastWordStart = wordStart - 1;
					index = 1;
				}

				else
				{
					lastWordStart = wordStart - 1;

					if (lastWordStart > targetComponent.getDocument()
							.getStartPosition().getOffset())
						continue;

					JOptionPane.showMessageDialog(getParent(), translate(decodeString("")),
							translate(decodeString("")),
							JOptionPane.INFORMATION_MESSAGE);
					searchFinished = true;
					return;
				}
			}

		} catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}
	/**
	 * Shows the dialog with no target component and no editor, so setVisible skips scaling.
	 * Because the dialog is modal, setVisible(true) blocks until it is hidden.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.setLocationRelativeTo(null);
		FindReplaceDialog dialog = new FindReplaceDialog(frame, true);
		dialog.setVisible(true);
	}

	/**
	 * Static package-level bridges to the private handlers; each one only forwards its event to
	 * the matching handler.
	 */
	static void handleWindowClosing(FindReplaceDialog dialog, WindowEvent event)
	{
		dialog.onWindowClosing(event);
	}

	static void handleFindNextAction(FindReplaceDialog dialog, ActionEvent event)
	{
		dialog.onFindNextAction(event);
	}

	static void handleCancel(FindReplaceDialog dialog, ActionEvent event)
	{
		dialog.onCancel(event);
	}

	static void handleFindButtonAction(FindReplaceDialog dialog, ActionEvent event)
	{
		dialog.onFindButtonAction(event);
	}

	static void handleIgnoredAction(FindReplaceDialog dialog, ActionEvent event)
	{
		dialog.onIgnoredAction(event);
	}

	static void handleForwardChanged(FindReplaceDialog dialog, ChangeEvent event)
	{
		dialog.onForwardChanged(event);
	}

	static void handleBackwardChanged(FindReplaceDialog dialog, ChangeEvent event)
	{
		dialog.onBackwardChanged(event);
	}

	static void handleWholeWordChanged(FindReplaceDialog dialog, ChangeEvent event)
	{
		dialog.onWholeWordChanged(event);
	}

	static void handleCaseChanged(FindReplaceDialog dialog, ChangeEvent event)
	{
		dialog.onCaseChanged(event);
	}

	static void handleFindFieldAction(FindReplaceDialog dialog, ActionEvent event)
	{
		dialog.onFindFieldAction(event);
	}

	static void handleReplace(FindReplaceDialog dialog, ActionEvent event)
	{
		dialog.replaceOne(event);
	}

	static void handleReplaceAll(FindReplaceDialog dialog, ActionEvent event)
	{
		dialog.replaceAll(event);
	}

	/**
	 * The text component that is searched and edited; it is assigned only through
	 * setTargetComponent.
	 */
	JTextComponent targetComponent;
	/**
	 * The offset where a plain search resumes. A value of -1 means start from the caret when
	 * searching forward, or from the selection start when searching backward.
	 */
	int caretPos = -1;
	/**
	 * Set when a search reaches the document start or end without a further match, and cleared at
	 * the top of each search loop; replaceAll and replaceOne read it to stop.
	 */
	boolean searchFinished = false;
	private JLabel findLabel;
	private JLabel scopeLabel;
	private JRadioButton backwardRadio;
	private JButton replaceButtonAll;

	private JTextField replaceField;

	private JButton replaceButton;

	private JCheckBox caseSensitiveCheckBox;

	private JButton findButton;

	private JLabel searchOptionsLabel;

	private JLabel replaceLabel;

	private JButton cancelButton;

	private JSeparator separator;

	private JLabel modeLabel;

	private JRadioButton forwardRadio;

	private ButtonGroup directionGroup;


	private JTextField findField;

	private JCheckBox wholeWordCheckBox;

	/**
	 * Looks the key up through the HTMLEditor that UiScaling.editorOf finds for the target. It
	 * returns the key unchanged when instanceCount is nonzero, when the key is null or when no
	 * editor is found.
	 */
	String translate(String key)
	{
		if(instanceCount == 0)
		{
			if (key == null)
				return key;
			HTMLEditor ed = UiScaling.editorOf(targetComponent);
			if(instanceCount == 0)
			{
				if (ed == null)
					return key;
			}
			return ed.getTranslatedString(key);
		}
		return key;
	}

	/**
	 * XORs each character with a key character chosen by its position modulo 5, so applying it
	 * twice returns the input. The first flag only sets when the end check runs: a one-character
	 * string is transformed before the first check, and all other strings are checked first.
	 */
	private static String decodeString (String string)
	{
		char[] charArray = string.toCharArray();
		boolean first;
		int length = charArray.length;
		int index = 0;

		if (length != 1)
			first = true;
		else
			first = false;

		while(true)
		{
			if (first)
			{
				if(index == length)
				{
					string = new String(charArray);
					return string;
				}
				else
					first = false;
			}

			char c;
			// The key has a period of 5, so for example index 7 uses the same key character as
			// index 2.
			switch (index % 5) {
				case 0 : c = 'w';
							break;
				case 1 : c = '=';
							break;
				case 2 : c = 'z';
							break;
				case 3 : c = '(';
							break;
				default : c = '=';
			}

			charArray[index] = (char) (charArray[index] ^ c);
			index ++;
			// The flag is set again after every character, so the end check runs before the next
			// one is transformed.
			if (length != 0)
				first = true;
		}

	}

}
