package app.core.shared.base.common.data.repository

import app.core.shared.base.common.data.repository.source.DataSource
import app.core.shared.base.common.data.repository.source.resultOf
import com.velbedor.light.shadow.magician.bean.Feedback
import com.velbedor.light.shadow.magician.bean.QBCommonResultData

class FeedbackRepository(private val dataSource: DataSource) {

    /**
     * Sends the feedback; Success carries the server's data, or its message when it sends none.
     */
    suspend fun getFeedResult(feedback: Feedback): QBCommonResultData<String> =
        resultOf {
            val result = dataSource.getFeedResult(feedback)
            // Any exception thrown in this block, from apiData() included, is sorted by resultOf
            // rather than reaching the caller.
            result.apiData() ?: result.message
        }
}
