/*
 * Runs a standalone check of the XML writers. It fills one vector with four-field composition rows
 * and another with two-field simulation rows, then passes each to the matching saveToXML method
 * under a fixed name.
 */
package gui.XML;

import java.io.IOException;
import java.util.Vector;

public class provaXML {

	public static void main(String[] args) throws IOException {
		
		Vector<String[]> v = new Vector<String[]>(4);
		
		String s1[] = {"t1","s1,q4,r5,g8","ciao","service1,service2"};
		String s2[] = {"Init","r5,g8","ciao10","service1,service10"};
		String s3[] = {"i","s","ciao","service1,service2"};
		String s4[] = {"inizio","s3,s4","a","transitionSystem1,transitionSystem10"};
		
		v.addElement(s1);
		v.addElement(s2);
		v.addElement(s3);
		v.addElement(s4);
		
		Vector<String[]> t = new Vector<String[]>(4);
		
		String p1[] = {"t1","s1"};
		String p2[] = {"Init","fine"};
		String p3[] = {"i","s"};
		String p4[] = {"inizio","q1"};
		
		t.addElement(p1);
		t.addElement(p2);
		t.addElement(p3);
		t.addElement(p4);
		
		// Both calls may throw IOException, which main passes on.
		saveToXML.saveCompositionXML(v, "provaComposition", true);
		saveToXML.saveSimulationXML(t, "provaSimulation",true);
	}

}
