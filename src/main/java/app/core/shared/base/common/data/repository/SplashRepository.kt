package app.core.shared.base.common.data.repository

import app.core.shared.base.common.data.repository.source.DataSource

/**
 * Repository of the splash screen's view model; the splash sends no request of its own.
 */
class SplashRepository(private val dataSource: DataSource)
