package com.melreTia.reassociation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.databinding.DataBindingUtil
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melreTia.main.R
import com.melreTia.main.databinding.FragmentReassociationDoorOneBinding

/**
 * Private to this file, so sibling fragments can reuse the name TAG.
 */
private const val TAG = "REDoorOneProcess"

/** Door 1 of the RE association pager. */
class REDoorOneProcessFragment : REDoorProcessFragment(1) {

    private lateinit var binding: FragmentReassociationDoorOneBinding

    override val swipeToRefresh: SwipeRefreshLayout get() = binding.swipeToRefresh
    override val deviceScanList: ListView get() = binding.deviceScanList
    override val commandProcessList: ListView get() = binding.commandProcessList

    fun newInstance(isNeedToUpdateAssociation: Boolean, doorNumber: Int): REDoorOneProcessFragment {
        val fragment = REDoorOneProcessFragment()
        fragment.arguments = doorArguments(isNeedToUpdateAssociation, doorNumber)
        return fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_reassociation_door_one, container, false)
        // The device is reported once its commands have run, so the pages need no "next door"
        // button; the command list shows when they start.
        binding.btnNextDoor.visibility = View.GONE
        binding.commandProcessList.visibility = View.GONE
        return binding.root
    }
}
