/*
 * Menu item that draws the composition transition system in the main frame's graph panel. It
 * refuses with a warning while no orchestrator is started. It asks for confirmation before drawing
 * a graph of 20 or more states. Otherwise it wraps the composition in a JTransitionSystemComposed
 * and hands that viewer to the panel under the name Composition.
 */
package gui.menus.view;

import gui.GenericLoader;
import gui.GraphViewerPanel;
import gui.MainFrame;
import gui.jtransitionsystem.JTransitionSystemComposed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import service.ComposedState;
import service.ComposedTransition;
import service.TransitionSystem;

public class CompViewItem extends JMenuItem {
	
	final static long serialVersionUID = 1L;
	
	public CompViewItem(){
		
		super();
		initialize();
		
	}

	private void initialize() {

		setText("Show Composition");
		
		this.addActionListener(	new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				// This check runs before any call to getCompositionTs, so when nothing is started
				// the warning is the only effect.
				if (!GenericLoader.orchestratorIsStarted()){
					
					JOptionPane.showMessageDialog(MainFrame.getInstance(),
							"Orchestrator not started", "Warning", JOptionPane.WARNING_MESSAGE);
					return;
				}
				
				try {
					
					// large graphs need confirmation before being drawn
					if (GenericLoader.getCompositionTs().getAllStates().size() >= 20) {
						
						int optionSelected = JOptionPane.showConfirmDialog(null,
								"The Composition Graph size is "
										+ GenericLoader.getCompositionTs()
												.getAllStates().size()
										+ " nodes\n"
										+ GenericLoader.getCompositionTs()
												.getAllActions().size()
										+ " edges\n"
										+ "Visualization could be very slow.\n"
										+ "Are you sure you want to visualize it anyway?",
								"Warning", JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE);

						// Any answer other than Yes, including closing the dialog, leaves the
						// panel unchanged.
						if (optionSelected == JOptionPane.YES_OPTION) {

							TransitionSystem<ComposedState, ComposedTransition> composition = GenericLoader.getCompositionTs();

							JTransitionSystemComposed jComposition = new JTransitionSystemComposed(
									composition);

							GraphViewerPanel graphPanel = MainFrame.getInstance().getGraphViewerPanel();
							
							graphPanel.printGraph(jComposition.getVisualizationViewer());
							graphPanel.setGraphName("Composition");

						}

					} else {

						TransitionSystem<ComposedState, ComposedTransition> composition = GenericLoader.getCompositionTs();

						JTransitionSystemComposed jComposition = new JTransitionSystemComposed(composition);
						
						GraphViewerPanel graphPanel = MainFrame.getInstance().getGraphViewerPanel();
						
						graphPanel.printGraph(jComposition.getVisualizationViewer());
						graphPanel.setGraphName("Composition");
					}
					
				} catch (Exception ex) {
					// Exceptions raised while building or drawing the graph are shown with an
					// Error: prefix instead of reaching the event thread.
					JOptionPane.showMessageDialog(null, "Error: " + ex.getMessage(), 
		    	            "Error", JOptionPane.ERROR_MESSAGE);
				}

			}
			
		}
		
		);
		
	}
	
}
