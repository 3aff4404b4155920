/*
 * Tests the loader that reads transition-system files, holds a target and a list of available
 * services, and starts an orchestrator over them. The loader's state is reached through static
 * calls and lasts between tests, so every test begins from a cleared loader in standard simulation
 * mode. Files are opened by relative paths, so the tests must run from the directory that holds
 * both examples/ and 001_gui/. Failures are checked by their exact exception messages, which carry
 * the file path and, for parse errors, the line number.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import service.SimpleState;
import service.SimpleTransition;
import service.TransitionSystem;

public class GenericLoaderTest {

	/**
	 * Test-only service files, relative to the working directory; the trailing slash lets file
	 * names be appended directly.
	 */
	private static final String SERVICES = "001_gui/src/test/resources/services/";

	/**
	 * Gives each test a fresh directory, deleted afterwards, for files that the test writes or
	 * rewrites.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void clear() {
		// The loaded target, the services and the orchestrator outlive a test, so they are reset
		// here to keep one test's files from leaking into the next.
		GenericLoader.clear();
		// Resetting the mode matters because startRunsTheChosenSimulation switches it on and off.
		GenericLoader.setSimulationPlus(false);
	}

	private static void loadExamples() throws Exception {
		// The target is set first and the services are added in order, so index 0 of the available
		// services is S1.
		GenericLoader.setTarget("examples/target.txt");
		GenericLoader.addAvailableService("examples/service1.txt");
		GenericLoader.addAvailableService("examples/service2.txt");
	}

	private static void assertRefused(String path, String message) {
		// fail() throws an AssertionError, which is an Error and not an Exception, so the catch
		// below does not swallow it and a load that succeeds fails the test.
		try {
			GenericLoader.load(path);
			fail(path);
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void readsAServiceFile() throws Exception {
		// In the example service2, r0 is both initial and final, and it has two actions: a to r1
		// and a self-loop c.
		TransitionSystem<SimpleState, SimpleTransition> service = GenericLoader.load("examples/service2.txt");

		assertEquals("S2", service.getName());
		SimpleState r0 = service.getState("r0");
		SimpleState r1 = service.getState("r1");
		assertTrue(r0.isInitial() && r0.isFinal());
		assertFalse(r1.isInitial() || r1.isFinal());
		assertEquals(r0, service.getInitial());
		// Each action is written as "from name to" in a TreeSet, so the check does not depend on
		// the order that getAllActions returns.
		Set<String> actions = new TreeSet<String>();
		for (SimpleTransition action : service.getAllActions())
			actions.add(action.getStateFrom().getName() + " " + action.getName() + " " + action.getStateTo().getName());
		assertEquals("[r0 a r1, r0 c r0]", actions.toString());
	}

	@Test
	public void refusesFilesThatDoNotHoldAValidService() throws Exception {
		// The message starts with the path, followed by the unreachable state names.
		assertRefused(SERVICES + "unreachable.txt", SERVICES + "unreachable.txt: Some states are unreachable: s3.");

		File noName = folder.newFile("noName.txt");
		Files.write(noName.toPath(), "\ts0 -> s0 [label=\"a\"]\n".getBytes());
		assertRefused(noName.getPath(), noName.getPath() + ", line 1: unexpected \"s0 -> s0 [label=\"a\"]\"");

		// A target file that fails to load must leave no target behind, so getTarget stays null
		// after the exception.
		try {
			GenericLoader.setTarget(folder.getRoot() + "/missing.txt");
			fail();
		} catch (Exception e) {
			assertNull(GenericLoader.getTarget());
		}
	}

	@Test
	public void refreshReadsTheFilesAgainAndRestartsTheOrchestrator() throws Exception {
		File service1 = folder.newFile("service1.txt");
		// Works on a copy so the test can rewrite the service without touching the example file.
		Files.copy(Paths.get("examples/service1.txt"), service1.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		GenericLoader.setTarget("examples/target.txt");
		GenericLoader.addAvailableService(service1.getPath());
		GenericLoader.addAvailableService("examples/service2.txt");
		GenericLoader.startOrchestrator();

		// Renames the service inside the file after the orchestrator has started, so only a real
		// reread can show the new name.
		Files.write(service1.toPath(), new String(Files.readAllBytes(service1.toPath())).replace("S1", "Renamed").getBytes());
		GenericLoader.refresh();

		assertEquals("Renamed", GenericLoader.getAvailableServices().get(0).getName());
		assertTrue(GenericLoader.orchestratorIsStarted());
		// Column 3 of an export row holds the service name, so this shows that the orchestrator
		// was rebuilt from the reread file and not just that the list was refreshed.
		assertEquals("Renamed", GenericLoader.getCompositionDataToExport().get(0)[3]);
	}

	@Test
	public void clearForgetsServicesAndOrchestrator() throws Exception {
		loadExamples();
		GenericLoader.startOrchestrator();

		GenericLoader.clear();

		assertNull(GenericLoader.getTarget());
		assertNull(GenericLoader.getPathTarget());
		assertTrue(GenericLoader.getPathAvailableService().isEmpty());
		assertTrue(GenericLoader.getAvailableServices().isEmpty());
		try {
			GenericLoader.getCompositionDataToExport();
			fail();
		} catch (Exception e) {
			// After a clear, an export needs an orchestrator, so it throws instead of returning
			// empty data.
			assertEquals("Orchestrator not started", e.getMessage());
		}
	}

	@Test
	public void startRunsTheChosenSimulation() throws Exception {
		loadExamples();

		GenericLoader.setSimulationPlus(true);
		// Plus gives 3 composed actions and standard gives 4; starting again in another mode
		// replaces the earlier composition.
		GenericLoader.startOrchestrator();
		// the simulation Plus leaves out the self-loop of S2 in s1r0, where the target cannot do c
		assertEquals(3, GenericLoader.getCompositionTs().getAllActions().size());

		GenericLoader.setSimulationPlus(false);
		GenericLoader.startOrchestrator();
		assertEquals(4, GenericLoader.getCompositionTs().getAllActions().size());
	}

	@Test
	public void startRefusesWhatCannotBeComposed() throws Exception {
		try {
			// With nothing loaded, the missing target is the first thing reported.
			GenericLoader.startOrchestrator();
			fail();
		} catch (Exception e) {
			assertEquals("Target service not loaded", e.getMessage());
		}
		// Only S1 is offered to the unsimulable target, so the start fails and
		// orchestratorIsStarted stays false.
		GenericLoader.setTarget(SERVICES + "unsimulable.txt");
		GenericLoader.addAvailableService("examples/service1.txt");
		GenericLoader.setSimulationPlus(true);
		try {
			GenericLoader.startOrchestrator();
			fail();
		} catch (Exception e) {
			assertEquals("Unable to simulate service", e.getMessage());
		}
		assertFalse(GenericLoader.orchestratorIsStarted());
	}
}
