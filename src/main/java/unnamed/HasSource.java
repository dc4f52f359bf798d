/*
 * An Expression that also exposes an associated DataSource through getSource.
 */
package unnamed;

public interface HasSource extends Expression {

  DataSource getSource();
}
