package unnamed

import com.torrelin.atom.model.UomStatusResponse
import com.torrelin.network.model.CommResponse

/** The server's answer to a UOM registration status request. */
typealias UomStatusRoot = CommResponse<UomStatusResponse>
