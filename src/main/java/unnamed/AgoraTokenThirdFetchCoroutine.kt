/*
 * Requests tokens for the third slot through A4GLinkRepository and records the outcome on the
 * manager. A successful response with data stores the token list, and any other outcome sets the
 * third status to 0.
 */
package unnamed

import com.torrelin.atom.model.AgoraTokenRequest
import com.torrelin.atom.model.repository.A4GLinkRepository
import com.torrelin.network.model.CommResponse

class AgoraTokenThirdFetchCoroutine(
    private val list: List<AgoraTokenRequest>,
    private val manager: A4gDataManager
) {
    suspend fun run() {
        val repo = A4GLinkRepository
        val result = repo.obtainAgoraToken(list) as CommResponse<List<AgoraToken>>
        if (result.code == ResponseCode.SUCCESS.code.toInt()) {
            // A success code with null data is not stored: it takes the fallback branch, which
            // sets the third status to 0.
            result?.data?.let { tokenList ->
                manager.storeAgoraTokenThird(tokenList)
            }?:run{
                manager.setThirdAgoraStatus(0)
            }
        }
        if (result.code != ResponseCode.SUCCESS.code.toInt()) {
            manager.setThirdAgoraStatus(0)
        }
        if (result.code == ResponseCode.NETWORK_EXCEPTION.code.toInt()) {
            manager.setThirdAgoraStatus(0)
        }
    }
}
