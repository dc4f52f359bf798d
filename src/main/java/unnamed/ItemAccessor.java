/*
 * Extends JobSequence with access to a child JobSequence by position.
 */
package unnamed;

public interface ItemAccessor extends JobSequence {
  JobSequence getChild(int pos);
}
