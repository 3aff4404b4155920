/*
 * The main window: one table lists the target and one the available services held in
 * GenericLoader's static state, a split pane shows the graph panel, and a bottom bar starts the
 * orchestrator and performs target actions. Changes go through GenericLoader and are then shown by
 * updateView, which rebuilds both tables, the action box and the state label from scratch. The
 * frame registers itself as a static instance so menu items can reach showError, showGraph,
 * showOrchestrator and updateView. jComposition is set by showOrchestrator and then animated step
 * by step in doSelectedAction.
 */
package gui;

import gui.jtransitionsystem.JTransitionSystemComposed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import orchestrator.Orchestrator;

import service.ComposedState;
import service.ComposedTransition;
import service.SimpleTransition;
import service.TransitionSystem;

/**
 * The main window: the loaded services, the orchestrator and the graph panel.
 */
public class MainFrame extends JFrame {

	static final long serialVersionUID = 1L;

	/**
	 * Set by the constructor to the frame most recently built; null until a frame exists.
	 */
	private static MainFrame instance = null;

	private GraphViewerPanel graphViewerPanel;
	private DefaultTableModel targetModel = new DefaultTableModel(new String[] { "Target service", "File" }, 0);
	private DefaultTableModel availableModel = new DefaultTableModel(new String[] { "Available services", "File" }, 0);
	private TableMenu tableMenu = new TableMenu();
	private JComboBox<String> actionsBox = new JComboBox<String>();
	// the actions of the current target state, in the order of actionsBox
	private Vector<SimpleTransition> possibleActions = new Vector<SimpleTransition>();
	private JLabel stateLabel = new JLabel();
	// the composition drawn while the orchestrator runs
	private JTransitionSystemComposed jComposition = null;

	public MainFrame() {
		super("Service Composition");
		// Published before initialize, so the menu bar built there can reach this frame through
		// getInstance when its items fire.
		instance = this;
		initialize();
	}

	public static MainFrame getInstance() {
		return instance;
	}

	public GraphViewerPanel getGraphViewerPanel() {
		return graphViewerPanel;
	}

	private void initialize() {
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setJMenuBar(new MainFrameMenuBar());

		JPanel tables = new JPanel(new GridLayout(2, 1));
		// The first grid row holds the target table and the second the available services; the
		// flag tells TableMenu which one was clicked.
		tables.add(new JScrollPane(createTable(targetModel, true)));
		tables.add(new JScrollPane(createTable(availableModel, false)));

		JButton start = new JButton("Start orchestrator");
		start.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				try {
					GenericLoader.startOrchestrator();
				} catch (Exception ex) {
					showError(ex);
				}
				// Runs after a failed start too: startOrchestrator clears the orchestrator before
				// its checks, so a failure leaves none and showOrchestrator empties the graph
				// panel.
				showOrchestrator();
			}
		});

		JButton perform = new JButton("Do action");
		perform.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				doSelectedAction();
			}
		});

		JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
		controls.add(start);
		controls.add(new JLabel("Target action:"));
		controls.add(actionsBox);
		controls.add(perform);
		JPanel orchestratorPanel = new JPanel(new BorderLayout());
		orchestratorPanel.add(controls, BorderLayout.NORTH);
		orchestratorPanel.add(stateLabel, BorderLayout.SOUTH);

		graphViewerPanel = new GraphViewerPanel();
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tables, graphViewerPanel);
		splitPane.setDividerLocation(320);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		getContentPane().add(orchestratorPanel, BorderLayout.SOUTH);
		setSize(1200, 900);
		// Fills the tables with whatever GenericLoader already holds and sets the label to
		// "Orchestrator not started".
		updateView();
	}

	/**
	 * A table of services, with TableMenu as its popup menu.
	 */
	private JTable createTable(DefaultTableModel model, final boolean isTarget) {
		final JTable table = new JTable(model);
		// With no default editor for Object, no cell of this table can be edited.
		table.setDefaultEditor(Object.class, null);
		table.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {
				// Platforms differ in whether press or release is the popup trigger, so both
				// events check it.
				showMenu(e);
			}

			public void mouseReleased(MouseEvent e) {
				showMenu(e);
			}

			private void showMenu(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				// rowAtPoint gives -1 below the last row, where no menu is shown.
				if (e.isPopupTrigger() && row >= 0) {
					table.setRowSelectionInterval(row, row);
					tableMenu.setUsingTarget(isTarget);
					tableMenu.setSelected(row);
					tableMenu.show(table, e.getX(), e.getY());
				}
			}
		});
		return table;
	}

	/**
	 * Performs the target action chosen in actionsBox, and shows where the services are.
	 */
	private void doSelectedAction() {
		Orchestrator orchestrator = GenericLoader.getOrchestrator();
		// The box is empty when the current target state has no outgoing action.
		if (orchestrator == null || actionsBox.getSelectedIndex() < 0) {
			JOptionPane.showMessageDialog(this, orchestrator == null ? "Orchestrator not started"
					: "No action available in the current target state", "Warning", JOptionPane.WARNING_MESSAGE);
			return;
		}
		try {
			// The selected index picks from possibleActions because updateView fills the box and
			// the list in the same order.
			orchestrator.doAction(possibleActions.get(actionsBox.getSelectedIndex()));
			// Marks the step the orchestrator just took on the view that showOrchestrator drew
			// after the start, then shows that view again in case another graph replaced it.
			jComposition.executeAction(orchestrator.getLastExecutedAction());
			graphViewerPanel.printGraph(jComposition.getVisualizationViewer());
			graphViewerPanel.setGraphName("Composition");
		} catch (Exception ex) {
			showError(ex);
		}
		// Runs after a failure too, so the box and label follow the orchestrator's current state.
		updateView();
	}

	/**
	 * Shows the error in a dialog.
	 */
	public void showError(Exception ex) {
		JOptionPane.showMessageDialog(this, "Error: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Draws ts in the graph panel.
	 * @return the drawn transition system
	 */
	public JTransitionSystemComposed showGraph(TransitionSystem<ComposedState, ComposedTransition> ts, String name) {
		// A new view is built on each call; the caller keeps it if it must update that view later.
		JTransitionSystemComposed jts = new JTransitionSystemComposed(ts);
		graphViewerPanel.printGraph(jts.getVisualizationViewer());
		graphViewerPanel.setGraphName(name);
		return jts;
	}

	/**
	 * Draws the composition of the orchestrator just started, or empties the graph panel if it is not started.
	 */
	public void showOrchestrator() {
		Orchestrator orchestrator = GenericLoader.getOrchestrator();
		// The view is kept in jComposition so that doSelectedAction can mark each executed step on
		// it.
		if (orchestrator != null)
			jComposition = showGraph(orchestrator.getCompositionTs(), "Composition");
		else
			graphViewerPanel.resetGraphPanel();
		updateView();
	}

	/**
	 * Shows the loaded services, the state of the orchestrator and the actions of the current target state.
	 */
	public void updateView() {
		// Clearing the rows first makes repeated calls show each service once.
		targetModel.setRowCount(0);
		if (GenericLoader.getTarget() != null)
			targetModel.addRow(new String[] { GenericLoader.getTarget().getName(), GenericLoader.getPathTarget() });
		availableModel.setRowCount(0);
		// Index i pairs a service with its file, since GenericLoader adds, replaces and clears
		// both vectors together.
		for (int i = 0; i < GenericLoader.getAvailableServices().size(); i++)
			availableModel.addRow(new String[] { GenericLoader.getAvailableServices().get(i).getName(),
					GenericLoader.getPathAvailableService().get(i) });

		// Box and list are emptied together to keep their indices aligned.
		actionsBox.removeAllItems();
		possibleActions.clear();
		Orchestrator orchestrator = GenericLoader.getOrchestrator();
		if (orchestrator == null) {
			stateLabel.setText("Orchestrator not started");
			return;
		}
		try {
			// Only the target's actions leaving the current target state are offered, each shown
			// as "name -> destination".
			for (SimpleTransition action : GenericLoader.getTarget().getActionsOf(orchestrator.getCurrentTargetState())) {
				possibleActions.add(action);
				actionsBox.addItem(action.getName() + " -> " + action.getStateTo().getName());
			}
		} catch (Exception ex) {
			showError(ex);
		}
		// Null before the first action, shown as "none".
		ComposedTransition last = orchestrator.getLastExecutedAction();
		stateLabel.setText("Target state: " + orchestrator.getCurrentTargetState().getName()
				+ "    Services state: " + orchestrator.getCurrentServicesState().getName()
				+ "    Last action: " + (last == null ? "none" : last.getName() + " by " + last.getService().getName()));
	}
}
