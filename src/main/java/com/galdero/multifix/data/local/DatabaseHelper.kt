/*
 * Declares an empty class that holds no fields and defines no methods.
 */
package com.galdero.multifix.data.local

class DatabaseHelper {
}
