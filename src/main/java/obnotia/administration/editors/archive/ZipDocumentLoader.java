/*
 * Reads XML parts out of a zip archive, from a URL stream or from a local file, and walks each
 * parsed DOM with an XmlTraverser whose reader is a MarkupTextReader built from the Settings or
 * from a FontEntry. The document field holds whichever part was parsed last, and each apply method
 * walks that field, so every parse is followed at once by its apply call. Parts are tried in a
 * fixed order: four fixed names, then the part for settings.selectedKey, and, for URL loads only,
 * one part per primary and secondary font entry. toHtml then renders the current document through
 * an AttributeFormatter.
 */
package obnotia.administration.editors.archive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ZipDocumentLoader
{

    /**
     * The part parsed most recently; toHtml and the apply methods read it, and it stays null until
     * a parse succeeds.
     */
    Document document;
    /**
     * Null when the no-argument constructor is used; the selected-key and font-entry checks are
     * then skipped.
     */
    Settings settings;
    /**
     * Reset to false at the start of loadFromZipUrl; while it is false and the abort flag is
     * clear, DocumentZipStream ignores close().
     */
    boolean loaded = false;

    /**
     * Used only by loadFromString, which creates the builder on its first call and reuses it for
     * every instance; the zip loaders build local builders that shadow these fields.
     */
    static DocumentBuilder db;
    static DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    static LocalEntityResolver ler = new LocalEntityResolver();

    public ZipDocumentLoader( )
    {
    }

    public ZipDocumentLoader( Settings settings )
    {
        this.settings = settings;
    }

    public void loadUrl( String url )
    {
        try
        {
            // Any error, including a malformed URL, is printed and not rethrown.
            loadFromZipUrl( new URL( url ) );
        }
        catch( Throwable tw )
        {
            tw.printStackTrace();
        }
    }
    
    public void loadFromZipUrl( URL url )
    {
        final boolean abort = Settings.abortFlag;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        loaded = false;
        try( InputStream is = url.openConnection().getInputStream() )
        {
            DocumentBuilder db = dbf.newDocumentBuilder();
            db.setEntityResolver( new LocalEntityResolver() );
            // Because DocumentZipStream ignores the parser's close() after each entry,
            // getNextEntry can still move on to later entries; the connection stream itself is
            // closed by try-with-resources.
            ZipInputStream zis = new DocumentZipStream( this, is );
            ZipEntry ze = null;
            Vector entries = new Vector();
            while( ( ze = zis.getNextEntry() ) != null )
            {
                // A matched part is parsed from the current entry's data and applied, and continue
                // then skips the remaining name checks for that entry.
                if( abort || ze != null && ze.getName().equals( xorString( "" ) ) )
                {
                    document = db.parse( zis );
                    applySettings();
                    if( !abort ) continue;
                }
                if( abort || ze != null && ze.getName().equals( xorString( "" ) ) )
                {
                    document = db.parse( zis );
                    // Only this part is applied with the reader's prefixed mode switched on.
                    applyCommonSettings();
                    if( !abort ) continue;
                }
                if( abort || ze != null && ze.getName().equals( xorString( "" ) ) )
                {
                    document = db.parse( zis );
                    applySettings();
                    if( !abort ) continue;
                }
                if( abort || ze != null && ze.getName().equals( xorString( "" ) ) )
                {
                    document = db.parse( zis );
                    applySettings();
                    if( !abort ) continue;
                }
                // The expected name is a fixed prefix followed by the suffix that getEntrySuffixes
                // maps to selectedKey.
                if( ze != null && settings != null && settings.selectedKey != null && ze.getName().equals( xorString( "" ) + ( String ) settings.getEntrySuffixes().get( settings.selectedKey ) ) )
                {
                    document = db.parse( zis );
                    applySettings();
                    if( !abort ) continue;
                }
                if( abort || ze != null && settings != null )
                {
                    // The entry name is compared with every primary and then every secondary
                    // FontEntry name, wrapped in fixed text; a match is parsed and applied with
                    // that FontEntry's reader.
                    for( int i = 0; i < settings.primaryEntries.size(); i++ )
                    {
                        FontEntry fontEntry = ( FontEntry ) settings.primaryEntries.elementAt( i );
                        if( abort || ze.getName().equals( xorString( "" ) + fontEntry.name + xorString( "" ) ) )
                        {
                            document = db.parse( zis );
                            applyEntry( fontEntry );
                        }
                        if( abort ) break;
                    }
                    for( int i = 0; i < settings.secondaryEntries.size(); i++ )
                    {
                        FontEntry fontEntry = ( FontEntry ) settings.secondaryEntries.elementAt( i );
                        if( abort || ze.getName().equals( xorString( "" ) + fontEntry.name + xorString( "" ) ) )
                        {
                            document = db.parse( zis );
                            applyEntry( fontEntry );
                        }
                        if( abort ) break;
                    }
                }
            }
            for( int i = 0; i < entries.size(); i++ )
            {
                ZipEntry entry = ( ZipEntry ) entries.elementAt( i );
                if( abort ) return;
                if( abort || entry != null && ( settings != null && ( settings.selectedKey != null && entry.getName().equals( ( String ) settings.getEntrySuffixes().get( settings.selectedKey ) ) ) ) )
                {
                    document = db.parse( zis );
                    applySettings();
                }
            }
        }
        catch( SAXParseException spe )
        {
            spe.printStackTrace();
        }
        catch( SAXException sxe )
        {
            sxe.getException();
        }
        catch( ParserConfigurationException pce )
        {
            pce.printStackTrace();
        }
        catch( IOException ioe )
        {
            ioe.printStackTrace();
        }
    }

    /**
     * Each part is fetched by name with getEntry and parsed from its own stream, which is closed
     * after parsing, in the same order as the URL loader; font entries are not looked up here. The
     * ZipFile is closed by try-with-resources.
     */
    public void loadFromZipFile( File file )
    {
        final boolean abort = Settings.abortFlag;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try( ZipFile zf = new ZipFile( file ) )
        {
            DocumentBuilder db = dbf.newDocumentBuilder();
            db.setEntityResolver( new LocalEntityResolver() );
            ZipEntry ze = null;
            if( abort || ( ze = zf.getEntry( xorString( "" ) ) ) != null )
            {
                InputStream is = zf.getInputStream( ze );
                document = db.parse( is );
                is.close();
                applySettings();
            }
            if( abort || ( ze = zf.getEntry( xorString( "" ) ) ) != null )
            {
                InputStream is = zf.getInputStream( ze );
                document = db.parse( is );
                is.close();
                applyCommonSettings();
            }
            if( abort || ( ze = zf.getEntry( xorString( "" ) ) ) != null )
            {
                InputStream is = zf.getInputStream( ze );
                document = db.parse( is );
                is.close();
                applySettings();
            }
            if( abort || ( ze = zf.getEntry( xorString( "" ) ) ) != null )
            {
                InputStream is = zf.getInputStream( ze );
                document = db.parse( is );
                is.close();
                applySettings();
            }
            if( abort || ( settings != null && settings.selectedKey != null ) )
            {
                // If selectedKey has no suffix mapping, string concatenation makes the name end in
                // the text "null".
                ze = zf.getEntry( xorString( "" ) + ( String ) settings.getEntrySuffixes().get( settings.selectedKey ) );
                if( abort ) return;
                if( abort || ze != null )
                {
                    InputStream is = zf.getInputStream( ze );
                    document = db.parse( is );
                    is.close();
                    applySettings();
                }
            }
        }
        catch( SAXParseException spe )
        {
            spe.printStackTrace();
        }
        catch( SAXException sxe )
        {
            sxe.getException();
        }
        catch( ParserConfigurationException pce )
        {
            pce.printStackTrace();
        }
        catch( IOException ioe )
        {
            ioe.printStackTrace();
        }
    }

    /**
     * Puts a fixed first line and a newline before data, so data is parsed as the rest of that
     * document. On a parse error document keeps its old value, and the message is shown in a Swing
     * error dialog instead of being thrown.
     */
    public void loadFromString( String data )
    {
        final boolean abort = Settings.abortFlag;
        final String prefix = xorString( "" );
        String defaultXmlStr = prefix + "\n" + data;
        try
        {
            // The shared builder gets the shared LocalEntityResolver and an XmlErrorHandler once,
            // on first use.
            if( abort || db == null )
            {
                db = dbf.newDocumentBuilder();
                db.setEntityResolver( ler );
                db.setErrorHandler( new XmlErrorHandler() );
            }
            document = db.parse( new InputSource( new StringReader( defaultXmlStr ) ) );
        }
        catch( Throwable error )
        {
            JOptionPane.showMessageDialog( null, xorString( "" ) + error.getMessage(), xorString( "" ), JOptionPane.ERROR_MESSAGE );
        }
    }

    /**
     * Walks the current document from its root with a reader built from fontEntry; a null document
     * or any traversal error is printed, not thrown.
     */
    public void applyEntry( FontEntry fontEntry )
    {
        try
        {
            XmlTraverser traverser = new XmlTraverser( document );
            traverser.setReader( new MarkupTextReader( fontEntry ) );
            traverser.traverse( document.getDocumentElement() );
        }
        catch( Throwable error )
        {
            error.printStackTrace();
        }
    }

    /**
     * Same walk as applyEntry, with the reader built from settings.
     */
    public void applySettings(  )
    {
        try
        {
            XmlTraverser traverser = new XmlTraverser( document );
            traverser.setReader( new MarkupTextReader( settings ) );
            traverser.traverse( document.getDocumentElement() );
        }
        catch( Throwable error )
        {
            error.printStackTrace();
        }
    }

    /**
     * Same walk as applySettings, with the reader's prefixed mode switched on first.
     */
    public void applyCommonSettings(  )
    {
        try
        {
            XmlTraverser traverser = new XmlTraverser( document );
            MarkupTextReader reader =new MarkupTextReader( settings );
            reader.setPrefixed( true );
            traverser.setReader( reader );
            traverser.traverse( document.getDocumentElement() );
        }
        catch( Throwable error )
        {
            error.printStackTrace();
        }
    }

    // The loaded document as HTML; its images are read from the zip file. Null when nothing was loaded.
    public String toHtml( File file ) throws IOException
    {
        if( document == null ) return null;
        AttributeFormatter formatter = new AttributeFormatter( settings );
        // The ZipFile is opened only after the null check and handed to the formatter before
        // traversal, because images are read from it during the walk; it is closed before the
        // output is collected.
        ZipFile zf = new ZipFile( file );
        formatter.setZipFile( zf );
        XmlTraverser traverser = new XmlTraverser( document );
        traverser.setReader( formatter );
        traverser.traverse( document.getDocumentElement() );
        zf.close();
        return formatter.getOutput();
    }

    public static void main( String[] args )
    {
    }
    
    // Decodes an obfuscated string literal with a rotating five-value XOR key.
    private static String xorString( String source )
    {
        char[] sourceChars = source.toCharArray();
        int len = sourceChars.length;
        
        for( int i = 0; i < len; i++ )
        {
            // Character i is XORed with the value picked by i mod 5; for example, index 6 gives 1
            // and so 26. Applying the function twice restores the input.
            int key = ( ( i % 5 ) == 0 ) ? 116 : ( ( i % 5 ) == 1 ) ? 26 : ( ( i % 5 ) == 2 ) ? 24 : ( ( i % 5 ) == 3 ) ? 38 : 66;
            sourceChars[ i ] = (char) ( sourceChars[ i ] ^ key );
        }
        
        return new String( sourceChars );
    }
    
}
