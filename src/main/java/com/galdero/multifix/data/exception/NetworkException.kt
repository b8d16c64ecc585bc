/*
 * A plain IOException subtype that carries no message or cause of its own.
 */
package com.galdero.multifix.data.exception

import java.io.IOException

class NetworkException : IOException()
