/*
 * Keeps every LabeledPoint handed to collect, in arrival order and with duplicates, and
 * getListeners returns that same live list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件缓存区
 *
 */
public class EventBuffer implements LabelCollector {
	public List listeners = new ArrayList();

	@Override
	public void collect(LabeledPoint labelTextLayout) {
		listeners.add(labelTextLayout);
	}
	public List getListeners(){
		return listeners;
	}
}
