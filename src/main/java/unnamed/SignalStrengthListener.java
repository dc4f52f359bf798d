/*
 * Callback that receives a SignalStrengthBean whenever a signal strength value is delivered.
 */
package unnamed;

import com.torrelin.atom.bean.SignalStrengthBean;

public interface SignalStrengthListener {
    /**
     * 信号强度
     */
    void onSignalStrength(SignalStrengthBean s);
}
