/*
 * Reads whole streams or files into byte arrays and restores key-scrambled font data: a hex key
 * string becomes 16 bytes, the first 32 data bytes are XORed with them in reverse order, and the
 * result is either written to a caller's stream or saved to a temporary file and registered as an
 * AWT TrueType font. Registered fonts go into both PDFExportSystem name maps under one key, so the
 * export can find the Font and its file. Most methods read Settings.abortFlag once at entry and
 * cut their loops short when it is set.
 */
package obnotia.administration.editors.archive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import obnotia.administration.editors.pdfexport.PDFExportSystem;

public class FontResources
{

    /**
     * Incremented before each temporary font file is created and put into its name prefix, so
     * successive installEncryptedFont calls get distinct prefixes.
     */
    static int fontCounter = 0;

    /**
     * Copies fis to its end in 1024-byte chunks and leaves it open for the caller; with the abort
     * flag set only the first chunk is kept.
     */
    public static byte[] readStream( InputStream fis ) throws FileNotFoundException, IOException
    {
        final boolean abort = Settings.abortFlag;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[ 1024 ];
        int len;
        while( ( len = fis.read( buf, 0, buf.length ) ) != -1 )
        {
            baos.write( buf, 0, len );
            if( abort ) break;
        }
        baos.flush();
        return baos.toByteArray();
    }
    
    /**
     * Same chunked copy as readStream, but it opens the file at path itself, so a missing file
     * raises FileNotFoundException.
     */
    public static byte[] readFile( String path ) throws FileNotFoundException, IOException
    {
        final boolean abort = Settings.abortFlag;
        FileInputStream fis = new FileInputStream( path );
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[ 1024 ];
        int len;
        while( ( len = fis.read( buf, 0, buf.length ) ) != -1 )
        {
            baos.write( buf, 0, len );
            if( abort ) break;
        }
        baos.flush();
        return baos.toByteArray();
    }

    /**
     * The key must still hold at least 32 hex characters after the replaceAll steps, or substring
     * or parseInt throws before anything is written; the data must be at least 32 bytes long, or
     * the XOR loop throws ArrayIndexOutOfBoundsException.
     */
    public static void installEncryptedFont( InputStream encryptedFontSource, String key ) throws FileNotFoundException, IOException
    {
        final boolean abort = Settings.abortFlag;
        String keyStr = key;
        keyStr = replaceAll( keyStr, "", "" );
        keyStr = replaceAll( keyStr, "", "" );
        keyStr = replaceAll( keyStr, "", "" );
        
        byte[] outData  = readStream( encryptedFontSource );
        byte[] keyBytes = new byte[ 16 ];
        
        // Byte i comes from characters 2i and 2i+1. For example, characters 4-5 "a3" give 163,
        // which is stored as byte -93; the sign does not matter to the XOR.
        for( int i = 0; i < keyBytes.length; i++ )
        {
            keyBytes[ i ] = (byte) Integer.parseInt( keyStr.substring( i * 2, i * 2 + 2 ), 16 );
            if( abort ) break;
        }
        
        // Only the first 32 bytes are scrambled; the key bytes are applied in reverse order.
        for( int i = 0; i < 32; i++ )
        {
            // Data byte i uses keyBytes[15 - i mod 16]: byte 0 takes keyBytes[15], byte 15 takes
            // keyBytes[0], and byte 16 wraps back to keyBytes[15]; bytes from 32 on are copied
            // unchanged.
            outData[ i ] ^= keyBytes[ keyBytes.length - ( i % keyBytes.length ) - 1 ];
            if( abort ) break;
        }
        
        fontCounter++;
        File outFile = java.nio.file.Files.createTempFile( xorString( "" ) + fontCounter, xorString( "" ) ).toFile();
        // The file stays on disk until the JVM exits, because fontNamesToFilesMapping keeps
        // pointing at it after this method returns.
        outFile.deleteOnExit();
        OutputStream fos = new FileOutputStream( outFile );
        fos.write( outData, 0, outData.length );
        fos.flush();
        fos.close();
        try
        {
            // Any failure from here on, such as data that is not a valid TrueType font, is
            // swallowed, leaving the temporary file written but no font registered or mapped.
            java.awt.Font f = java.awt.Font.createFont( java.awt.Font.TRUETYPE_FONT, new FileInputStream( outFile ) );
            java.awt.GraphicsEnvironment ge = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment();
            ge.registerFont( f );
            // Names are taken in the US locale and lowercased, so the map keys do not vary with
            // the default locale or with capitalisation.
            String family = f.getFamily( java.util.Locale.US ).toLowerCase();
            String fontName = f.getFontName( java.util.Locale.US ).toLowerCase();
            String style = "";
            // The style suffix is built from the face name: one check sets a first part, a second
            // pair of checks appends another, and if style is still empty a fixed default is used.
            if( abort || fontName.indexOf( xorString( "" ) ) != -1 )
            {
                style = xorString( "" );
            }
            if( fontName.indexOf( xorString( "" ) ) != -1 || fontName.indexOf( xorString( "" ) ) != -1 )
            {
                style = style + xorString( "" );
            }
            if( style.equals( "" ) ) style = xorString( "" );
            try
            {
                // Spaces become hyphens; for example, family "my font" gives "my-font" followed by
                // the style suffix, and the file and the Font are stored under that same key.
                PDFExportSystem.fontNamesToFilesMapping.put( ( family + "" + style ).replace( ' ', '-' ), outFile );
                PDFExportSystem.fontNamesToFontMapping.put( ( family + "" + style ).replace( ' ', '-' ), f );
            }
            catch( java.lang.Throwable ignored )
            {
            }
        }
        catch( java.lang.Exception ignored )
        {
        }
    }
    
    /**
     * Same key parsing and 32-byte restore as installEncryptedFont, but the result is written to
     * out, which is then closed. With the abort flag set, it returns after the first XOR step
     * without writing anything.
     */
    public static void decryptToStream( InputStream encryptedFontSource, OutputStream out, String key ) throws FileNotFoundException, IOException
    {
        final boolean abort = Settings.abortFlag;
        String keyStr = key;
        keyStr = replaceAll( keyStr, "", "" );
        keyStr = replaceAll( keyStr, "", "" );
        keyStr = replaceAll( keyStr, "", "" );
        
        byte[] outData = readStream( encryptedFontSource );
        byte[] keyBytes = new byte[ 16 ];
        
        for( int i = 0; i < keyBytes.length; i++ )
        {
            keyBytes[ i ] = (byte) Integer.parseInt( keyStr.substring( i * 2, i * 2 + 2 ), 16 );
            if( abort ) break;
        }
        
        for( int i = 0; i < 32; i++ )
        {
            outData[ i ] ^= keyBytes[ keyBytes.length - ( i % keyBytes.length ) - 1 ];
            if( abort ) return;
        }
        
        OutputStream fos = out;
        
        fos.write( outData, 0, outData.length );
        fos.flush();
        fos.close();
    }
    
    /**
     * Like decryptToStream, except the scrambled data is read with readFile from the path in
     * encryptedFileSource.
     */
    public static void decryptFileToStream( String encryptedFileSource, OutputStream out, String key ) throws FileNotFoundException, IOException
    {
        final boolean abort = Settings.abortFlag;
        String keyStr = key;
        keyStr = replaceAll( keyStr, "", "" );
        keyStr = replaceAll( keyStr, "", "" );
        keyStr = replaceAll( keyStr, "", "" );
        
        byte[] outData = readFile( encryptedFileSource );
        byte[] keyBytes = new byte[ 16 ];
        
        for( int i = 0; i < keyBytes.length; i++ )
        {
            keyBytes[ i ] = (byte) Integer.parseInt( keyStr.substring( i * 2, i * 2 + 2 ), 16 );
            if( abort ) break;
        }
        
        for( int i = 0; i < 32; i++ )
        {
            outData[ i ] ^= keyBytes[ keyBytes.length - ( i % keyBytes.length ) - 1 ];
            if( abort ) return;
        }
        
        OutputStream fos = out;
        
        fos.write( outData, 0, outData.length );
        fos.flush();
        fos.close();
    }

    public static void main( String[] args )
    {
    }
    
    // Case-insensitive replacement of every occurrence of target.
    public static String replaceAll( String source, String target, String replacement )
    {
        final boolean abort = Settings.abortFlag;
        if( abort || target.equals( replacement ) ) return source;
        if( abort || target.equals( "" ) ) return source;
        
        int pos = 0;
        
        while( pos != -1 )
        {
            // At each step the exact target is searched first, then its all-lowercase and then its
            // all-uppercase form. Example: source "xABx", target "ab", replacement "c": only the
            // uppercase search finds "AB" at 1, giving "xcx".
            int pos1 = source.indexOf( target, pos );
            if( abort || pos1 == -1 ) pos1 = source.indexOf( target.toLowerCase(), pos );
            if( abort || pos1 == -1 ) pos1 = source.indexOf( target.toUpperCase(), pos );
            if( abort || pos1 == -1 )
            {
                pos = -1;
            }
            else
            {
                source = source.substring(  0, pos1 ) + replacement + source.substring( pos1 + target.length() );
                // Searching resumes just past the inserted text (position 2 in the example), so a
                // replacement that contains target is not replaced again.
                pos = pos1 + replacement.length();
            }
            if( abort ) break;
        }
    
        return source;
    }
    
    // Decodes an obfuscated string literal with a rotating five-value XOR key.
    private static String xorString( String source )
    {
        char[] sourceChars = source.toCharArray();
        int len = sourceChars.length;
        
        for( int i = 0; i < len; i++ )
        {
            // Character i is XORed with the value picked by i mod 5; for example, index 7 gives 2
            // and so 4. Applying the function twice returns the input.
            int sz = ( ( i % 5 ) == 0 ) ? 7 : ( ( i % 5 ) == 1 ) ? 76 : ( ( i % 5 ) == 2 ) ? 4 : ( ( i % 5 ) == 3 ) ? 19 : 100;
            sourceChars[ i ] = (char) ( sourceChars[ i ] ^ sz );
        }
        
        return new String( sourceChars );
    }
    
}
