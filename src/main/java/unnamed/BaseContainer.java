/*
 * Abstract fragment type that extends BaseFragment and adds no members.
 */
package unnamed;

import com.lorrovia.common.base.BaseFragment;

public abstract class BaseContainer extends BaseFragment {
}
