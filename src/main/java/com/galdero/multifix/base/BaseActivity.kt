/*
 * Subclasses supply the layout id and the three setup steps. binding is set before init, so every
 * step can use it. setLoading is left to subclasses, and showPopup does nothing unless a subclass
 * overrides it.
 */
package com.galdero.multifix.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.appbar.MaterialToolbar
import com.galdero.multifix.R

/**
 * Base of the MultiFix screens: inflates getLayout() as a data-binding layout, then runs init,
 * setListener and process in that order. A screen built with isShowLogsPopup = true offers the
 * collected MultiFix logs (showPopup) once it is set up, when the screen that opened it says the
 * logs should be sent ("is_logs_should_send": a flow that ended in an error).
 */
abstract class BaseActivity<B : ViewDataBinding>(private val isShowLogsPopup: Boolean = false) :
    AppCompatActivity() {

    lateinit var binding: B

    abstract fun getLayout(): Int

    abstract fun init()

    abstract fun setListener()

    abstract fun process()

    abstract fun setLoading(isLoading: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, getLayout())
        // With the activity as lifecycle owner, LiveData bound in the layout updates the views and
        // stops when the activity is destroyed.
        binding.lifecycleOwner = this
        init()
        setListener()
        process()
        // A missing extra counts as false, so the popup appears only when the opener asks for it.
        if (isShowLogsPopup && intent.getBooleanExtra("is_logs_should_send", false)) showPopup(this)
    }

    open fun showPopup(context: Context) {}

    fun setLogoInToolbar(toolbar: MaterialToolbar) {
        toolbar.setLogo(R.drawable.ic_inner_logo)
    }
}
