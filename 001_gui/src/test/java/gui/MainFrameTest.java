/*
 * Drives the main window through its Swing components, finding buttons, tables, labels and menu
 * items by type and text. Each test loads the example target and two services into the shared
 * loader, builds the frame on the event dispatch thread and disposes of it afterwards. Test bodies
 * run inside invokeAndWait, so every click and every read happens on that thread and each click's
 * effects are there for the next assertion. Checks read the status line, the service tables and
 * the graph panel's label and dot text.
 */
package gui;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.ItemSelectable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.ModalGraphMouse;

public class MainFrameTest {

	/**
	 * Set inside the Runnable; invokeAndWait returns only after run() has finished, so the field
	 * is assigned before any test reads it.
	 */
	private MainFrame frame;

	@Before
	public void open() throws Exception {
		// The loader is shared static state, so it is cleared before the frame reads it.
		GenericLoader.clear();
		GenericLoader.setSimulationPlus(false);
		GenericLoader.setTarget("examples/target.txt");
		GenericLoader.addAvailableService("examples/service1.txt");
		GenericLoader.addAvailableService("examples/service2.txt");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame = new MainFrame();
			}
		});
	}

	@After
	public void close() {
		// Releases the window's native resources so that frames do not pile up across tests.
		frame.dispose();
	}

	/**
	 * @return the components of the window of the given type, in the order of the window
	 */
	private static <T extends Component> List<T> find(Container container, Class<T> type) {
		// Depth-first walk in which a match is added before its children, so get(0) is the first
		// match in layout order.
		List<T> result = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				result.add(type.cast(component));
			// Swing components are themselves Containers, so the walk also looks inside buttons,
			// panels and tables.
			if (component instanceof Container)
				result.addAll(find((Container) component, type));
		}
		return result;
	}

	/**
	 * Clicks every matching button in the content pane, so duplicate labels would each fire; no
	 * match does nothing. The menu bar lies outside the content pane, hence clickMenuItem.
	 */
	private void click(String text) {
		for (AbstractButton button : find(frame.getContentPane(), AbstractButton.class))
			if (text.equals(button.getText()))
				button.doClick();
	}

	private void clickMenuItem(String text) {
		JMenuBar bar = frame.getJMenuBar();
		// Menu items sit in each menu's popup, not in the bar's component tree, so they are
		// reached through getMenuComponents.
		for (int i = 0; i < bar.getMenuCount(); i++)
			for (Component item : bar.getMenu(i).getMenuComponents())
				if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText()))
					((JMenuItem) item).doClick();
	}

	/**
	 * @return the name of the drawn graph, and the number of actions of its dot text
	 */
	private String drawn() {
		GraphViewerPanel panel = frame.getGraphViewerPanel();
		String dot = find(panel, JTextArea.class).get(0).getText();
		// split yields one more piece than there are separators, hence the minus one: "a->b->c"
		// gives 3 pieces, so 2 actions.
		return find(panel, JLabel.class).get(0).getText() + ": " + (dot.split("->").length - 1) + " actions";
	}

	private String state() {
		List<JLabel> labels = find(frame.getContentPane(), JLabel.class);
		// The status line is taken to be the last label in layout order.
		return labels.get(labels.size() - 1).getText();
	}

	@Test
	public void runsTheOrchestratorOnTheLoadedServices() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List<JTable> tables = find(frame.getContentPane(), JTable.class);
				// Table 0 lists the target and table 1 the available services, with S2 in its
				// second row.
				assertEquals("Target", tables.get(0).getValueAt(0, 0));
				assertEquals("S2", tables.get(1).getValueAt(1, 0));
				assertEquals("Orchestrator not started", state());

				click("Start orchestrator");
				assertEquals("Target state: t0    Services state: s0r0    Last action: none", state());
				JComboBox<?> actions = find(frame.getContentPane(), JComboBox.class).get(0);
				// The combo box offers only actions of the current target state, written as
				// "action -> next state".
				actions.setSelectedItem("a -> t1");
				click("Do action");
				assertEquals("Target state: t1    Services state: s1r0    Last action: a by S1", state());
				// In t1 only b is left to choose, and Do action takes the selected item.
				assertEquals(1, actions.getItemCount());
				click("Do action");
				assertEquals("Target state: t0    Services state: s0r0    Last action: b by S1", state());

				// Clearing the loader and redrawing empties the service table and strips the graph
				// panel.
				GenericLoader.clear();
				frame.showOrchestrator();
				assertEquals(0, tables.get(1).getRowCount());
				// only the name of the graph is left
				assertEquals(1, frame.getGraphViewerPanel().getComponentCount());
			}
		});
	}

	@Test
	public void viewMenuDrawsTheTargetTheCompositionAndTheCartesianProduct() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				clickMenuItem("Show Target");
				assertEquals("Target: 3 actions", drawn());
				// The composition exists only after a start, so the orchestrator is started before
				// it is shown.
				click("Start orchestrator");
				clickMenuItem("Show Composition");
				assertEquals("Composition: 4 actions", drawn());
				clickMenuItem("Show Cartesian Product");
				// The Cartesian product has 8 actions, twice the composition's 4.
				assertEquals("Cartesian Product: 8 actions", drawn());
			}
		});
	}

	@Test
	public void translationModeTransformsTheDrawnGraph() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				clickMenuItem("Show Target");
				// A newly drawn graph starts in transforming mode; the two buttons switch between
				// picking and transforming.
				assertEquals(ModalGraphMouse.Mode.TRANSFORMING, mouseMode());
				click("Picking mode");
				assertEquals(ModalGraphMouse.Mode.PICKING, mouseMode());
				click("Translation Mode");
				assertEquals(ModalGraphMouse.Mode.TRANSFORMING, mouseMode());
			}
		});
	}

	private Object mouseMode() {
		VisualizationViewer<?, ?> viewer = find(frame.getGraphViewerPanel(), VisualizationViewer.class).get(0);
		// The graph mouse is read as an ItemSelectable, and its first selected object is the
		// current mode.
		return ((ItemSelectable) viewer.getGraphMouse()).getSelectedObjects()[0];
	}
}
