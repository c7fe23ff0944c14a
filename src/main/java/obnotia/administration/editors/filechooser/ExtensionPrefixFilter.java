/*
 * Accepts directories and any file whose lowercase extension passes a chain of tests against
 * decoded names, so the chooser lists folders plus the matching files. In mode 0, accept asks the
 * owning EditorFileChooser for the extension and rejects files without one. It then tries fourteen
 * exact names and two prefixes in turn until one matches. In any other mode only directories pass.
 * Both the names and the description come from the private decoder at the end.
 */
package obnotia.administration.editors.filechooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ExtensionPrefixFilter extends FileFilter {
    /**
     * Chooser whose getExtension supplies the lowercased extension; the filter does not parse file
     * names itself.
     */
    private final EditorFileChooser chooser;

    ExtensionPrefixFilter(EditorFileChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public boolean accept(final File f) {
        final int mode = EditorFileChooser.mode;
        boolean isDirectory = f.isDirectory();
        if (mode == 0) {
            // In mode 0 directories pass before any extension check, so the user can still move
            // into folders.
            if (isDirectory) {
                return true;
            }

            boolean result;
            String extension = chooser.getExtension(f);
            if (mode == 0) {
                // getExtension gives null for names with no dot, only a leading dot or a trailing
                // dot, such as README, .profile or notes., so such files are hidden.
                if (extension == null) {
                    return false;
                }
            }

            // Each later test sits inside the block reached only when all earlier ones failed, so
            // the first match skips every remaining test.
            result = extension.equals(decrypt(""));
            if (mode == 0) {
                if (!result) {
                    result = extension.equals(decrypt(""));
                    if (mode != 0) {
                        return result;
                    }

                    if (!result) {
                        result = extension.equals(decrypt(""));
                        if (mode != 0) {
                            return result;
                        }

                        if (!result) {
                            result = extension.equals(decrypt(""));
                            if (mode != 0) {
                                return result;
                            }

                            if (!result) {
                                result = extension.equals(decrypt(""));
                                if (mode != 0) {
                                    return result;
                                }

                                if (!result) {
                                    result = extension.equals(decrypt(""));
                                    if (mode != 0) {
                                        return result;
                                    }

                                    if (!result) {
                                        result = extension.equals(decrypt(""));
                                        if (mode != 0) {
                                            return result;
                                        }

                                        if (!result) {
                                            result = extension.equals(decrypt(""));
                                            if (mode != 0) {
                                                return result;
                                            }

                                            if (!result) {
                                                result = extension.equals(decrypt(""));
                                                if (mode != 0) {
                                                    return result;
                                                }

                                                if (!result) {
                                                    result = extension.equals(decrypt(""));
                                                    if (mode != 0) {
                                                        return result;
                                                    }

                                                    if (!result) {
                                                        // Prefix test rather than equality: any extension
                                                        // starting with the decoded text passes, so longer
                                                        // variants of it match too.
                                                        result = extension.startsWith(decrypt(""));
                                                        if (mode != 0) {
                                                            return result;
                                                        }

                                                        if (!result) {
                                                            result = extension.equals(decrypt(""));
                                                            if (mode != 0) {
                                                                return result;
                                                            }

                                                            if (!result) {
                                                                result = extension.equals(decrypt(""));
                                                                if (mode != 0) {
                                                                    return result;
                                                                }

                                                                if (!result) {
                                                                    result = extension.equals(decrypt(""));
                                                                    if (mode != 0) {
                                                                        return result;
                                                                    }

                                                                    if (!result) {
                                                                        result = extension.equals(decrypt(""));
                                                                        if (mode != 0) {
                                                                            return result;
                                                                        }

                                                                        if (!result) {
                                                                            // Last test, again a prefix match; failing it leads
                                                                            // straight to rejection.
                                                                            result = extension.startsWith(decrypt(""));
                                                                            if (mode != 0) {
                                                                                return result;
                                                                            }

                                                                            if (!result) {
                                                                                // All sixteen tests failed, so the file is left out
                                                                                // of the list.
                                                                                result = false;
                                                                                return result;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached by falling out of the nested blocks once some test set result; for
                // example, a match on the third name skips the thirteen tests after it.
                result = true;
            }

            return result;
        }
        // Outside mode 0 the extension is never read and only directories are accepted.
        return isDirectory;
    }

    // The description of this filter
    @Override
    public String getDescription() {
        // Decoded afresh on each call; the chooser shows this text in its filter list.
        return decrypt("");
    }

    // Decodes a string by XOR-ing each character with a rotating five-value key
    private static String decrypt(String encryptedString) {
        // toCharArray returns a new array, so the argument string itself is left unchanged.
        char[] chars = encryptedString.toCharArray();

        int length = chars.length;

        // mustEnd makes the loop alternate between a bound check and one XOR step. For a
        // one-character input the first check is skipped, since with i at 0 it could not end the
        // loop.
        boolean mustEnd = length != 1;
        for (int i = 0; ; ) {
            if (mustEnd) {
                if (i >= length) {
                    return new String(chars);
                }

                mustEnd = false;
                continue;
            }

            int key;
            // The key repeats every five characters: index 0 uses 38, index 3 uses 47 and index 6
            // wraps to 99.
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 69;
                    break;
            }
            // Every key is below 128, so XOR-ing again with the same key at the same index
            // restores the character.
            chars[i] = (char) (chars[i] ^ key);
            i++;
            mustEnd = true;
        }
    }
}
