/*
 * Forwards each upgrade packet to the view model observable that matches its runtime type and
 * ignores any other packet type. Upgrade results are published only for one sub id.
 */
package unnamed

import com.zenlenix.log.LogUtil

class UpgradeEventHandler(
    private val packet:BasePacket,
    private val viewModel: FlightViewModel
) {
     fun update(){
        when (packet) {
            is FpvRevUpgradeProgress -> {
                viewModel.getUpgradeProgress().value = packet
            }

            is FpvRevUpgradeRequest -> {
                viewModel.getUpgradeRequest().value = packet
            }

            is FpvRevUpgradeStatus -> {
                viewModel.getUpgradeStatus().value = packet
            }
            is RevUpgradeResult->{
                LogUtil.error("大包FpvRevUpgrade")
                // Results with any other sub id, including null, are logged but not published.
                if(packet.getSubId()!=null&&packet.getSubId()==1.toByte()){
                    viewModel.getUpgradeResult().value = packet
                }
            }
        }

    }
}
