package simulator;

import service.ServiceFactory;
import service.SimpleState;
import service.SimpleTransition;
import service.TransitionSystem;

import simulator.plus.SimulationPlusImpl;

/**
 * Factory that produces an implementation of Simulation object.
 */
public interface SimulationFactory {

	/**
	 * Creates an implementation of Simulation on target (target)
	 * and availableServices (available)
	 *
	 * @param target the target service
	 * @param availableServices the available services
	 * @param servFact the factory used to build services
	 * @return a Simulation implementation
	 * @throws Exception
	 */
	SimulationPlusImpl createSimulationPlus(
			TransitionSystem<SimpleState, SimpleTransition> target,
			TransitionSystem<SimpleState, SimpleTransition>[] availableServices, ServiceFactory servFact) throws Exception;

	/**
	 * Creates an implementation of Simulation on target (target)
	 * and availableServices (available).
	 * 
	 *
	 * @param target the target service
	 * @param availableServices the available services
	 * @return a Simulation implementation
	 * @throws Exception
	 */
	Simulation createSimulationStandard(
			TransitionSystem<SimpleState, SimpleTransition> target,
			TransitionSystem<SimpleState, SimpleTransition>[] availableServices) throws Exception;

}
