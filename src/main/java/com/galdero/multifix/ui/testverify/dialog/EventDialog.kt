/*
 * Full-screen modal dialog that lists events through EventAdapter. onCreate inflates the binding,
 * fills the toolbar with the app name and a subtitle holding the package version, and sets up a
 * vertical list with dividers. It also blocks back-key and outside-touch cancelling, so the Done
 * button is the only way out. onStart then stretches the window to fill the screen.
 */
package com.galdero.multifix.ui.testverify.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.zendeto.androidlelibrary.model.BLETagModel
import com.galdero.multifix.databinding.MultiFixDialogEventBinding
import com.galdero.multifix.extensions.setOnSingleClickListener
import com.galdero.multifix.ui.testverify.adapter.EventAdapter
import com.galdero.multifix.utils.JVMField

class EventDialog(private val context: Context, private val items: List<BLETagModel>) :
    Dialog(context) {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: MultiFixDialogEventBinding

    override fun onStart() {
        super.onStart()
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MultiFixDialogEventBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        binding.toolBarLayout.txtTitle.text = JVMField.appName

        try {
            // If looking up the package info throws, the stack trace is printed and the subtitle
            // keeps its layout text.
            val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            binding.toolBarLayout.subTitle.text = java.lang.String.format("%s (v%s)", "Events", versionName)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.toolBarLayout.btnDone.visibility = View.VISIBLE

        binding.eventRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.eventRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        val adapter = EventAdapter(items)
        binding.eventRecyclerView.adapter = adapter

        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // dismiss is the only close path left once cancelling is turned off above.
        binding.toolBarLayout.btnDone.setOnSingleClickListener {
            this@EventDialog.dismiss()
        }
    }
}
