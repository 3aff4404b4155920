/*
 * Turns a composed transition system into an interactive graph view: each state name becomes a
 * vertex and each transition a directed edge carrying its action and service names. A panel holds
 * zoom and mouse-mode buttons above a split pane, with the graph on top and a DOT-style text dump
 * below. The paint transformers read currentState and lastAction, so executeAction, which moves to
 * a transition's target, changes which vertex is drawn green and which edge red the next time the
 * view paints. getPossibleAction lists the transitions leaving the current state.
 */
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

public class JTransitionSystemComposed {

    /**
     * Vertices are plain state names, so states sharing a name collapse into one vertex, and the
     * multigraph allows several edges between the same pair.
     */
    private Graph<String, TSComposedActionEdge> graph = new SparseMultigraph<String, TSComposedActionEdge>();
    private TransitionSystem<ComposedState, ComposedTransition> ts = null;
    private VisualizationViewer<String, TSComposedActionEdge> vv = null;
    /**
     * Starts at the initial state and follows executeAction; it must be non-null whenever the view
     * paints, because its name is compared there.
     */
    private ComposedState currentState = null;
    /**
     * Stays null until the first executeAction, and while null no edge is highlighted.
     */
    private ComposedTransition lastAction = null;
    private JPanel panelTransitionSystem;

    private double repulsionMultiplier = 200.0;

    public JTransitionSystemComposed(TransitionSystem<ComposedState, ComposedTransition> ts) {

        FRLayout<String, TSComposedActionEdge> layout = new FRLayout<String, TSComposedActionEdge>(graph);
        layout.setRepulsionMultiplier(repulsionMultiplier);
        layout.setAttractionMultiplier(2.0);

        vv = new VisualizationViewer<String, TSComposedActionEdge>(layout);

        // ts must be set before addStates and addActions, which read it, and currentState must be
        // set before any painting.
        this.ts = ts;
        this.currentState = ts.getInitial();
        this.addStates();
        this.addActions();

        //Color the current node (current state)
        Transformer<String, Paint> vertexPaint = new Transformer<String, Paint>() {

            @Override
            public Paint transform(String vertexName) {
                // Matching is by name, so with initial state s0 current, vertex "s0" is green and
                // every other vertex cyan.
                if (vertexName.equals(currentState.getName())) {
                    return Color.GREEN;
                }
                return Color.CYAN;
            }
        };

        //Color the last used action
        Transformer<TSComposedActionEdge, Paint> edgePaint = new Transformer<TSComposedActionEdge, Paint>() {

            @Override
            public Paint transform(TSComposedActionEdge actionEdge) {
                if (lastAction != null) {
                    // Edges match on action name and both end states but not on service, so two
                    // same-named actions between the same states from different services both turn
                    // red.
                    if (actionEdge.equals(lastAction.getName(),
                            lastAction.getStateFrom().getName(),
                            lastAction.getStateTo().getName())) {
                        return Color.RED;
                    }
                }
                return Color.BLACK;
            }
        };

        vv.getRenderContext().setVertexFillPaintTransformer(vertexPaint);
        vv.getRenderContext().setVertexLabelTransformer(new ToStringLabeller());
        vv.getRenderContext().setEdgeLabelTransformer(new ToStringLabeller());
        vv.getRenderer().getVertexLabelRenderer().setPosition(Renderer.VertexLabel.Position.CNTR);
        vv.getRenderContext().setEdgeDrawPaintTransformer(edgePaint);

        // This renderer sizes each vertex shape to fit its label, so it serves both as label
        // renderer and as shape transformer.
        VertexLabelAsShapeRenderer<String, TSComposedActionEdge> vlasr = new VertexLabelAsShapeRenderer<String, TSComposedActionEdge>(vv.getRenderContext());

        vv.getRenderer().setVertexLabelRenderer(vlasr);
        vv.getRenderContext().setVertexShapeTransformer(vlasr);
        // Replaces the plain labeller set earlier: ToStringLabeller runs first, then the HTML
        // prefix centres the text.
        vv.getRenderContext().setVertexLabelTransformer(
                new ChainedTransformer<String, String>(new Transformer[]{new ToStringLabeller(),
                    new Transformer<String, String>() {

                        @Override
                        public String transform(String input) {
                            return "<html><center>" + input;
                        }
                    }}));

        // Edge labels become the edge's toString, e.g. "a,S1", shown at font size 4 in red through
        // the HTML prefix.
        vv.getRenderContext().setEdgeLabelTransformer(
                new ChainedTransformer<TSComposedActionEdge, String>(new Transformer[]{new ToStringLabeller(),
                    new Transformer<String, String>() {

                        @Override
                        public String transform(String input) {
                            return "<html><center><font size=\"4\" color=\"#ff0000\">" + input;
                        }
                    }}));

        //MOUSE
        DefaultModalGraphMouse<String, TSComposedActionEdge> gm = new DefaultModalGraphMouse<String, TSComposedActionEdge>();
        // Transforming mode drags the whole view; the buttons below switch between this mode and
        // picking.
        gm.setMode(ModalGraphMouse.Mode.TRANSFORMING);
        vv.setGraphMouse(gm);

        //PANEL ELEMENTS
        panelTransitionSystem = new JPanel(new BorderLayout());

        JPanel panelButtons = new JPanel(new FlowLayout());
        final ScalingControl scaler = new CrossoverScalingControl();

        JButton zoomIn = new JButton("Zoom in");
        zoomIn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Each click scales by 1.1 about the view centre, and zoom out uses 1/1.1 (about
                // 0.909), so one click of each returns to the previous scale.
                scaler.scale(vv, 1.1f, vv.getCenter());
            }
        });
        panelButtons.add(zoomIn);

        JButton zoomOut = new JButton("Zoom out");
        zoomOut.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                scaler.scale(vv, 1 / 1.1f, vv.getCenter());
            }
        });
        panelButtons.add(zoomOut);

        //Button to set Translation mode
        JButton translationMode = new JButton("Translation Mode");
        translationMode.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                setModeTransforming();
            }
        });
        panelButtons.add(translationMode);

        //Button to set picking mode
        JButton pickingMode = new JButton("Picking mode");
        pickingMode.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                setModePicking();
            }
        });
        panelButtons.add(pickingMode);

        JPanel panelGraph = new JPanel();
        panelGraph.add(vv);

        // The text is produced once here and is not refreshed by executeAction.
        JTextArea textDotArea = new JTextArea(getDotFormatString());
        textDotArea.setEditable(false);
        JScrollPane scroolPaneDotArea = new JScrollPane(textDotArea);

        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, panelGraph, scroolPaneDotArea);
        // The graph gets the first 600 pixels of height and the DOT text takes the rest.
        splitPane.setDividerLocation(600);

        panelTransitionSystem.add(panelButtons, BorderLayout.NORTH);
        panelTransitionSystem.add(splitPane, BorderLayout.CENTER);
    }

    /**
     * Writes one line per transition, then the initial and final state names as comma-separated
     * sets. For a transition a from s0 to s1 of service S1, with s0 initial and s1 final, the body
     * is: s0 -> s1 [label="a" service="S1"], then [initial = {s0} ], then [final = {s1} ].
     */
    private String getDotFormatString() {
        StringBuffer result = new StringBuffer();
        result.append("digraph " + ts.getName() + " {\n");

        Iterator<ComposedTransition> itComposedAction = ts.getAllActions().iterator();
        while (itComposedAction.hasNext()) {
            ComposedTransition currentAction = itComposedAction.next();
            String currentActionName = currentAction.getName();
            String currentSourceName = currentAction.getStateFrom().getName();
            String currentTargetName = currentAction.getStateTo().getName();
            String tsName = currentAction.getService().getName();
            // The leading string holds a tab character, which indents each line inside the digraph
            // block.
            result.append("	" + currentSourceName + " -> " + currentTargetName + " [label=\"" + currentActionName + "\"" + " service=\"" + tsName + "\"]\n");
        }

        LinkedList<String> initialStatesStr = new LinkedList<String>();
        LinkedList<String> finalStatesStr = new LinkedList<String>();
        Iterator<ComposedState> itAllStates = ts.getAllStates().iterator();
        while (itAllStates.hasNext()) {
            ComposedState currentState = itAllStates.next();
            // A state may be both initial and final, and then it appears in both lists.
            if (currentState.isInitial()) {
                initialStatesStr.add(currentState.getName());
            }
            if (currentState.isFinal()) {
                finalStatesStr.add(currentState.getName());
            }
        }
        result.append("	[initial = {");
        Iterator<String> itInitial = initialStatesStr.iterator();
        boolean firstInitialAdded = false;
        while (itInitial.hasNext()) {
            // The flag puts a comma before every name but the first; with no initial states the
            // output is {}.
            if (firstInitialAdded == false) {
                firstInitialAdded = true;
                result.append(itInitial.next());
            } else {
                result.append("," + itInitial.next());
            }
        }
        result.append("} ]\n");

        result.append("	[final = {");
        Iterator<String> itFinal = finalStatesStr.iterator();
        boolean firstFinalAdded = false;
        while (itFinal.hasNext()) {
            if (firstFinalAdded == false) {
                firstFinalAdded = true;
                result.append(itFinal.next());
            } else {
                result.append("," + itFinal.next());
            }
        }
        result.append("} ]\n");
        result.append("}\n");
        return result.toString();
    }

    /**
     * Builds a new mouse plugin rather than changing the mode of the one already installed.
     */
    public void setModeTransforming() {
        DefaultModalGraphMouse<String, TSComposedActionEdge> gm = new DefaultModalGraphMouse<String, TSComposedActionEdge>();
        gm.setMode(ModalGraphMouse.Mode.TRANSFORMING);
        vv.setGraphMouse(gm);
    }

    public void setModePicking() {
        DefaultModalGraphMouse<String, TSComposedActionEdge> gm = new DefaultModalGraphMouse<String, TSComposedActionEdge>();
        gm.setMode(ModalGraphMouse.Mode.PICKING);
        vv.setGraphMouse(gm);
    }

    public ComposedState getCurrentState() {
        return currentState;
    }

    /**
     * Despite its name, this returns the whole panel with buttons, graph and text, ready to add to
     * a container.
     */
    public JPanel getVisualizationViewer() {
        return panelTransitionSystem;
    }

    /**
     * Adds one vertex per state name; adding a name that is already present leaves the graph
     * unchanged.
     */
    private void addStates() {
        Iterator<ComposedState> itState = this.ts.getAllStates().iterator();
        while (itState.hasNext()) {
            ComposedState state = itState.next();
            graph.addVertex(state.getName());
        }
    }

    private void addActions() {
        Iterator<ComposedTransition> itAction = this.ts.getAllActions().iterator();
        while (itAction.hasNext()) {
            ComposedTransition action = itAction.next();
            // Each transition gets a new edge object, so repeated transitions become parallel
            // edges rather than being merged.
            graph.addEdge(new TSComposedActionEdge(action.getName(), action.getStateFrom().getName(), action.getStateTo().getName(), action.getService().getName()),
                    action.getStateFrom().getName(), action.getStateTo().getName(), EdgeType.DIRECTED);
        }
    }

    /**
     * Exceptions from the transition system's lookup propagate to the caller.
     */
    public Set<ComposedTransition> getPossibleAction() throws Exception {
        return ts.getActionsOf(currentState);
    }

    /**
     * Takes the action's target as the new state without checking that the action leaves the
     * current state, so callers should pass one from getPossibleAction.
     */
    public void executeAction(ComposedTransition action) throws Exception {
        lastAction = action;
        currentState = action.getStateTo();
    }
}
