/*
 * Asks DataSource for the app-update config and wraps the outcome in QBCommonResultData through
 * resultOf.
 */
package app.core.shared.base.common.data.repository

import app.core.shared.base.common.data.repository.source.DataSource
import app.core.shared.base.common.data.repository.source.resultOf
import com.velbedor.light.shadow.magician.bean.QBCommonResultData
import com.velbedor.light.shadow.magician.bean.QBUpdateBean
import com.velbedor.light.shadow.magician.bean.QBUpdateRequest

/**
 * Has no state of its own, so one instance can serve repeated update checks.
 */
class MainRepository(private val dataSource: DataSource) {

    /**
     * The update config; an answer without data counts as an Error.
     */
    suspend fun getUpdate(body: QBUpdateRequest): QBCommonResultData<QBUpdateBean> =
        resultOf { dataSource.getUpdate(body).apiData()!! }
}
