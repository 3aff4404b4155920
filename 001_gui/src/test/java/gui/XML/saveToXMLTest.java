/*
 * Checks the XML export of the orchestrator's data, with the example composition started before
 * each test. The composition file is run through the stylesheet written beside it to show that
 * both fit together, while the simulation file is compared character for character. The path
 * passed has no extension: ".xml" is appended, and the last argument decides whether table.xsl is
 * also written to the same folder.
 */
package gui.XML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gui.GenericLoader;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class saveToXMLTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void startOrchestrator() throws Exception {
		// Loader state is static, so it is reset before loading the examples and starting.
		GenericLoader.clear();
		GenericLoader.setSimulationPlus(false);
		GenericLoader.setTarget("examples/target.txt");
		GenericLoader.addAvailableService("examples/service1.txt");
		GenericLoader.addAvailableService("examples/service2.txt");
		GenericLoader.startOrchestrator();
	}

	@Test
	public void exportsTheCompositionWithTheStylesheet() throws Exception {
		// true asks for table.xsl to be written beside composition.xml.
		saveToXML.saveCompositionXML(GenericLoader.getCompositionDataToExport(), folder.getRoot() + "/composition", true);

		File xml = new File(folder.getRoot(), "composition.xml");
		File xsl = new File(folder.getRoot(), "table.xsl");
		assertTrue(xsl.exists());
		StringWriter html = new StringWriter();
		// Applies the stylesheet to the XML with the JDK's default XSLT processor and keeps the
		// HTML in a string.
		TransformerFactory.newInstance().newTransformer(new StreamSource(xsl))
				.transform(new StreamSource(xml), new StreamResult(html));
		// All whitespace is removed, so the checks ignore indentation and line breaks; that is
		// also why cells such as "s0,r0" are matched without spaces.
		String table = html.toString().replaceAll("\\s", "");
		assertTrue(table, table.contains("<th>targetState</th><th>compositionState</th><th>action</th><th>services</th>"));
		assertTrue(table, table.contains("<tr><td>t0</td><td>s0,r0</td><td>c</td><td>S2</td></tr>"));
		// split gives one piece more than the number of "<tr>" tags, so this counts 4 rows: the
		// three exported rows and one more, the header row checked above.
		assertEquals(4, table.split("<tr>").length - 1);
	}

	@Test
	public void exportsTheSimulationWithoutStylesheet() throws Exception {
		saveToXML.saveSimulationXML(GenericLoader.getSimulationDataToExport(), folder.getRoot() + "/simulation", false);

		// The expected text fixes the UTF-8 declaration, tab indentation and a newline after each
		// element, so any change in the writer's formatting breaks this check.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<simulation>\n"
				+ "\t<row>\n\t\t<targetState>t0</targetState>\n\t\t<compositionState>s0r0</compositionState>\n\t</row>\n"
				+ "\t<row>\n\t\t<targetState>t1</targetState>\n\t\t<compositionState>s1r0</compositionState>\n\t</row>\n"
				+ "</simulation>\n",
				new String(Files.readAllBytes(new File(folder.getRoot(), "simulation.xml").toPath()), "UTF-8"));
		// false leaves the stylesheet out.
		assertFalse(new File(folder.getRoot(), "table.xsl").exists());
	}
}
