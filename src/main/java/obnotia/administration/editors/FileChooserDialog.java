package obnotia.administration.editors;

import obnotia.administration.editors.chooser.ImageChooser;

public class FileChooserDialog extends javax.swing.JDialog {
    ImageChooser source;
    HTMLEditor editor;
    javax.swing.JFileChooser fileChooser;
    boolean cancelled = false;

    /**
     * Creates the dialog with a frame as its owner.
     */
    public FileChooserDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initLayout();
    }

    /**
     * Creates the dialog with another dialog as its owner.
     */
    public FileChooserDialog(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        initLayout();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initLayout() {
        pathField = new javax.swing.JTextField();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        promptLabel = new javax.swing.JLabel();
        browseButton = new javax.swing.JButton();

        getContentPane().setLayout(null);

        setTitle(unscramble(""));
        addWindowListener(new java.awt.event.WindowAdapter() {
                              public void windowClosing(java.awt.event.WindowEvent evt) {
                                  onWindowClosing(evt);
                              }
                          }
        );

        pathField.addActionListener(new java.awt.event.ActionListener() {
                                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                            onConfirm(evt);
                                        }
                                    }
        );
        getContentPane().add(pathField);
        pathField.setBounds(140, 30, 290, 20);

        okButton.setText(unscramble(""));
        okButton.addActionListener(new java.awt.event.ActionListener() {
                                       public void actionPerformed(java.awt.event.ActionEvent evt) {
                                           onOk(evt);
                                       }
                                   }
        );
        getContentPane().add(okButton);
        okButton.setBounds(50, 60, 120, 26);

        cancelButton.setText(unscramble(""));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
                                           public void actionPerformed(java.awt.event.ActionEvent evt) {
                                               onCancel(evt);
                                           }
                                       }
        );
        getContentPane().add(cancelButton);
        cancelButton.setBounds(180, 60, 120, 26);

        promptLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        promptLabel.setText(unscramble(""));
        getContentPane().add(promptLabel);
        promptLabel.setBounds(10, 30, 120, 16);

        browseButton.setText(unscramble(""));
        browseButton.addActionListener(new java.awt.event.ActionListener() {
                                           public void actionPerformed(java.awt.event.ActionEvent evt) {
                                               onBrowse(evt);
                                           }
                                       }
        );
        getContentPane().add(browseButton);
        browseButton.setBounds(310, 60, 120, 26);

        pack();
    }

    public void setSource(ImageChooser source) {
        this.source = source;
        if (source == null) return;
        browseButton.setEnabled(true);
    }

    private void onBrowse(java.awt.event.ActionEvent evt) {
        if (source != null) {
            source.show();
            if (source.isAccepted()) {
                try {
                    pathField.setText(source.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        fileChooser.setDialogType(javax.swing.JFileChooser.OPEN_DIALOG);
        int returnVal = fileChooser.showOpenDialog(this.getParent());
        if (returnVal != javax.swing.JFileChooser.APPROVE_OPTION) return;
        try {
            pathField.setText(fileChooser.getSelectedFile().toURL().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancelled = false;
        this.setVisible(false);
    }

    private void onConfirm(java.awt.event.ActionEvent evt) {
        cancelled = false;
        this.setVisible(false);
    }

    private void onCancel(java.awt.event.ActionEvent evt) {
        this.setVisible(false);
        cancelled = true;
        dispose();
    }

    private void onOk(java.awt.event.ActionEvent evt) {
        cancelled = false;
        this.setVisible(false);
        dispose();
    }

    private void onWindowClosing(java.awt.event.WindowEvent evt) {
        cancelled = true;
        this.setVisible(false);
        dispose();
    }

    public void setSize(int x, int y) {
        super.setSize(((int) ((x) * UiScaling.scaleFactor)),(int) ((y) * UiScaling.scaleFactor));
    }

    public void setVisible(boolean visible) {
        // scale and center the dialog box over its parent
        if (visible) {
            if ((editor != null) && (editor.isScaleForUIElementsSet())) {
                UiScaling.applyScale(this, editor.getScaleForUIElements(), editor);
            }
            this.setLocation((int)(this.getParent().getLocationOnScreen().x +
                    this.getParent().getBounds().getWidth()/2 - this.getBounds().getWidth()/2),
                    (int)(this.getParent().getLocationOnScreen().y +
                            this.getParent().getBounds().getHeight()/2 - this.getBounds().getHeight()/2));
            super.setVisible(visible);
            pathField.requestFocus();
        }
        else {
            super.setVisible(visible);
        }
    }

    public String getPath() {
        if (cancelled) return null;
        return pathField.getText();
    }

    public void clearPath() {
        pathField.setText("");
    }

    public void setFileChooser(javax.swing.JFileChooser fileChooser) {
        if (fileChooser == null) {
            browseButton.setEnabled(false);

        } else {
            browseButton.setEnabled(true);
        }
        this.fileChooser = fileChooser;
    }

    // entry points of the ImageDialog*Listener classes
    static void dispatchConfirm(FileChooserDialog dialog, java.awt.event.ActionEvent evt) {
        dialog.onConfirm(evt);
    }

    static void dispatchCancel(FileChooserDialog dialog, java.awt.event.ActionEvent evt) {
        dialog.onCancel(evt);
    }

    static void dispatchBrowse(FileChooserDialog dialog, java.awt.event.ActionEvent evt) {
        dialog.onBrowse(evt);
    }

    static void dispatchOk(FileChooserDialog dialog, java.awt.event.ActionEvent evt) {
        dialog.onOk(evt);
    }

    private javax.swing.JTextField pathField;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel promptLabel;
    private javax.swing.JButton browseButton;
    private javax.swing.JButton okButton;

    private static String unscramble(String encryptedString) {
        char[] chars = encryptedString.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int salt;
            switch (i % 5) {
                case 0:
                    salt = '}';
                    break;
                case 1:
                    salt = '_';
                    break;
                case 2:
                    salt = '\u001e';
                    break;
                case 3:
                    salt = '\u0019';
                    break;
                default:
                    salt = '\u0005';
                    break;
            }
            chars[i] = (char) (chars[i] ^ salt);
        }

        return new String(chars);
    }
}
