/*
 * Provides a find dialog that searches a JTextComponent given to attachTo, selects each match and
 * can paint yellow highlights over every occurrence. Pressing Enter or the find button sets
 * searchPos to -1 and calls findNext. findNext picks one of four routines from the whole-word and
 * direction options: the plain searches scan one paragraph at a time, and the word searches step
 * through Utilities word boundaries. Edits to the target's document and one property of the target
 * re-run highlightMatches. Most branches also test the static instanceCount, and every search
 * routine does its work only while that counter is zero.
 */
package obnotia.administration.find2;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;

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
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Utilities;

import obnotia.administration.editors.HTMLEditor;
import obnotia.administration.editors.UiScaling;

public class FindDialog extends JDialog  implements DocumentListener, PropertyChangeListener
{
    /**
     * Fetched again from the target on each highlightMatches call, so it follows whichever
     * component attachTo set last.
     */
    DefaultHighlighter highlighter;
    DefaultHighlighter.DefaultHighlightPainter highlightPainter = new DefaultHighlighter.DefaultHighlightPainter(Color.yellow);
    /**
     * Holds the tags returned by addHighlight so the next highlightMatches call can remove exactly
     * the highlights it added earlier.
     */
    HashSet highlights = new HashSet();
    public HTMLEditor    editor;
    /**
     * Set only by attachTo. The search and highlight methods use it without a null check, so
     * attachTo must run first; otherwise they end in a caught, printed exception.
     */
    JTextComponent target;
    /**
     * -1 means the next plain search starts from the caret or selection. After a forward match it
     * holds the match end. After a backward match it holds the match start minus the pattern
     * length.
     */
    int searchPos = -1;
    
    public FindDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
        // A null font makes the field inherit its container's font, replacing the fixed font
        // chosen inside initComponents.
        findField.setFont(null);
        // instanceCount is static and shared by all dialogs. Once this raises it above zero, the
        // search routines of every FindDialog stop doing any work.
        if ( HTMLEditor.stateFlag != 0 )
        instanceCount++;
    }
    
    public FindDialog(Dialog parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
        findField.setFont(null);
        // The reverse coupling of the Frame constructor: a nonzero shared counter raises
        // HTMLEditor.stateFlag instead.
        if ( instanceCount != 0 )
        HTMLEditor.stateFlag++;
    }
    
    public void insertUpdate(DocumentEvent e) {
        // When search-as-you-type is off this still passes false, which removes the old highlights
        // without adding new ones.
        highlightMatches (searchAsTypeCheck.isSelected());
    }
    
    public void removeUpdate(DocumentEvent e) {
        highlightMatches (searchAsTypeCheck.isSelected());
    }
    
    /**
     * Attribute-only changes leave the text unchanged, so the highlights stay valid.
     */
    public void changedUpdate(DocumentEvent e) {
    }
    
    private void initComponents()
    {
        directionGroup = new ButtonGroup();
        findField = new JTextField();
        findLabel = new JLabel();
        replaceLabel = new JLabel();
        separator = new JSeparator();
        cancelButton = new JButton();
        findButton = new JButton();
        backwardButton = new JRadioButton();
        forwardButton = new JRadioButton();
        statusLabel = new JLabel();
        caseLabel = new JLabel();
        matchCaseCheck = new JCheckBox();
        wholeWordCheck = new JCheckBox();
        searchAsTypeCheck = new JCheckBox();
        // With a null layout every setBounds below fixes a position in unscaled pixels. Only the
        // window size is scaled later, by the setSize override.
        getContentPane().setLayout(null);
        setTitle(decode(""));
        setResizable(false);
        // Each listener object receives this dialog, and the static dispatch methods near the end
        // of the class give package code access to the private handlers.
        addWindowListener(new FindDialogWindowListener(this));
        findField.setFont(new Font((decode("")), Font.PLAIN, 11));
        findField.addActionListener(new FindFieldActionListener(this));
        getContentPane().add(findField);
        findField.setBounds(120, 10, 280, 30);
        findLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        findLabel.setText(decode(""));
        getContentPane().add(findLabel);
        findLabel.setBounds(10, 20, 100, 16);
        replaceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        replaceLabel.setText(decode(""));
        getContentPane().add(replaceLabel);
        replaceLabel.setBounds(10, 50, 130, 16);
        getContentPane().add(separator);
        separator.setBounds(150, 60, 250, 2);
        cancelButton.setText(decode(""));
        cancelButton.addActionListener(new CancelButtonListener(this));
        getContentPane().add(cancelButton);
        cancelButton.setBounds(430, 50, 120, 26);
        findButton.setText(decode(""));
        findButton.setToolTipText(decode(""));
        findButton.addActionListener(new FindButtonListener(this));
        getContentPane().add(findButton);
        findButton.setBounds(430, 20, 120, 26);
        backwardButton.setText(decode(""));
        // Both direction buttons share one ButtonGroup, so only one can be selected. findNext
        // looks only at backwardButton, so forward is the default whenever backward is not chosen.
        directionGroup.add(backwardButton);
        backwardButton.addActionListener(new BackwardActionListener(this));
        backwardButton.addChangeListener(new BackwardChangeListener(this));
        getContentPane().add(backwardButton);
        backwardButton.setBounds(120, 100, 130, 24);
        forwardButton.setSelected(true);
        forwardButton.setText(decode(""));
        directionGroup.add(forwardButton);
        forwardButton.addChangeListener(new ForwardChangeListener(this));
        getContentPane().add(forwardButton);
        forwardButton.setBounds(120, 120, 130, 24);
        statusLabel.setText(decode(""));
        getContentPane().add(statusLabel);
        statusLabel.setBounds(250, 80, 180, 16);
        caseLabel.setText(decode(""));
        getContentPane().add(caseLabel);
        caseLabel.setBounds(100, 80, 130, 16);
        matchCaseCheck.setText(decode(""));
        matchCaseCheck.setMargin(new Insets(0, 0, 0, 0));
        matchCaseCheck.addChangeListener(new MatchCaseChangeListener(this));
        getContentPane().add(matchCaseCheck);
        matchCaseCheck.setBounds(260, 100, 290, 20);
        wholeWordCheck.setText(decode(""));
        wholeWordCheck.setMargin(new Insets(0, 0, 0, 0));
        wholeWordCheck.addChangeListener(new WholeWordChangeListener(this));
        getContentPane().add(wholeWordCheck);
        wholeWordCheck.setBounds(260, 120, 290, 20);
        searchAsTypeCheck.setText(decode(""));
        searchAsTypeCheck.setMargin(new Insets(0, 0, 0, 0));
        searchAsTypeCheck.addChangeListener(new HighlightCheckListener(this));
        getContentPane().add(searchAsTypeCheck);
        searchAsTypeCheck.setBounds(260, 140, 290, 20);
        pack();
    }
    
    private void onSearchAsTypeChanged(ChangeEvent evt) {
    }
    
    private void onFindFieldAction(ActionEvent evt)
    {
        // Each Enter restarts from the caret. Repeated presses still advance, because a forward
        // match leaves the caret at the match end.
        searchPos = -1;
        findNext();
    }
    
    private void onWholeWordChanged(ChangeEvent evt) { }

    private void onMatchCaseChanged(ChangeEvent evt) { }

    private void onForwardChanged(ChangeEvent evt) { }

    private void onBackwardChanged(ChangeEvent evt) { }

    private void onOptionsAction(ActionEvent evt) { }

    private void onCancel(ActionEvent evt) {
        // Only hides the dialog, so the typed text and options survive until it is shown again.
        setVisible(false);
    }

    private void onFindButton(ActionEvent evt)
    {
        searchPos = -1;
        findNext();
        // Runs after findNext, so the highlights are rebuilt against the text as it is once the
        // match has been selected.
        highlightMatches (searchAsTypeCheck.isSelected());
    }
    
    private void onWindowClosing(WindowEvent evt)
    {
        setVisible(false);
        // Hiding before dispose makes the overridden setVisible run before native resources are
        // released.
        dispose();
    }
    
    /**
     * Clears earlier highlights, then, if fromZero is true, marks every case-sensitive occurrence
     * of the field text in the whole document. It ignores the match-case and whole-word options.
     * The offsets from getText(0, length) equal document offsets, so they go straight to
     * addHighlight.
     */
    void highlightMatches (boolean fromZero) {
        try {
            highlighter = (DefaultHighlighter) target.getHighlighter();
            Iterator it = highlights.iterator();
            // Removes each stored tag, then empties the set. While instanceCount is nonzero it
            // removes just one tag and keeps the set.
            while (true)  {
                if (it.hasNext()) { 
                    highlighter.removeHighlight (it.next());
                    if (instanceCount != 0) break;
                    if (instanceCount == 0) continue;
                }
                highlights.clear();
                break;
            }
            // false means clear only; the document listeners pass false whenever
            // search-as-you-type is unchecked.
            if (!fromZero) return;

            
            String pattern = findField.getText();
            String totalString = pattern;
            if (instanceCount == 0) {
                // An empty pattern must stop here, because indexOf with an empty string matches at
                // every position.
                if (totalString.length() <= 0)  
                    return;
                totalString = target.getText (0, target.getDocument().getLength());
            }
            int pos = 0;
            
            
            // pos advances by one after each hit, so overlapping matches all get highlighted. For
            // example, "aa" in "aaa" marks 0–2 and then 1–3.
            while ((pos = totalString.indexOf(pattern, pos)) >= 0) 
            {
                if (pos >= 0) {
                    try {
                        int end =  pos + pattern.length();
                        highlights.add (highlighter.addHighlight (pos, end, highlightPainter));
                        if (instanceCount != 0) break;
                    }
                    catch (BadLocationException ee) {
                        ee.printStackTrace();
                    }
                }
                pos ++;
                if (instanceCount != 0) break;
            }
        } 
        catch (Throwable tt) {
            // Any failure, including a missing target, is printed and swallowed so that a listener
            // callback never throws.
            tt.printStackTrace();
        }
    }
    
    /**
     * Multiplies both sides by UiScaling.scaleFactor and truncates. With a factor of 1.5,
     * setVisible's 570×220 becomes 855×330.
     */
    public void setSize (int x, int y) {
        double ys = y * UiScaling.scaleFactor;
        double xs = x * UiScaling.scaleFactor;
        super.setSize((int)xs, (int)ys);
    }
    
    /**
     * Showing sizes the dialog, applies the editor's UI scale if it has one, centres it on the
     * parent and focuses the search field. Centring example: a parent at x=100 with width 800 and
     * a dialog 570 wide gives x = 100 + 400 − 285 = 215.
     */
    public void setVisible(boolean show)
    {
        if (instanceCount == 0)
        {
            if (show)
            {
                setSize(570, 220);
                // editor is a public field the caller sets. When it is null, only the scaleFactor
                // from setSize applies.
                if (instanceCount == 0 &&this.editor != null && instanceCount == 0 && this.editor.isScaleForUIElementsSet())
                    UiScaling.applyScale(this, editor.getScaleForUIElements(), editor);
                setLocation(
                (int)(getParent().getBounds().getX() + getParent().getBounds().getWidth()/2d - getBounds().getWidth()/2d),
                (int)(getParent().getBounds().getY() + getParent().getBounds().getHeight()/2d - getBounds().getHeight()/2d));
            }
            if (instanceCount != 0)
            {
                findField.requestFocus();
                return;
            }
            // The real show or hide happens only while instanceCount is zero. Otherwise showing
            // just requests focus and the window stays hidden.
            super.setVisible(show);
        }
        if (!show) return;
        // For a modal dialog, super.setVisible(true) blocks until the dialog is hidden, so this
        // line then runs only after that.
        findField.requestFocus();
    }
    
    
    public void propertyChange (PropertyChangeEvent evt) {
        if (searchAsTypeCheck.isSelected()) {
            // The refresh is queued on the event thread, so it runs after the current property
            // change has finished.
            SwingUtilities.invokeLater (new HighlightRefreshTask(this));
        }
    }
    
     /**
      * Registers this dialog as a listener on the target's current document and on one named
      * property of the target. It must be called before any search or highlight.
      */
     public void attachTo (JTextComponent target) {
            this.target = target;
            this.target.getDocument().addDocumentListener (this);
            this.target.addPropertyChangeListener (decode(""), this);
     }
    
    /**
     * Chooses exactly one routine: whole word plus backward gives searchWordBackward, whole word
     * alone gives searchWordForward, backward alone gives searchBackward, and neither gives
     * searchForward.
     */
    public void findNext() {
        if (instanceCount == 0 && target != null)
            target.grabFocus();
        if (instanceCount == 0 && wholeWordCheck.isSelected())
        {
            if (instanceCount == 0 && backwardButton.isSelected())  {
                searchWordBackward();
                if (instanceCount == 0) 
                    return; 
            }
            searchWordForward();
            if (instanceCount == 0)
                return; 
        }
       if (instanceCount == 0 && backwardButton.isSelected())  {
           searchBackward();
           if (instanceCount == 0)
                return; 
       }
        searchForward();
    }
    
    /**
     * Scans one paragraph element at a time from searchPos and selects the first hit.
     * Case-insensitive mode lowercases both the paragraph text and the pattern. Example: in a
     * paragraph "Hello world\n" at offsets 20–32, with searchPos 25 and pattern "wor", indexOf
     * starting at 5 finds 6, so 26–29 is selected and searchPos becomes 29. A match that crosses a
     * paragraph boundary is never found.
     */
    public void searchForward()
    {
        boolean found = false;
        
        try {
            while (!found && instanceCount == 0)
            {
                if (instanceCount == 0 && searchPos == -1)
                {
                    searchPos = target.getCaretPosition();
                }
                else if (searchPos >= target.getDocument().getEndPosition().getOffset())
                {
                    // The end position's offset is one past the document length, so this fires
                    // only after the final paragraph's end has been passed.
                    JOptionPane.showMessageDialog(getParent(),
                    translate(decode("")),
                    translate(decode("")), JOptionPane.INFORMATION_MESSAGE);
                    break;
                }
                
                Element para = Utilities.getParagraphElement(target, searchPos);
                int start = para.getStartOffset();
                int end = para.getEndOffset();
                
                // Reads only the current paragraph. The search start is turned into a
                // paragraph-relative index as searchPos − start.
                String paraText = target.getText(start, end - start);
                
                int matchIndex = -1;
                if (instanceCount == 0) {
                    if (matchCaseCheck.isSelected()) { 
                            matchIndex = paraText.indexOf(findField.getText(), searchPos - start);
                            if ( instanceCount != 0) matchIndex = paraText.toLowerCase ().indexOf (findField.getText().toLowerCase(), searchPos - start);
                    } else {
                            matchIndex = paraText.toLowerCase ().indexOf (findField.getText().toLowerCase(), searchPos - start);
                    }
                }
                
                // With no hit, searchPos jumps to the paragraph end, which is the start of the
                // next paragraph, and the loop loads that one. An empty pattern gives indexOf =
                // the start index, which makes an empty selection at the caret.
                if (matchIndex == -1)
                {
                    searchPos = end;
                    if (instanceCount == 0) continue;
                }
                target.select(start + matchIndex, start + matchIndex + findField.getText().length());
                searchPos = start + matchIndex + findField.getText().length();
                found = true;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Searches from searchPos back to the start of its paragraph with lastIndexOf, moving to
     * earlier paragraphs when nothing is found. The text read runs from the paragraph start
     * through the character at searchPos inclusive.
     */
    public void searchBackward()
    {
        boolean found = false;
        
        try {
            while (!found && instanceCount == 0)
            {
                if (instanceCount == 0)
                {
                    if (searchPos == -1)
                    {
                        // A pattern of two or more characters that starts at the selection start
                        // cannot fit in text ending at that character, so the current match is not
                        // found again. A one-character pattern would fit, so searchPos steps back
                        // one. For example, "a" selected at 10 searches from 9.
                        searchPos = target.getSelectionStart();
                        if (findField.getText().length() == 1 )
                            searchPos--;
                    }
                    else if (searchPos <= target.getDocument().getStartPosition().getOffset())
                    {
                        // Reached only on later passes, when searchPos has fallen to or below the
                        // document start.
                        JOptionPane.showMessageDialog(getParent(),
                        translate(decode("")),
                        translate(decode("")), JOptionPane.INFORMATION_MESSAGE);
                        
                        break;
                    }
                }
                Element para = Utilities.getParagraphElement((instanceCount == 0? target: target), searchPos);
                int start = para.getStartOffset();
                int end = para.getEndOffset();
                // Stops when searchPos lies before the paragraph start, which would make the
                // length passed to getText zero or negative.
                if (instanceCount == 0 && searchPos - start + 1 <= target.getDocument().getStartPosition().getOffset()) {
                    JOptionPane.showMessageDialog(getParent(),
                    translate(decode("")),
                    translate(decode("")), JOptionPane.INFORMATION_MESSAGE);
                    break;
                }
                
                String paraText = target.getText(start, searchPos - start + 1);
                
                int matchIndex = -1;
                if (instanceCount == 0) {
                    if (matchCaseCheck.isSelected()) { 
                        matchIndex = paraText.lastIndexOf(findField.getText()); 
                        if ( instanceCount != 0) {
                            matchIndex = paraText.toLowerCase().lastIndexOf (findField.getText().toLowerCase());
                        }
                    }
                    else { 
                        matchIndex = paraText.toLowerCase().lastIndexOf (findField.getText().toLowerCase());
                    }
                }
                if (instanceCount == 0) {
                    if (matchIndex != -1)
                    {
                        target.select(start + matchIndex, start + matchIndex + findField.getText().length());
                        // Example: a match of "abc" at 40 selects 40–43 and sets searchPos to 37.
                        // continue then leaves the loop because found is true.
                        searchPos = start + matchIndex - findField.getText().length();
                        found = true;
                        continue;
                    }
                    else
                    {
                        // Moves to the last character of the previous paragraph, so that paragraph
                        // is searched next.
                        searchPos = start - 1;
                        if (instanceCount != 0) {
                            JOptionPane.showMessageDialog(this,
                            translate(decode("")),
                            translate(decode("")), JOptionPane.INFORMATION_MESSAGE);
                            break;
                        }
                    }
                    if (instanceCount != 0) break;
                    // The search goes on only while searchPos is above the document start.
                    // Reaching offset 0 falls through to the closing message, without searching
                    // that offset.
                    if (searchPos > target.getDocument().getStartPosition().getOffset()) continue;
                }
                    JOptionPane.showMessageDialog(getParent(),
                        translate(decode("")),
                        translate(decode("")), JOptionPane.INFORMATION_MESSAGE);
                        break;
           }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Walks forward word by word from the caret, keeping its position in the local offset and
     * leaving searchPos untouched. Whitespace words are skipped, other words are compared whole
     * with the field text, and the first equal word is selected. Example: in "foo bar" with the
     * caret at 0 and pattern "bar", the steps are "foo" (0–3, offset 3), " " (3–4, offset 4), then
     * "bar" (4–7), which is selected.
     */
    public void searchWordForward()
    {
        boolean found = false;
        int offset = -1;
        
        try {
            while (!found && instanceCount == 0)
            {
                if (instanceCount == 0) {
                    if (offset == -1)
                    {
                        offset = target.getCaretPosition();
                    }
                    if (offset >= target.getDocument().getEndPosition().getOffset())
                    {
                        JOptionPane.showMessageDialog(getParent(),
                        translate(decode("")),
                        translate(decode("")), JOptionPane.INFORMATION_MESSAGE);
                        break;
                    }
                }
                // Both bounds come from the word containing offset. offset then grows by the
                // word's length, not to wordEnd, so a caret inside a word moves that many
                // characters past its own position.
                int wordStart = Utilities.getWordStart(target, offset);
                int wordEnd = Utilities.getWordEnd(target, offset);
                String str = target.getText(wordStart, wordEnd - wordStart);
                if (str == null)
                    break;
                if (instanceCount == 0) {
                    // At the last word of the document, text that is only whitespace means nothing
                    // is left to match.
                    if (wordEnd == target.getDocument().getLength())
                    {
                        boolean empty = str.trim().equals("");
                        if (empty && instanceCount == 0)
                        {
                            JOptionPane.showMessageDialog(getParent(),
                            translate(decode("")),
                            translate(decode("")), JOptionPane.INFORMATION_MESSAGE);
                            break;
                        }
                    }
                }
                if (instanceCount == 0) {
                    if (wordStart < target.getDocument().getLength() )
                    {
                        if (target.getDocument().getLength() < target.getCaretPosition() && instanceCount == 0)
                        {
                            continue;
                        }
                        
                        if (instanceCount == 0) {
                            boolean empty = str.trim().equals("");
                            if (instanceCount == 0) {
                                if (empty) {
                                    offset += str.length();
                                    // A zero-length word gets an extra step so the loop cannot
                                    // stay on the same offset forever.
                                    empty = str.equals("") == true;
                                    if (instanceCount == 0) {
                                        if (empty) {
                                            offset++;
                                        }
                                        empty = offset  >= target.getDocument().getEndPosition().getOffset();
                                    }
                                    if (instanceCount == 0) {
                                        if (empty) {
                                            JOptionPane.showMessageDialog(getParent(),
                                            translate(decode("")),
                                            translate(decode("")), JOptionPane.INFORMATION_MESSAGE);
                                            break;
                                        }
                                    } else continue;
                                } else {
                                    // emptyS first holds the match-case option, then the result of
                                    // comparing the word, then the end-of-document test.
                                    boolean emptyS = matchCaseCheck.isSelected() ;
                                    if (instanceCount == 0) {
                                        if (emptyS )
                                        {
                                            emptyS = str.equals (findField.getText());
                                            if (instanceCount == 0) {
                                                if (!emptyS) {
                                                    offset += str.length();
                                                    if (instanceCount == 0) {
                                                        if (offset >= target.getDocument().getEndPosition().getOffset()) {
                                                            JOptionPane.showMessageDialog(getParent(),
                                                            translate(decode("")),
                                                            translate(decode("")), JOptionPane.INFORMATION_MESSAGE);
                                                            break;
                                                        } else continue;
                                                    } else break;
                                                } else {
                                                    // min and max keep the selection ordered whatever
                                                    // order the two bounds come in.
                                                    target.select(Math.min(wordStart, wordEnd),
                                                    Math.max(wordStart, wordEnd));
                                                    found = true;
                                                    offset += str.length();
                                                    if (instanceCount != 0) break;
                                                    // After a match on the document's last word, the end
                                                    // test is true, so the end message also appears just
                                                    // after the selection.
                                                    emptyS = offset  >= target.getDocument().getEndPosition().getOffset();
                                                }
                                                if (emptyS) {
                                                    JOptionPane.showMessageDialog(getParent(),
                                                    translate(decode("")),
                                                    translate(decode("")), JOptionPane.INFORMATION_MESSAGE);
                                                    break;
                                                }
                                            }
                                        } else  { // case-insensitive comparison
                                            // equalsIgnoreCase compares the whole word, so "Bar"
                                            // matches "bar" but "bars" does not.
                                            emptyS = str.equalsIgnoreCase( findField.getText());
                                            if (instanceCount == 0) {
                                                if (emptyS) {
                                                    target.select( Math.min(wordStart, wordEnd),
                                                    Math.max(wordStart, wordEnd));
                                                    found = true;
                                                    offset += str.length();
                                                    if (instanceCount == 0) {
                                                        emptyS =  offset  >= target.getDocument().getEndPosition().getOffset();
                                                        if (instanceCount == 0) {
                                                            if (emptyS) {
                                                                JOptionPane.showMessageDialog(getParent(),
                                                                translate(decode("")),
                                                                translate(decode("")), JOptionPane.INFORMATION_MESSAGE);
                                                                break;
                                                            } else 
                                                                continue;
                                                        } else break;
                                                    } else break;
                                                } else {
                                                    offset += str.length();
                                                    if (instanceCount != 0) break;
                                                    emptyS = offset  >= target.getDocument().getEndPosition().getOffset();
                                                }
                                                if (emptyS) {
                                                    JOptionPane.showMessageDialog(getParent(),
                                                    decode(""),
                                                    decode(""), JOptionPane.INFORMATION_MESSAGE);
                                                    break;
                                                }
                                                
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        // A word starting at or beyond the document length means the scan has run
                        // off the end.
                        JOptionPane.showMessageDialog(getParent(),
                        translate(decode("")),
                        translate(decode("")), JOptionPane.INFORMATION_MESSAGE);
                        break;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Walks backward word by word from the character before the selection, so the current match is
     * not found again. Integer.MIN_VALUE marks the start because −1 can be a real computed offset,
     * such as when the selection starts at 0. Example: in "foo bar baz" with "baz" selected at
     * 8–11 and pattern "foo", the steps are " " at 7 (offset 6), "bar" (offset 2), then "foo"
     * (0–3), which is selected.
     */
    public void searchWordBackward()
    {
        boolean found = false;
        int offset = Integer.MIN_VALUE;
        
        try {
            while (!found && instanceCount == 0)
            {
                if (instanceCount == 0) {
                    if (offset == Integer.MIN_VALUE)
                    {
                        offset = target.getSelectionStart() - 1;
                    }
                    // Offsets at or below the document start end the search, so a word is reached
                    // only through an offset inside it after its first character.
                    if (offset <= target.getDocument().getStartPosition().getOffset())
                    {
                        JOptionPane.showMessageDialog(getParent(),
                        translate(decode("")),
                        translate(decode("")), JOptionPane.INFORMATION_MESSAGE);
                        
                        break;
                    }
                }
                
                int wordStart = Utilities.getWordStart(target, offset);
                int wordEnd = Utilities.getWordEnd(target, offset);
                String str = target.getText(wordStart, wordEnd - wordStart);
                if (str == null)
                    break;
                
                if (instanceCount == 0) {
                    boolean empty = target.getDocument().getLength() < target.getCaretPosition();
                    if ( instanceCount == 0) {
                        if (empty) {
                            continue;
                        }
                        empty = str.trim().equals("");
                    }
                    if (instanceCount == 0) {
                        if (empty) {
                            // Whitespace steps back only by its own length, with no extra one.
                            offset -= str.length();
                            continue;
                        } else {
                            empty = matchCaseCheck.isSelected();
                        }
                    }
                    if (instanceCount == 0) {
                        if (empty) {
                            empty = str.equals(findField.getText());
                            if (instanceCount == 0) {
                                if (!empty) {
                                    // A non-matching word steps back by its length plus one.
                                    offset = offset - str.length() - 1;
                                    if (instanceCount != 0) break;
                                    continue;
                                } else {
                                    target.select(Math.min(wordStart, wordEnd),
                                    Math.max(wordStart, wordEnd));
                                    offset = offset - str.length() - 1;
                                    empty = true;
                                }
                            }
                        } else {
                            empty = str.equalsIgnoreCase(findField.getText());
                            if (instanceCount == 0) {
                                if (empty) {
                                    target.select(Math.min(wordStart, wordEnd),
                                    Math.max(wordStart, wordEnd));
                                    offset = offset - str.length() - 1;
                                    empty = true;
                                } else  {
                                    offset = offset - str.length() - 1;
                                    if (instanceCount == 0) {
                                        // Only the case-insensitive miss path checks the start
                                        // here. The match-case miss path relies on the test at the
                                        // top of the loop.
                                        if (offset <= target.getDocument().getStartPosition().getOffset())
                                        {
                                            JOptionPane.showMessageDialog(getParent(),
                                            translate(decode("")),
                                            translate(decode("")), JOptionPane.INFORMATION_MESSAGE);
                                            break;
                                        }
                                    } else break;
                                }
                            }
                        }
                        // empty is true only after a selection, so a match ends the loop and a
                        // case-insensitive miss keeps it going.
                        found = empty;
                    } else break;
                } else break;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Passes the text through the editor owning target, found via UiScaling.editorOf. The text is
     * returned unchanged when it is null, when no editor is found, or while instanceCount is
     * nonzero.
     */
    String translate (String text) {
        if (instanceCount == 0)
        {
        HTMLEditor     ed;
        if (text != null && (ed =UiScaling.editorOf(target)) != null)
            text = ed.getTranslatedString (text);
        }
        return text;
    }
    
    /**
     * Shows the dialog centred on a new hidden frame. No text component is attached, so only the
     * layout and dialog behaviour can be tried.
     */
    public static void main(String args[])
    {
        JFrame frame = new JFrame();
        frame.setLocationRelativeTo(null);
        new FindDialog(frame, true).setVisible(true);
    }
    
     /**
      * Static entry points that forward to the private handlers, so code elsewhere in the package
      * can invoke them.
      */
     static   void    dispatchWindowClosing (FindDialog d, WindowEvent evt) { d.onWindowClosing(evt); }
    
     static  void    dispatchFindField (FindDialog d, ActionEvent e) { d.onFindFieldAction (e); }
     static   void    dispatchCancel    (FindDialog d, ActionEvent e) { d.onCancel(e); }
     static  void    dispatchFindButton (FindDialog d, ActionEvent e) { d.onFindButton(e); }
     static    void    dispatchOptions   (FindDialog d, ActionEvent e) { d.onOptionsAction(e); }
     
     static   void    dispatchMatchCase (FindDialog d, ChangeEvent e) { d.onMatchCaseChanged(e); }
     static    void    dispatchWholeWord (FindDialog d, ChangeEvent e) { d.onWholeWordChanged(e); }
     static    void    dispatchBackward  (FindDialog d, ChangeEvent e) { d.onBackwardChanged(e); }
     static    void    dispatchForward   (FindDialog d, ChangeEvent e) { d.onForwardChanged(e); }
     static    void    dispatchSearchAsType   (FindDialog d, ChangeEvent e) { d.onSearchAsTypeChanged(e); }
    /**
     * Gives package code access to the search-as-you-type checkbox, the one whose state gates
     * highlighting.
     */
    static JCheckBox incrementalBox (FindDialog fd) {
        return fd.searchAsTypeCheck;
    }
    
    /**
     * XORs each character with one of five fixed key characters chosen by index modulo 5. Applying
     * it twice returns the input.
     */
    private static String decode(String arg0) {
  char c[] = arg0.toCharArray();
  int length=c.length;
  int i = 0;
  while(i<length){
    char c1 = c[i];
    switch(i%5)
    {
    case 0: // '\0'
      c1 = (char)(c1 ^ '`');
      break;

    case 1: // '\001'
      c1 = (char)(c1 ^ '\026');
      break;

    case 2: // '\002'
      c1 = (char)(c1 ^ 'L');
      break;

    case 3: // '\003'
      c1 = (char)(c1 ^ ';');
      break;

    default:
      c1 = (char)(c1 ^ '[');
      break;
    }
    c[i] = c1;
    i++;
  }
  return new String(c);
}
    /**
     * Created in initComponents, which both constructors call first, so these are non-null once
     * construction finishes.
     */
    private JLabel findLabel;
    private JLabel caseLabel;
    private JRadioButton backwardButton;
    private JCheckBox searchAsTypeCheck;
    private JCheckBox matchCaseCheck;
    private JButton findButton;
    private JLabel replaceLabel;
    private JButton cancelButton;
    private JSeparator separator;
    private JLabel statusLabel;
    private JRadioButton forwardButton;
    private ButtonGroup directionGroup;
    private JTextField findField;
    /**
     * findNext reads this to choose between the word-based and paragraph-based routines.
     */
    private JCheckBox wholeWordCheck;
    // End of variables declaration
    
         public static int instanceCount=0;
    
    
     
}
