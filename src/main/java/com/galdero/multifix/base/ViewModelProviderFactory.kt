/*
 * Lets a ViewModelProvider build one view model type through a supplied creator lambda, so view
 * models that take constructor arguments can still be created.
 */
package com.galdero.multifix.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.java
import kotlin.reflect.KClass

class ViewModelProviderFactory<T : ViewModel>(
    private val kClass: KClass<T>,
    private val creator: () -> T
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts kClass or any supertype of it.
        return if (modelClass.isAssignableFrom(kClass.java)) {
            creator() as T
        } else {
            throw IllegalArgumentException("Unknown class name")
        }
    }
}
