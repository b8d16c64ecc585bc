/*
 * Deletes the given config when run is called, passing the activity to
 * SqliteMultiFixConfig.delete.
 */
package com.galdero.multifix.ui.fix.connection

import com.zendeto.androidlelibrary.sqlite.SqliteMultiFixConfig

internal class ConnectionDeleteConfigTask(
    private val config: SqliteMultiFixConfig,
    private val activity: ConnectionActivity) {

    fun run() {
        config.delete(activity)
    }
}
