package obnotia.administration.editors.archive;

import static org.junit.Assert.*;

import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Assume;
import org.junit.Test;

import obnotia.administration.editors.pdfexport.PDFExportSystem;

public class FontResourcesTest {

    static final String KEY = "00112233445566778899AABBCCDDEEFF";

    private static File font() {
        File[] candidates = {new File(System.getProperty("java.home"), "lib/fonts/LucidaSansRegular.ttf"),
                new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf")};
        for (File candidate : candidates) {
            if (candidate.isFile()) return candidate;
        }
        return null;
    }

    @Test
    public void encryptedFontIsDecryptedRegisteredAndMapped() throws Exception {
        File fontFile = font();
        Assume.assumeNotNull(fontFile);
        byte[] plain = Files.readAllBytes(fontFile.toPath());
        byte[] encrypted = plain.clone();
        for (int i = 0; i < 32; i++) {
            encrypted[i] ^= (byte) Integer.parseInt(KEY.substring(30 - i % 16 * 2, 32 - i % 16 * 2), 16);
        }

        FontResources.installEncryptedFont(new ByteArrayInputStream(encrypted), KEY);

        Font expected = Font.createFont(Font.TRUETYPE_FONT, fontFile);
        String name = expected.getFamily(Locale.US).toLowerCase().replace(' ', '-');
        Font font = (Font) PDFExportSystem.fontNamesToFontMapping.get(name);
        assertEquals(expected.getFontName(), font.getFontName());
        File file = (File) PDFExportSystem.fontNamesToFilesMapping.get(name);
        assertTrue(Arrays.equals(plain, Files.readAllBytes(file.toPath())));
    }
}
