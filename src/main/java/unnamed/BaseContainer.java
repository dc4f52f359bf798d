package unnamed;

/**
 * Subclass of BaseFragment that adds no members of its own.
 */
public abstract class BaseContainer extends BaseFragment {
}
