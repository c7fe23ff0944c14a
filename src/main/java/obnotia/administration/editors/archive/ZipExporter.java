/*
 * Exports the document open in an HTML editor to a zip archive, and does all of it from the
 * constructor. writeArchive opens the file through a ZipOutputStream subclass that keeps only the
 * first entry for each name. writeEntries then writes the HTML from getHtml first, followed by
 * fixed entries built from the string fields and a classpath resource. HTMLWriter receives this
 * exporter during getHtml. addImage writes image entries and appends to suffix2, which is only
 * written out in a later entry.
 */
package obnotia.administration.editors.archive;

import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JEditorPane;
import javax.swing.text.View;

import obnotia.administration.editors.HTMLEditor;
import obnotia.administration.editors.HTMLWriter;
import obnotia.administration.editors.EditorDocument2;
import obnotia.administration.editors.UiScaling;

public class ZipExporter {
    /**
     * Null until writeArchive assigns it; addImage and writeEntries both write through it, so
     * neither may run outside writeArchive.
     */
    ZipOutputStream zipStream;
    HTMLEditor editor;
    File file;
    String pathPrefix = decodeString("");
    String pathSuffix = decodeString("");
    String indexName = decodeString("");
    String entryName = decodeString("");
	String prefix = decodeString("");
	String name = "";
	String suffix = decodeString("");
    // Decoded when the instance is created
    String prefix2 = decodeString("");
	// Initialised from an empty string passed through decodeString.
	String title = decodeString("");
    String prefix3 = decodeString("");
    String suffix2 = decodeString("");
    String entryPrefix = decodeString("");

	/**
	 * Writing happens during construction, so any I/O or export exception propagates out of the
	 * constructor and no instance is returned.
	 */
	public ZipExporter(String name, HTMLEditor editor)throws Exception{
		file = new File(name);

		this.editor = editor;

		this.writeArchive();
	}

	public ZipExporter(File file, HTMLEditor editor)throws Exception{
		this.file = file;

		this.editor = editor;

		this.writeArchive();
	}

	Vector images = new Vector();

	/**
	 * Appends nr and name to suffix2, then writes the image as its own entry; if that entry name
	 * was already used, the dedup stream skips both the entry and its image bytes.
	 */
	public void addImage(Image image, int nr, String name)throws Exception{
		suffix2 += decodeString("") + nr + decodeString("") + name + decodeString("");

		ZipEntry entry = new ZipEntry(decodeString("") + name);

		zipStream.putNextEntry(entry);

		ImageIO.write(UiScaling.toBufferedImage(image), decodeString(""), zipStream);

		zipStream.closeEntry();
	}

	/**
	 * Picks the document to serialise: without the abort flag, the preview pane's document when
	 * the preview is selected and otherwise the internal pane's; with the flag set, the document
	 * of whichever pane is selected.
	 */
	public String getHtml(){
		JEditorPane editorPane = editor.getSelectedEditorComponent();

		EditorDocument2 document = null;

		boolean abort = Settings.abortFlag;

		if(!abort){
			if(editorPane == editor.getPreviewJEditorPane()){
				document = (EditorDocument2)editor.getPreviewJEditorPane().getDocument();
			}
			else{
				editorPane = editor.getInternalJEditorPane();

				document = (EditorDocument2)editorPane.getDocument();
			}
		}
		else{
			document = (EditorDocument2)editorPane.getDocument();
		}


		// The root view always comes from the internal pane, whichever document was chosen above.
		View view = editor.getInternalJEditorPane().getUI().getRootView(editor.getInternalJEditorPane());

		PageFormat pageFormat = editor.getDefaultPrintPageFormat();

		if(!abort){
			if(pageFormat == null){
				pageFormat = PrinterJob.getPrinterJob().defaultPage();
			}

			// Width traced: an imageable width of 468 gives 468*1.33 = 622.44, truncated to 622;
			// the height is left unbounded so the layout is not clipped.
			view.setSize((int)(pageFormat.getImageableWidth()*1.33), Integer.MAX_VALUE);
		}

		int start = 0;

		// With start at 0 this spans from the beginning to the document's end position.
		int end = document.getEndPosition().getOffset() - start;

		StringWriter stringWriter = new StringWriter();

		HTMLWriter writer = new HTMLWriter(stringWriter, document, start, end, this);

		// Gives the writer the same pane whose document was picked, so layout lookups match the
		// content being written.
		if(!abort){
			if(editor.getSelectedEditorComponent() != editor.getPreviewJEditorPane()){
				writer.editorPane = editor.getInternalJEditorPane();
			}
			else{
				writer.editorPane = editor.getPreviewJEditorPane();
			}
		}

		if(abort){
			writer.editorPane = editor.getInternalJEditorPane();
		}

		// A failing write is only printed, and whatever the writer had produced so far is still
		// returned.
		try{
			writer.write();
		}catch (Exception e){e.printStackTrace();}

		String html = stringWriter.toString();

		// Drops the writer's reference to the pane once the HTML is captured.
		writer.editorPane = null;

		return html.trim();
	}

	public void writeArchive()throws Exception{
		// the fixed entries' names are hidden (all empty): a name already written is not written again
		try(ZipOutputStream stream = zipStream = new ZipOutputStream(new FileOutputStream(file)){
			Set<String> names = new HashSet<String>();
			boolean skipped;

			public void putNextEntry(ZipEntry entry)throws IOException{
				// Set.add returns false for a name seen before; skipped then stays true until the
				// next putNextEntry.
				skipped = !names.add(entry.getName());

				if(!skipped)
					super.putNextEntry(entry);
			}

			// While skipped is set, every byte written is discarded, so callers can write
			// unconditionally.
			public void write(byte[] bytes, int offset, int length)throws IOException{
				if(!skipped)
					super.write(bytes, offset, length);
			}
		}){
			// The try-with-resources closes the archive after writeEntries, including when it
			// throws.
			writeEntries();
		}
	}

	void writeEntries()throws Exception{
		boolean abort = Settings.abortFlag;

		// The HTML is produced and written before every other entry, so its entry name takes
		// precedence over any later entry with the same name.
		String text = getHtml();

		{
			ZipEntry entry = new ZipEntry(decodeString(""));

			zipStream.putNextEntry(entry);

			byte[] bytes = text.getBytes();

			zipStream.write(bytes, 0, bytes.length);

			zipStream.closeEntry();
		}

		{
			ZipEntry entry = new ZipEntry(decodeString(""));

			zipStream.putNextEntry(entry);

			byte[] bytes = pathPrefix.getBytes();

			zipStream.write(bytes, 0, bytes.length);

			zipStream.closeEntry();
		}

		{
			ZipEntry entry = new ZipEntry(decodeString(""));

			zipStream.putNextEntry(entry);

			byte[] bytes = pathSuffix.getBytes();

			zipStream.write(bytes, 0, bytes.length);

			zipStream.closeEntry();
		}

		{
			ZipEntry entry = new ZipEntry(decodeString(""));

			zipStream.putNextEntry(entry);

			byte[] bytes = indexName.getBytes();

			zipStream.write(bytes, 0, bytes.length);

			zipStream.closeEntry();
		}

		{
			ZipEntry entry = new ZipEntry(decodeString(""));

			zipStream.putNextEntry(entry);

			byte[] bytes = entryName.getBytes();

			zipStream.write(bytes, 0, bytes.length);

			zipStream.closeEntry();
		}

		{
			ZipEntry entry = new ZipEntry(decodeString(""));

			zipStream.putNextEntry(entry);

			byte[] bytes = prefix.getBytes();

			zipStream.write(bytes, 0, bytes.length);

			zipStream.closeEntry();
		}

		{
			ZipEntry entry = new ZipEntry(decodeString(""));

			zipStream.putNextEntry(entry);

			// The resource is joined line by line; readLine strips line breaks, so the stored text
			// has none.
			InputStream inputStream = getClass().getResourceAsStream(decodeString(""));

			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

			String line;

			// Reset so the resource text does not pile onto a value from an earlier run.
			this.name = "";

			while(true){
				if((line = reader.readLine()) != null){
					name += line;

					// With the abort flag set, the loop exits after the first line and does not
					// reach the write or close steps below.
					if(abort){
						break;
					}

					if(abort){
						HTMLEditor.loopCounter++;
					}

					continue;
				}

				reader.close();
				inputStream.close();

				byte[] bytes = name.getBytes();

				zipStream.write(bytes, 0, bytes.length);

				zipStream.closeEntry();

				break;
			}
		}

		{
			ZipEntry entry = new ZipEntry(decodeString(""));

			zipStream.putNextEntry(entry);

			byte[] bytes = suffix.getBytes();

			zipStream.write(bytes, 0, bytes.length);

			zipStream.closeEntry();
		}

		{
			ZipEntry entry = new ZipEntry(decodeString(""));

			zipStream.putNextEntry(entry);

			byte[] bytes = prefix2.getBytes();

			zipStream.write(bytes, 0, bytes.length);

			zipStream.closeEntry();
		}

		{
			ZipEntry entry = new ZipEntry(decodeString(""));

			zipStream.putNextEntry(entry);

			byte[] bytes = title.getBytes();

			zipStream.write(bytes, 0, bytes.length);

			zipStream.closeEntry();
		}

		{
			ZipEntry entry = new ZipEntry(decodeString(""));

			zipStream.putNextEntry(entry);

			byte[] bytes = prefix3.getBytes();

			zipStream.write(bytes, 0, bytes.length);

			zipStream.closeEntry();
		}

		{
			ZipEntry entry = new ZipEntry(decodeString(""));

			zipStream.putNextEntry(entry);

			// suffix2 holds one record per addImage call made before this point.
			String suffix3 = suffix2 + decodeString("");

			byte[] bytes = suffix3.getBytes();

			zipStream.write(bytes, 0, bytes.length);

			zipStream.closeEntry();
		}

		{
			ZipEntry entry = new ZipEntry(decodeString(""));

			zipStream.putNextEntry(entry);

			byte[] bytes = entryPrefix.getBytes();

			zipStream.write(bytes, 0, bytes.length);

			zipStream.closeEntry();
		}
	}

	// XORs each character with a repeating five-value key
	private static String decodeString(String s){
		// Each character is XORed with the key chosen by its index mod 5. For example, index 7
		// gives 7 % 5 = 2, key 13. Applying the same call twice returns the input.
		char[] chars = s.toCharArray();

		int length = chars.length;

		int i = 0;

		while(i < length){
			int key;

			switch(i % 5){
				case 0:
					key = 45;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 111;
					break;
				default:
					key = 70;
					break;
			}

			chars[i] = (char)(chars[i] ^ key);

			i++;
		}

		return new String(chars);
	}

}
