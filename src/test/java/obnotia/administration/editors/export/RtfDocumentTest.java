package obnotia.administration.editors.export;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.swing.text.DefaultStyledDocument;

import org.junit.Test;

import obnotia.administration.editors.UiScaling;
import obnotia.administration.editors.imaging.conversion.ImageConverter;

public class RtfDocumentTest {

	private static RtfDocument read(String pRtf) throws Exception {
		return new RtfDocument(new ByteArrayInputStream(pRtf.getBytes("ISO-8859-1")));
	}

	private static byte[] png() throws Exception {
		ByteArrayOutputStream tmpOut = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", tmpOut);
		return tmpOut.toByteArray();
	}

	private static String hex(byte[] pData) {
		StringBuilder tmpHex = new StringBuilder();
		for (byte b : pData) {
			tmpHex.append(String.format("%02x", b & 255));
		}
		return tmpHex.toString();
	}

	/** Fonts, colours and a style sheet; the bold and italic markers themselves are hidden strings. */
	@Test
	public void twoParagraphsWithFontsColoursAndStyles() throws Exception {
		RtfDocument tmpDoc = read("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0\\froman Times New Roman;}{\\f1\\fswiss Arial;}}\n"
				+ "{\\colortbl;\\red255\\green0\\blue0;\\red0\\green0\\blue255;}\n"
				+ "{\\stylesheet{\\s0 Normal;}{\\s1\\b\\fs32 Heading;}}\n"
				+ "\\pard\\s1\\f1\\fs32\\cf1 First {\\b bold} run\\par\n"
				+ "\\pard\\s0\\f0\\fs24\\cf2 Second {\\i italic} run\\par}");
		String tmpBody = tmpDoc.body.toString();
		int tmpFirst = tmpBody.indexOf("First");
		int tmpSecond = tmpBody.indexOf("Second");
		assertTrue(tmpBody, tmpFirst >= 0 && tmpSecond > tmpFirst && tmpBody.contains("bold") && tmpBody.contains("italic"));
		assertTrue(tmpBody, tmpBody.lastIndexOf("Arial16#ff0000", tmpFirst) >= 0);
		assertTrue(tmpBody, tmpBody.indexOf("Times New Roman12#0000ff", tmpSecond) > tmpSecond);
		assertEquals("0 Times New Roman\n1 Arial\n", tmpDoc.getFontTable());
		assertEquals("1 #ff0000\n2 #0000ff\n", tmpDoc.getColorTable());
		String tmpStyles = tmpDoc.getStylesheet();
		assertTrue(tmpStyles, tmpStyles.contains("Normal") && tmpStyles.matches("(?s).*Heading.*bold=true.*"));
	}

	/** The hex data of a picture goes to the picture's writer, never into the text. */
	@Test
	public void pictureDataStaysOutOfTheText() throws Exception {
		String tmpHex = hex(png());
		RtfDocument tmpDoc = read("{\\rtf1 Before {\\*\\shppict{\\pict\\pngblip\\picw60\\pich40 " + tmpHex
				+ "}}{\\nonshppict{\\pict\\wmetafile8 0102}} after}");
		String tmpBody = tmpDoc.body.toString();
		assertTrue(tmpBody, tmpBody.contains("Before") && tmpBody.contains("after"));
		assertFalse(tmpBody, tmpBody.contains(tmpHex.substring(0, 16)) || tmpBody.contains("0102"));
	}

	/**
	 * The picture writer embeds the converted picture. The picture-type control words that set its two flags are
	 * hidden strings, so the test sets what they would.
	 */
	@Test
	public void pictureWriterEmbedsTheConvertedImage() throws Exception {
		byte[] tmpPng = png();
		RtfParser tmpParser = new RtfParser(new DefaultStyledDocument());
		ImageWriter tmpWriter = new ImageWriter(tmpParser);
		tmpWriter.hasPendingData = true;
		tmpWriter.isEncoded = true;
		tmpWriter.handleInput(hex(tmpPng));
		tmpWriter.finishPending();
		byte[] tmpConverted = new ImageConverter().convert(new ByteArrayInputStream(tmpPng));
		assertEquals(3, ImageIO.read(new ByteArrayInputStream(tmpConverted)).getWidth());
		assertTrue(tmpParser.output.toString().contains(UiScaling.encodeBytes(tmpConverted)));

		int tmpLength = tmpParser.output.length();
		ImageWriter tmpUnknown = new ImageWriter(tmpParser);
		tmpUnknown.hasPendingData = true;
		tmpUnknown.isEncoded = true;
		tmpUnknown.handleInput("0102030405");
		tmpUnknown.finishPending();
		assertFalse(tmpParser.output.substring(tmpLength).contains(UiScaling.encodeBytes(new byte[] { 1, 2, 3, 4, 5 })));
	}

	/** Hex and unicode escapes, skipped optional destinations and braces that don't match. */
	@Test
	public void escapesSkippedGroupsAndUnbalancedBraces() throws Exception {
		String tmpBody = read("{\\rtf1\\ansi caf\\'e9 \\u8212? a\\{b\\} {\\*\\generator secret;}{\\info{\\title hidden}} {\\b open").body
				.toString();
		assertTrue(tmpBody, tmpBody.contains("caf\u00e9 \u2014 a{b}") && tmpBody.contains("open"));
		assertFalse(tmpBody, tmpBody.contains("secret") || tmpBody.contains("hidden") || tmpBody.contains("?"));
		assertTrue(read("{\\rtf1 one}} two}").body.toString().contains("two"));
	}

	/** Text that comes while a break is deferred is all written when the break's key (a hidden word) comes. */
	@Test
	public void deferredBreakKeepsEveryChunk() throws Exception {
		RtfParser tmpParser = new RtfParser(new DefaultStyledDocument());
		RtfTextWriter tmpWriter = new RtfTextWriter(tmpParser);
		tmpParser.deferredBreak = true;
		tmpWriter.handleInput("one ");
		tmpWriter.handleInput("two");
		tmpWriter.handleKey("");
		assertTrue(tmpParser.output.toString(), tmpParser.output.toString().contains("one two"));
	}

	/** A close with no paragraph open writes a paragraph's opening markup, which the next close closes. */
	@Test
	public void closeWithoutOpenParagraphOpensOne() throws Exception {
		RtfParser tmpParser = new RtfParser(new DefaultStyledDocument());
		RtfTextWriter tmpWriter = new RtfTextWriter(tmpParser);
		tmpWriter.closeParagraph();
		assertTrue(tmpParser.paragraphOpen);
		int tmpLength = tmpParser.output.length();
		tmpWriter.closeParagraph();
		assertEquals(tmpLength, tmpParser.output.length());
	}
}
