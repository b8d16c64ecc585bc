/*
 * Reports an item click with the clicked view and its holder.
 */
package com.galdero.multifix.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

interface OnItemClickListener<K: RecyclerView.ViewHolder> {
    fun onItemClick(view: View, holder:K)
}
