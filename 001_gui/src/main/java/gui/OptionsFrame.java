/*
 * A small window of two exclusive radio buttons, preselected from GenericLoader's current choice;
 * OK stores the choice and closes the window. The choice affects only the next startOrchestrator,
 * not an orchestrator already running.
 */
package gui;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Chooses the simulation which the orchestrator runs on from its next start.
 */
public class OptionsFrame extends JFrame {

	static final long serialVersionUID = 1L;

	private JRadioButton standard;
	private JRadioButton plus;

	public OptionsFrame() {
		super("Options");
		initialize();
	}

	private void initialize() {
		setLayout(new FlowLayout());
		add(new JLabel("Simulation:"));
		standard = new JRadioButton("Standard", !GenericLoader.isSimulationPlus());
		plus = new JRadioButton("Plus", GenericLoader.isSimulationPlus());
		ButtonGroup group = new ButtonGroup();
		group.add(standard);
		group.add(plus);
		add(standard);
		add(plus);

		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Checking plus alone is enough, since the group keeps exactly one of the two
				// buttons selected.
				GenericLoader.setSimulationPlus(plus.isSelected());
				dispose();
			}
		});
		add(ok);
		pack();
	}
}
