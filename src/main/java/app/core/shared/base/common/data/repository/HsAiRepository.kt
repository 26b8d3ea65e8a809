package app.core.shared.base.common.data.repository

import app.core.shared.base.common.data.repository.source.DataSource

/**
 * Repository of the picture picker's view model; the picker sends no request of its own.
 */
class HsAiRepository(private val dataSource: DataSource)
