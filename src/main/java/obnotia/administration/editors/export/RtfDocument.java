/*
 * Parses an RTF input stream into a fresh DefaultStyledDocument with RtfParser. It then keeps the
 * parser's body, color table, font table, stylesheet and header buffers. Each getter returns null
 * when its buffer is unset.
 */
package obnotia.administration.editors.export;

import java.io.InputStream;

import javax.swing.text.DefaultStyledDocument;

public class RtfDocument {
  public StringBuffer body;
  public StringBuffer colorTable;
  public StringBuffer fontTable;
  public StringBuffer stylesheet;
  public StringBuffer header;

  public String getFontTable()
  {
    if ((this.fontTable == null))
    {
      return null;
    }

    return this.fontTable.toString();
  }

  public String getColorTable()
  {
    if ((this.colorTable == null))
    {
      return null;
    }

    return this.colorTable.toString();
  }

  public String getStylesheet()
  {
    if (this.stylesheet == null) {
      return null;
    }
    return this.stylesheet.toString();
  }

  public String getHeader()
  {
    if (this.header == null) {
      return null;
    }

    return this.header.toString();
  }

  public RtfDocument(InputStream pIs)
  {
    try
    {
      DefaultStyledDocument tmpDoc = new DefaultStyledDocument();
      RtfParser tmpReader = new RtfParser(tmpDoc);
      // The parser is closed before its buffers are copied, so the fields get the buffers as they
      // stand after close.
      tmpReader.parse(pIs);
      tmpReader.close();
      this.body = tmpReader.body;
      this.colorTable = tmpReader.colorTable;
      this.fontTable = tmpReader.fontTable;
      this.stylesheet = tmpReader.stylesheet;
      this.header = tmpReader.header;
    }
    catch (Throwable tmpT)
    {
      tmpT.printStackTrace();
    }
  }
}
