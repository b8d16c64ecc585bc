package com.galdero.multifix.ui.fix.connection

import com.zendeto.androidlelibrary.sqlite.SqliteMultiFixConfig

/**
 * Deletes the given config from the local database.
 */
internal class AONConnectionDeleteConfigTask(
    private val config: SqliteMultiFixConfig,
    private val activity: AONConnectionActivity) {

    /**
     * Deletes the config, passing the held activity to delete.
     */
    fun run() {
        config.delete(activity)
    }
}
