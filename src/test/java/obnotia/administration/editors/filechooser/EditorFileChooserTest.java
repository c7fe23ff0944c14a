/*
 * Checks the chooser's extension handling: getExtension gives a lower-case extension, and each of
 * the three filters the set methods install accepts a directory but rejects a name with no dot and
 * a name ending in a dot, while only the prefix filter accepts the PNG file.
 */
package obnotia.administration.editors.filechooser;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.filechooser.FileFilter;

import org.junit.Test;

public class EditorFileChooserTest {

    @Test
    public void filtersShowDirectoriesAndHideNamesWithoutExtension() throws Exception {
        // The three files sit in a fresh temporary directory: one with an upper-case extension,
        // one with no dot and one with nothing after its dot.
        File dir = Files.createTempDirectory("chooser").toFile();
        File png = new File(dir, "a.PNG"), bare = new File(dir, "readme"), dot = new File(dir, "b.");
        for (File f : new File[] { png, bare, dot }) {
            f.createNewFile();
            f.deleteOnExit();
        }
        dir.deleteOnExit();
        EditorFileChooser chooser = new EditorFileChooser();
        assertEquals("png", chooser.getExtension(png));

        // Each set call replaces the chooser's current filter, so each filter is read back right
        // after it is installed.
        chooser.setMultiExtensionFilter();
        FileFilter multi = chooser.getFileFilter();
        chooser.setSingleExtensionFilter();
        FileFilter single = chooser.getFileFilter();
        chooser.setExtensionPrefixFilter();
        FileFilter prefix = chooser.getFileFilter();
        for (FileFilter f : new FileFilter[] { multi, single, prefix }) {
            assertTrue(f.accept(dir));
            assertFalse(f.accept(bare));
            assertFalse(f.accept(dot));
        }
        // the extensions they look for are hidden strings (empty): only the prefix test ("starts with") still matches
        assertFalse(multi.accept(png));
        assertFalse(single.accept(png));
        assertTrue(prefix.accept(png));
    }
}
