/*
 * Starts the program by creating the main frame and showing it.
 */
package gui;

public class mainClass {

	public static void main(String[] args) {
		MainFrame mf = new MainFrame();
		mf.setVisible(true);
	}

}
