package unnamed

import com.torrelin.atom.model.ActivateFlightRes
import com.torrelin.atom.model.Flight
import com.torrelin.atom.model.ServerTime
import com.torrelin.atom.model.SummaryInfo
import com.torrelin.network.model.CommResponse

/** The server's answers that FlightActivateViewModel holds, under the names it gives them. */
typealias ActivateFlightRoot = CommResponse<ActivateFlightRes>
typealias ActivatePageRoot = CommResponse<Flight>
typealias ActivateUomRoot = CommResponse<Void>
typealias SummaryInfoRoot = CommResponse<SummaryInfo>
typealias AuthRoot = CommResponse<ServerTime?>

/** Whether a user is logged in, as the activation page shows the account. */
typealias FlightRoot = Boolean

/** The phone's latest network type, as the activation page caches it. */
typealias FlightHistoryRoot = NetworkType
