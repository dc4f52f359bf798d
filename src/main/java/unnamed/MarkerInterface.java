/*
 * Empty interface that only extends lt2 and declares no members.
 */
package unnamed;

public interface MarkerInterface extends lt2 {
}
