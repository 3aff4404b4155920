/*
 * Shows a graph panel under a centred name label. The label sits in the north of a border layout
 * and is built once. printGraph swaps whichever panel fills the centre. The label must exist
 * before setGraphName or resetGraphPanel run, and the constructor makes sure it does.
 */
package gui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class GraphViewerPanel extends JPanel {

	static final long serialVersionUID = 1L;

	private JLabel graphNameLabel = null;
	private JPanel graphPanel = null;

	/**
	 * This is the default constructor
	 */
	public GraphViewerPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.add(getGraphNameLabel(), BorderLayout.NORTH);
	}

	/**
	 * This method initializes jLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getGraphNameLabel() {
		if (graphNameLabel == null) {
			graphNameLabel = new JLabel();
			graphNameLabel.setText("");
			graphNameLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			graphNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return graphNameLabel;
	}

	public void printGraph(JPanel panel)
	{
		// Only one panel may fill the centre, so the previous one is taken out before the new one
		// is added.
		if (graphPanel != null) {
			this.remove(graphPanel);
		}
		graphPanel = panel;
		this.add(graphPanel, BorderLayout.CENTER);
		this.updateUI();
		graphPanel.updateUI();
	}

	public void setGraphName(String name) {
		graphNameLabel.setText(name);
	}

	public void resetGraphPanel() {
		if (graphPanel != null) {
			this.remove(graphPanel);
			graphPanel = new JPanel(new BorderLayout());
			this.updateUI();
		}
		graphNameLabel.setText("");
	}
}
