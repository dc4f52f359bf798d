/*
 * Pairs an AbstractIntRange built from a position and a type with a text label, printed as the
 * parent's text followed by =label.
 */
package unnamed;

public class LabeledPoint extends AbstractIntRange implements Dependency{

	public final String label;

	public LabeledPoint(int position, int type, String label) {
		super(position, type);
		this.label = label;
	}

	@Override
	public String getLabel() {
		return this.label;
	}

	@Override
	public String toString() {
		return super.toString() + "=" + label;
	}

}
