/*
 * Holds one graph edge's action label, end-state names and service name; toString yields
 * "label,service", e.g. "a,S1".
 */
package gui.jtransitionsystem;

class TSComposedActionEdge {
	private String label;
	private String from;
	private String to;
	private String serviceName;

	public TSComposedActionEdge(String label, String from, String to,
			String serviceName) {
		super();
		this.label = label;
		this.from = from;
		this.to = to;
		this.serviceName = serviceName;
	}

	@Override
	public String toString() {
		return label + "," + serviceName;
	}

	/**
	 * This overloads rather than overrides equals(Object), so graph edges stay distinct by
	 * identity and the service name is ignored.
	 */
	public boolean equals(String label, String from, String to) {
		if (this.label.equals(label) && this.from.equals(from)
				&& this.to.equals(to)) {
			return true;
		}
		return false;
	}
}
