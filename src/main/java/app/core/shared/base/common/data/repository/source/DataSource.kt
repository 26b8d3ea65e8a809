package app.core.shared.base.common.data.repository.source

import com.velbedor.light.shadow.magician.bean.Feedback
import com.velbedor.light.shadow.magician.bean.QBCommonResultData
import com.velbedor.light.shadow.magician.bean.QBUpdateBean
import com.velbedor.light.shadow.magician.bean.QBUpdateRequest
import com.velbedor.light.shadow.magician.net.QBApiConfigKt
import com.velbedor.light.shadow.magician.net.QBApiException
import com.velbedor.light.shadow.magician.net.QBApiService
import com.velbedor.light.shadow.magician.net.QBCommonResult
import com.velbedor.light.shadow.magician.net.QBRetrofitClient

/**
 * The app API's requests. Each call builds its client anew, so it uses the domain current at that
 * moment (after a switch to the fallback domain, the new one).
 */
class DataSource {

    /**
     * A new client is built per call. Caching the service in a field would pin the domain read at
     * first use and miss a later fallback switch.
     */
    private fun api(): QBApiService = QBRetrofitClient(QBApiConfigKt.NEW_URL).service

    suspend fun getUpdate(body: QBUpdateRequest): QBCommonResult<QBUpdateBean> = api().getUpdate(body)

    suspend fun getFeedResult(feedback: Feedback): QBCommonResult<String> = api().getFeedResult(feedback)
}

/**
 * Runs a request and sorts its outcome: Success with the data of a code-200 answer, ErrorMessage
 * with the server's message for any other code, Error for a failure to get an answer at all.
 */
internal suspend fun <T : Any> resultOf(request: suspend () -> T): QBCommonResultData<T> =
    try {
        QBCommonResultData.Success(request())
    } catch (e: QBApiException) {
        // QBApiException must stay caught before Exception, or every server-side failure would
        // come out as Error. A null message becomes "".
        QBCommonResultData.ErrorMessage(e.message.orEmpty())
    } catch (e: Exception) {
        QBCommonResultData.Error(e)
    }
