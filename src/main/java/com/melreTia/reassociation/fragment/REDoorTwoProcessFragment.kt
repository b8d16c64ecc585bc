package com.melreTia.reassociation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.databinding.DataBindingUtil
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melreTia.main.R
import com.melreTia.main.databinding.FragmentAssociationDoorTwoBinding

/**
 * Private to this file, so sibling fragments can reuse the name TAG.
 */
private const val TAG = "REDoorTwoProcess"

/** Door 2 of the RE association pager. */
class REDoorTwoProcessFragment : REDoorProcessFragment(2) {

    private lateinit var binding: FragmentAssociationDoorTwoBinding

    override val swipeToRefresh: SwipeRefreshLayout get() = binding.swipeToRefresh
    override val deviceScanList: ListView get() = binding.deviceScanList
    override val commandProcessList: ListView get() = binding.commandProcessList

    fun newInstance(isNeedToUpdateAssociation: Boolean, doorNumber: Int): REDoorTwoProcessFragment {
        val fragment = REDoorTwoProcessFragment()
        fragment.arguments = doorArguments(isNeedToUpdateAssociation, doorNumber)
        return fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_association_door_two, container, false)
        // The device is reported once its commands have run, so the pages need no "next door"
        // button; the command list shows when they start.
        binding.btnNextDoor.visibility = View.GONE
        binding.commandProcessList.visibility = View.GONE
        return binding.root
    }
}
