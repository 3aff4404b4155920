package gui.XML;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;

/**
 * Writes the data of the composition and of the simulation as XML files.
 */
public class saveToXML {

	// The default stylesheet, a resource beside this class, shows the rows as a table
	private static final String STYLESHEET = "table.xsl";

	/**
	 * Writes fileName.xml, one element a row of getCompositionDataToExport.
	 * @param wantsStylesheet if true, the default stylesheet is written beside it and linked
	 */
	public static void saveCompositionXML(Vector<String[]> rows, String fileName, boolean wantsStylesheet) throws IOException {
		save(rows, fileName, wantsStylesheet, "composition",
				new String[] { "targetState", "compositionState", "action", "services" });
	}

	/**
	 * Writes fileName.xml, one element a row of getSimulationDataToExport.
	 * @param wantsStylesheet if true, the default stylesheet is written beside it and linked
	 */
	public static void saveSimulationXML(Vector<String[]> rows, String fileName, boolean wantsStylesheet) throws IOException {
		save(rows, fileName, wantsStylesheet, "simulation",
				new String[] { "targetState", "compositionState" });
	}

	private static void save(Vector<String[]> rows, String fileName, boolean wantsStylesheet,
			String root, String[] fields) throws IOException {
		// The ".xml" extension is always appended, and an existing file is overwritten.
		File file = new File(fileName + ".xml");
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		if (wantsStylesheet) {
			// The stylesheet goes into the XML file's own folder, so the relative href resolves.
			// getAbsoluteFile gives a bare file name a parent folder.
			copyStylesheet(new File(file.getAbsoluteFile().getParentFile(), STYLESHEET));
			xml.append("<?xml-stylesheet type=\"text/xsl\" href=\"" + STYLESHEET + "\"?>\n");
		}
		xml.append("<" + root + ">\n");
		for (String[] row : rows) {
			xml.append("\t<row>\n");
			// Each row needs at least as many entries as there are fields; any extra entries are
			// not written.
			for (int i = 0; i < fields.length; i++)
				xml.append("\t\t<" + fields[i] + ">" + escape(row[i]) + "</" + fields[i] + ">\n");
			xml.append("\t</row>\n");
		}
		xml.append("</" + root + ">\n");
		// Written in UTF-8, the encoding declared in the first line.
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			out.write(xml.toString());
		} finally {
			out.close();
		}
	}

	private static void copyStylesheet(File to) throws IOException {
		try (InputStream in = saveToXML.class.getResourceAsStream(STYLESHEET);
				FileOutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[4096];
			int read;
			// read returns -1 at end of stream, which ends the copy.
			while ((read = in.read(buffer)) > 0)
				out.write(buffer, 0, read);
		}
	}

	private static String escape(String text) {
		// The ampersand is replaced first, so the entities added by the later replacements are not
		// escaped twice.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
