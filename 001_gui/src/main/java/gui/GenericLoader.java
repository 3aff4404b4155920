package gui;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import orchestrator.Orchestrator;
import orchestrator.OrchestratorStandardImpl;

import service.ComposedState;
import service.ComposedTransition;
import service.ServiceFactory;
import service.ServiceFactoryImpl;
import service.SimpleState;
import service.SimpleTransition;
import service.TransitionSystem;

import simulator.Simulation;
import simulator.SimulationFactory;
import simulator.SimulationFactoryImpl;

/**
 * Keeps the loaded services, the files they come from and the orchestrator run on them.
 */
public class GenericLoader {

	// Lines of a service file, as JTransitionSystemComposed prints them
	private static final Pattern NAME = Pattern.compile("\\s*digraph\\s+(\\S*)\\s*\\{\\s*");
	/**
	 * Matches an action line such as s0 -> s1 [label="go"], giving source s0, destination s1 and
	 * action go; a label cannot contain a double quote.
	 */
	private static final Pattern ACTION = Pattern.compile("\\s*(\\S+)\\s*->\\s*(\\S+)\\s*\\[label=\"([^\"]*)\".*\\]\\s*");
	/**
	 * Matches a line such as [final = {s1, s2}]; the names are split on commas, trimmed, and empty
	 * names are skipped.
	 */
	private static final Pattern STATES = Pattern.compile("\\s*\\[(initial|final)\\s*=\\s*\\{([^}]*)\\}\\s*\\]\\s*");

	/**
	 * These fields are shared by the whole GUI; each service path sits at the same index as its
	 * loaded service.
	 */
	private static String pathTarget = null;
	private static Vector<String> pathAvailableService = new Vector<String>();
	private static TransitionSystem<SimpleState, SimpleTransition> target = null;
	private static Vector<TransitionSystem<SimpleState, SimpleTransition>> availableServices = new Vector<TransitionSystem<SimpleState, SimpleTransition>>();
	private static Orchestrator orchestrator = null;
	// Which simulation the orchestrator runs on: SimulationPlusImpl if true, SimulationStandardImpl otherwise
	private static boolean simulationPlus = false;

	public static String getPathTarget() {
		return pathTarget;
	}

	public static Vector<String> getPathAvailableService() {
		return pathAvailableService;
	}

	public static TransitionSystem<SimpleState, SimpleTransition> getTarget() {
		return target;
	}

	public static Vector<TransitionSystem<SimpleState, SimpleTransition>> getAvailableServices() {
		return availableServices;
	}

	/**
	 * Loads the target service from the file path; the orchestrator stops.
	 */
	public static void setTarget(String path) throws Exception {
		// load runs before anything is assigned, so a file that fails leaves the previous target,
		// path and orchestrator as they were.
		target = load(path);
		pathTarget = path;
		orchestrator = null;
	}

	/**
	 * Adds the available service of the file path; the orchestrator stops.
	 */
	public static void addAvailableService(String path) throws Exception {
		// A file that fails adds nothing to either vector, so the two vectors stay index-aligned;
		// updateView and refresh rely on that.
		availableServices.add(load(path));
		pathAvailableService.add(path);
		orchestrator = null;
	}

	/**
	 * Reads a service file, in the dot format that JTransitionSystemComposed prints.
	 * @throws Exception if the file cannot be read or the service is not valid
	 */
	public static TransitionSystem<SimpleState, SimpleTransition> load(String path) throws Exception {
		String name = null;
		// States are kept in the order they are first mentioned, each name once, even when it
		// appears in several lines.
		LinkedHashSet<String> stateNames = new LinkedHashSet<String>();
		LinkedList<String[]> actions = new LinkedList<String[]>();
		Set<String> initialStates = new HashSet<String>();
		Set<String> finalStates = new HashSet<String>();

		BufferedReader reader = new BufferedReader(new FileReader(path));
		try {
			String line;
			int lineNumber = 0;
			while ((line = reader.readLine()) != null) {
				lineNumber++;
				Matcher header = NAME.matcher(line);
				Matcher action = ACTION.matcher(line);
				Matcher states = STATES.matcher(line);
				// Only the first header line sets the name; a second header line falls through to
				// the error below.
				if (name == null && header.matches()) {
					name = header.group(1);
				} else if (name != null && action.matches()) {
					stateNames.add(action.group(1));
					stateNames.add(action.group(2));
					actions.add(new String[] { action.group(3), action.group(1), action.group(2) });
				} else if (name != null && states.matches()) {
					Set<String> set = states.group(1).equals("initial") ? initialStates : finalStates;
					for (String state : states.group(2).split(",")) {
						if (state.trim().length() > 0) {
							set.add(state.trim());
							stateNames.add(state.trim());
						}
					}
				} else if (line.trim().length() > 0 && !(name != null && line.trim().equals("}"))) {
					throw new Exception(path + ", line " + lineNumber + ": unexpected \"" + line.trim() + "\"");
				}
			}
		} finally {
			// The file is closed even when a line throws.
			reader.close();
		}
		if (name == null)
			throw new Exception(path + ": no \"digraph NAME {\" line");

		ServiceFactory factory = new ServiceFactoryImpl();
		TransitionSystem<SimpleState, SimpleTransition> result = factory.createSimpleTransitionSystem(name);
		// Every name seen in an action or a state list becomes a state, so a state listed only as
		// initial or final is still created.
		for (String state : stateNames)
			result.addState(factory.createSimpleState(state, initialStates.contains(state), finalStates.contains(state)));
		for (String[] action : actions) {
			// Both endpoints were added as states above, so they can be found by name.
			SimpleState from = result.getState(action[1]);
			SimpleState to = result.getState(action[2]);
			result.addAction(from, to, factory.createSimpleAction(action[0], from, to));
		}
		// A service that parses but is not valid is rejected with the error given by the
		// transition system.
		if (!result.isValid())
			throw new Exception(path + ": " + result.getError());
		return result;
	}

	public static boolean isSimulationPlus() {
		return simulationPlus;
	}

	/**
	 * Chooses the simulation of the next start of the orchestrator.
	 */
	public static void setSimulationPlus(boolean plus) {
		simulationPlus = plus;
	}

	/**
	 * Starts the orchestrator on the target and the available services.
	 */
	@SuppressWarnings("unchecked")
	public static void startOrchestrator() throws Exception {
		// The orchestrator is cleared first, so a start that fails leaves it stopped rather than
		// running on older services.
		orchestrator = null;
		if (target == null)
			throw new Exception("Target service not loaded");
		if (availableServices.isEmpty())
			throw new Exception("No available service loaded");
		// The array is created from the raw type, hence the unchecked warning suppressed above.
		TransitionSystem<SimpleState, SimpleTransition>[] available = availableServices.toArray(new TransitionSystem[0]);
		SimulationFactory factory = new SimulationFactoryImpl();
		Simulation simulation = simulationPlus
				? factory.createSimulationPlus(target, available, new ServiceFactoryImpl())
				: factory.createSimulationStandard(target, available);
		// the composition starts in its initial state, which must simulate the initial state of the target
		if (!simulation.getSimilarStates(target.getInitial()).contains(simulation.getCompositionTs().getInitial()))
			throw new Exception("Unable to simulate service");
		orchestrator = new OrchestratorStandardImpl(target, available, simulation);
	}

	public static boolean orchestratorIsStarted() {
		return orchestrator != null;
	}

	/**
	 * @return the orchestrator, null if it is not started
	 */
	public static Orchestrator getOrchestrator() {
		return orchestrator;
	}

	/**
	 * Used by the getters that make no sense without a running orchestrator.
	 */
	private static Orchestrator startedOrchestrator() throws Exception {
		if (orchestrator == null)
			throw new Exception("Orchestrator not started");
		return orchestrator;
	}

	public static TransitionSystem<ComposedState, ComposedTransition> getCompositionTs() throws Exception {
		return startedOrchestrator().getCompositionTs();
	}

	public static Vector<String[]> getCompositionDataToExport() throws Exception {
		return startedOrchestrator().getCompositionDataToExport();
	}

	public static Vector<String[]> getSimulationDataToExport() throws Exception {
		return startedOrchestrator().getSimulationDataToExport();
	}

	/**
	 * Forgets the services, their files and the orchestrator.
	 */
	public static void clear() {
		pathTarget = null;
		target = null;
		pathAvailableService.clear();
		availableServices.clear();
		orchestrator = null;
	}

	/**
	 * Reads every loaded service again from its file, and starts the orchestrator again if it was started.
	 */
	public static void refresh() throws Exception {
		// Read before the orchestrator is cleared. If a file fails, the services read before it
		// stay replaced and the orchestrator stays stopped.
		boolean wasStarted = orchestratorIsStarted();
		orchestrator = null;
		if (pathTarget != null)
			target = load(pathTarget);
		for (int i = 0; i < pathAvailableService.size(); i++)
			availableServices.set(i, load(pathAvailableService.get(i)));
		if (wasStarted)
			startOrchestrator();
	}
}
