/*
 * Delegates to the static generate methods of the two simulation classes, and any exception they
 * throw reaches startOrchestrator. Only the plus variant takes a ServiceFactory, and its return
 * type is narrowed to SimulationPlusImpl.
 */
package simulator;

import service.ServiceFactory;
import service.SimpleState;
import service.SimpleTransition;
import service.TransitionSystem;

import simulator.plus.SimulationPlusImpl;

/**
 * Factory of the two Simulation implementations.
 */
public class SimulationFactoryImpl implements SimulationFactory {

	public SimulationPlusImpl createSimulationPlus(
			TransitionSystem<SimpleState, SimpleTransition> target,
			TransitionSystem<SimpleState, SimpleTransition>[] availableServices, ServiceFactory servFact) throws Exception {
		return SimulationPlusImpl.generate(target, availableServices, servFact);
	}

	public Simulation createSimulationStandard(
			TransitionSystem<SimpleState, SimpleTransition> target,
			TransitionSystem<SimpleState, SimpleTransition>[] availableServices) throws Exception {
		return SimulationStandardImpl.generate(target, availableServices);
	}

}
