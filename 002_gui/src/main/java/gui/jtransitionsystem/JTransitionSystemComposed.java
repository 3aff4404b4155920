package gui.jtransitionsystem;

import edu.uci.ics.jung.algorithms.layout.FRLayout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.SparseMultigraph;
import edu.uci.ics.jung.graph.util.EdgeType;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.CrossoverScalingControl;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;
import edu.uci.ics.jung.visualization.control.ModalGraphMouse;
import edu.uci.ics.jung.visualization.control.ScalingControl;
import edu.uci.ics.jung.visualization.decorators.ToStringLabeller;
import edu.uci.ics.jung.visualization.renderers.Renderer;
import edu.uci.ics.jung.visualization.renderers.VertexLabelAsShapeRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

import org.apache.commons.collections15.Transformer;
import org.apache.commons.collections15.functors.ChainedTransformer;

import service.ComposedState;
import service.ComposedTransition;
import service.TransitionSystem;

public class JTransitionSystemComposed
{
	//la lista di tutti gli stati e le loro transizioni
	private Graph <String, TSComposedActionEdge> graph=new SparseMultigraph <String,TSComposedActionEdge>();
	private TransitionSystem<ComposedState,ComposedTransition> ts;
	private VisualizationViewer<String, TSComposedActionEdge> vv;
	private ComposedState currentState=null;//lo stato corrente
	private ComposedTransition lastAction=null;//l'ultima azione effettuata
	//il pannello che contiene tutti o componenti
	private JPanel panelTransitionSystem;
	//per mettere gli stati in distanza
	private double repulsionMultiplier=200;
	/**
	 * Crea una nuova JTransitionSystemComposed
	 * @param ts la transition system
	 */
	public JTransitionSystemComposed(TransitionSystem<ComposedState,ComposedTransition> ts)
	{
		// The layout is built on this graph instance while it is still empty; the states and
		// transitions are added to the same instance below.
		FRLayout<String, TSComposedActionEdge> layout = new FRLayout<String, TSComposedActionEdge>(this.graph);
		layout.setRepulsionMultiplier(repulsionMultiplier);
		layout.setAttractionMultiplier(2);
		vv=new VisualizationViewer<String, TSComposedActionEdge>(layout);
		this.ts=ts;
		// The vertices are state names, so this must be set before any paint. The vertex paint
		// compares names, not state objects.
		currentState=ts.getInitial();
		//aggiunge gli stati al grafo
		addStates();
		//aggiunge le transizioni al grafo
		addActions();
		//colora del colore giusto il grafo
		Transformer<String, Paint> vertexPaint = new Transformer<String,Paint>() 
		{
			public Paint transform(String i) 
			{
				// This reads the currentState field at paint time, so after executeAction the
				// green vertex follows the new state on the next repaint.
				if (i.equals(currentState.getName()))
				{
					return Color.GREEN;
				}
				else
					return Color.CYAN;
			}
		};
		Transformer<TSComposedActionEdge, Paint> edgePaint = new Transformer<TSComposedActionEdge, Paint>() 
		{
			public Paint transform(TSComposedActionEdge i) 
			{
				// No transition has been executed yet, so every edge stays black.
				if (lastAction!=null)
				{
					// An edge is red only if it matches the last executed transition by name and
					// by the names of its source and target states.
					if (i.equals(lastAction.getName(), lastAction.getStateFrom().getName(), lastAction.getStateTo().getName()))
						return Color.RED;
					else 
						return Color.BLACK;
				}
				else
					return Color.BLACK;
			}
		};
		//qualo nodo avrà quel colore
		vv.getRenderContext().setVertexFillPaintTransformer(vertexPaint);
		vv.getRenderContext().setVertexLabelTransformer(new ToStringLabeller<String>());
		vv.getRenderContext().setEdgeLabelTransformer(new ToStringLabeller());
		vv.getRenderer().getVertexLabelRenderer().setPosition(Renderer.VertexLabel.Position.CNTR);
		vv.getRenderContext().setEdgeDrawPaintTransformer(edgePaint);
		//fa in modo che il nodo prenda la forma della sua label
		VertexLabelAsShapeRenderer<String, TSComposedActionEdge> vlasr = new VertexLabelAsShapeRenderer<String,TSComposedActionEdge>(vv.getRenderContext());
		// The label renderer and the shape transformer must be the same object, so each vertex
		// shape matches its label box.
		vv.getRenderer().setVertexLabelRenderer(vlasr);
		vv.getRenderContext().setVertexShapeTransformer(vlasr);
		//la label al centro del nodo
		vv.getRenderContext().setVertexLabelTransformer(new ChainedTransformer<String,String>(new Transformer[]{new ToStringLabeller(), new Transformer<String,String>() {public String transform(String input){return "<html><center>"+input;}}}));
		vv.getRenderContext().setEdgeLabelTransformer(new ChainedTransformer<String, String>(new Transformer[]{new ToStringLabeller(), new Transformer<String,String>() {public String transform(String input){return "<html><center><font size=\"4\" color=\"#ff0000\">"+input;}}}));
		//il comportamento del mouse
		DefaultModalGraphMouse<String,TSComposedActionEdge> gm = new DefaultModalGraphMouse<String,TSComposedActionEdge>();
		gm.setMode(ModalGraphMouse.Mode.TRANSFORMING);
		vv.setGraphMouse(gm);
		//il pannello che contiene tutti i componenti
		panelTransitionSystem=new JPanel(new BorderLayout());
		//i bottoni per cambiare il grafo
		JPanel panelButtons=new JPanel(new FlowLayout());
		//zoomin e zomout
		final ScalingControl scaler = new CrossoverScalingControl();
		JButton zoomIn=new JButton("Zoom in");
		zoomIn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					scaler.scale(vv, 1.1f, vv.getCenter());
				}
			});
		panelButtons.add(zoomIn);
		JButton zoomOut=new JButton("Zoom out");
		zoomOut.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// This is the inverse of the zoom-in factor, so one zoom in followed by one
					// zoom out returns to the same scale.
					scaler.scale(vv, 1/1.1f, vv.getCenter());
				}
			});
		panelButtons.add(zoomOut);
		JButton translationMode=new JButton("Translation Mode");
		translationMode.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					setModeTransforming();
				}
			});
		panelButtons.add(translationMode);
		JButton pickingMode=new JButton("Picking mode");
		pickingMode.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					setModePicking();
				}
			});
		panelButtons.add(pickingMode);
		//crea il pannello che contiene la ts
		JPanel panelGraph=new JPanel();
		panelGraph.add(vv);
		//crea l'area testo dove verrà stampato il dot format
		JTextArea textDotArea=new JTextArea(this.getDotFormatString());
		//setta l'area testo come non editable
		textDotArea.setEditable(false);
		//aggiunge la scrollPane
		JScrollPane scroolPaneDotArea=new JScrollPane(textDotArea);
		//aggiunge il pannello che contiene la ts e l'area testo
		JSplitPane splitPane=new JSplitPane(JSplitPane.VERTICAL_SPLIT, panelGraph, scroolPaneDotArea);
		// The divider is placed 600 pixels from the top, which leaves the graph most of the
		// height.
		splitPane.setDividerLocation(600);
		//aggiunge i bottoni e la splittedTS al pannello principale
		panelTransitionSystem.add(panelButtons, BorderLayout.NORTH);
		panelTransitionSystem.add(splitPane, BorderLayout.CENTER);
	}
	/**
	 * Restituisce la rappresentazione DOT della transition system che sarà rappresentata
	 * @return Stringa nel formato dot della transitionSystem
	 */
	private String getDotFormatString()
	{
		StringBuffer result=new StringBuffer();
		result.append("digraph "+ts.getName()+" {\n");
		Iterator<ComposedTransition> itComposedAction=ts.getAllActions().iterator();
		String currentActionName,currentSourceName,currentTargetName,tsName;
		ComposedTransition currentAction;
		// The states and transitions come from HashSets, so the line order can differ between
		// runs.
		while (itComposedAction.hasNext())
		{
			currentAction=itComposedAction.next();
			currentActionName=currentAction.getName();
			currentSourceName=currentAction.getStateFrom().getName();
			currentTargetName=currentAction.getStateTo().getName();
			tsName=currentAction.getService().getName();
			// For example, transition "a" from s0 to s1 of service S gives: s0 -> s1 [label="a"
			// service="S"].
			result.append("\t"+currentSourceName+" -> "+currentTargetName+" [label=\""+currentActionName+"\" service=\""+tsName+"\"]\n");
		}
		LinkedList<String> initialStatesStr=new LinkedList<String>();
		LinkedList<String> finalStatesStr=new LinkedList<String>();
		Iterator<ComposedState> itAllStates=ts.getAllStates().iterator();
		// This local variable hides the currentState field; it only walks all the states.
		ComposedState currentState;
		while(itAllStates.hasNext())
		{
			currentState=itAllStates.next();
			if(currentState.isInitial())
				initialStatesStr.add(currentState.getName());
			if(currentState.isFinal())
				finalStatesStr.add(currentState.getName());
		}
		result.append("\t[initial = {");
		Iterator<String> itInitial=initialStatesStr.iterator();
		boolean firstInitialAdded=false;
		// The names are joined by commas with no trailing comma, e.g. {s0} or {s1,s2}; with no
		// initial state the result is {}.
		while (itInitial.hasNext())
			if(firstInitialAdded==false)
			{
				firstInitialAdded=true;
				result.append(itInitial.next());
			}
			else
				result.append(","+itInitial.next());
		result.append("} ]\n");
		result.append("\t[final = {");
		Iterator<String> itFinal=finalStatesStr.iterator();
		boolean firstFinalAdded=false;
		while (itFinal.hasNext())
			if(firstFinalAdded==false)
			{
				firstFinalAdded=true;
				result.append(itFinal.next());
			}
			else
				result.append(","+itFinal.next());
		result.append("} ]\n");
		result.append("}\n");
		return result.toString();
	}
	/**
	 * Setta la modalità TRANSFORMING
	 */
	public void setModeTransforming()
	{
		// A fresh mouse replaces the old one, so no mode state carries over.
		DefaultModalGraphMouse<String,TSComposedActionEdge> gm = new DefaultModalGraphMouse<String,TSComposedActionEdge>();
		gm.setMode(ModalGraphMouse.Mode.TRANSFORMING);
		vv.setGraphMouse(gm);
	}
	/**
	 * Setta la modalità PICKING
	 */
	public void setModePicking()
	{
		DefaultModalGraphMouse<String,TSComposedActionEdge> gm = new DefaultModalGraphMouse<String,TSComposedActionEdge>();
		gm.setMode(ModalGraphMouse.Mode.PICKING);
		vv.setGraphMouse(gm);
	}
	/**
	 * Restituisce lo stato corrente
	 * @return stato corrente
	 */
	public ComposedState getCurrentState()
	{
		return currentState;
	}
	/**
	 * Restituisce il pannello che contiene il VisualizationViewer, i bottoni e il dot format
	 * @return il pannello della TS
	 */
	public JPanel getVisualizationViewer()
	{
		return panelTransitionSystem;
	}
	/**
	 * Aggiunge gli stati nel grafo
	 */
	private void addStates ()
	{
		Set<ComposedState> states=ts.getAllStates();
		Iterator<ComposedState> itState=states.iterator();
		ComposedState state;
		while(itState.hasNext())
		{
			state=itState.next();
			// The vertices are names, so two states with equal names share a single vertex.
			graph.addVertex(state.getName());
		}
	}
	/**
	 * Aggiunge le transitioni nel grafo
	 */
	private void addActions()
	{
		Iterator<ComposedTransition> itAction=ts.getAllActions().iterator();
		ComposedTransition action;
		while (itAction.hasNext())
		{
			action=itAction.next();
			// The graph is a multigraph, so several transitions between the same pair of states
			// each get their own directed edge. The edge carries the service name as well.
			graph.addEdge(new TSComposedActionEdge(action.getName(), action.getStateFrom().getName(), action.getStateTo().getName(),action.getService().getName()), action.getStateFrom().getName(), action.getStateTo().getName(), EdgeType.DIRECTED);
		}
	}
	/**
	 * Restituisce la lista delle andazioni eseguibili dallo stato corrente
	 * @return the possible Action from the current State
	 * @throws Exception ritorna un'eccezione se lo stato corrente non è presente nella TS
	 */
	public Set<ComposedTransition> getPossibleAction() throws Exception
	{
		// This uses the current state, which starts as ts.getInitial() and is then the target of
		// the last executed transition.
		return ts.getActionsOf(currentState);
	}
	/**
	 * Esegue un' azione da's stato corrente
	 * @param action l'azione da eseguire
	 * @throws Exception
	 */
	public void executeAction (ComposedTransition action) throws Exception
	{
		// This only records the transition. The colors follow these two fields on the next paint.
		lastAction=action;
		currentState=action.getStateTo();
	}
}
