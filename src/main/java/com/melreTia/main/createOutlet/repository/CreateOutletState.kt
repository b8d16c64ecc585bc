/*
 * Result of createOutlet: Success carries the parsed reply, and Error carries an HTTP status (0 on
 * exception) and a message.
 */
package com.melreTia.main.createOutlet.repository

import com.melreTia.main.createOutlet.model.CreateOutletResponse

sealed class CreateOutletState {
    class Success(val response: CreateOutletResponse) : CreateOutletState()
    class Error(val code: Int, val message: String) : CreateOutletState()
}
