/*
 * Keeps the adapter's items in one private list and pairs each change to that list with the
 * matching RecyclerView notify call. Subclasses bind rows through getItem and getItemCount. Bulk
 * methods notify the whole set and single-item methods notify one position, while add and clear
 * leave notifying to the caller.
 */
package com.galdero.multifix.base

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galdero.multifix.utils.OnItemClickListener

abstract class BaseRecyclerViewAdapter<P, J : RecyclerView.ViewHolder> : RecyclerView.Adapter<J>() {
    /**
     * Backs getItemCount and getItem; getAll returns this same list, so edits made through it skip
     * notifying.
     */
    private val dataList: MutableList<P> = ArrayList()

    lateinit var context: Context
    private var onItemClickListener: OnItemClickListener<in J>? = null

    fun getItem(position: Int): P {
        return dataList[position]
    }

    fun replaceAll(dataList: List<P>, isNotify: Boolean = true) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        if (isNotify) notifyDataSetChanged()
    }

    fun addAll(dataList: List<P>, isNotify: Boolean = true) {
        this.dataList.addAll(dataList)
        if (isNotify) notifyDataSetChanged()
    }

    /**
     * Unlike the bulk methods this defaults to no notify, so a caller appending several items must
     * notify itself; with isNotify, adding a fourth item reports index 3.
     */
    fun add(item: P, isNotify: Boolean = false) {
        dataList.add(item)
        if (isNotify) notifyItemInserted(dataList.size - 1)
    }

    fun remove(position: Int) {
        dataList.removeAt(position)
        notifyItemRemoved(position)
    }

    fun getAll(): List<P> {
        return dataList
    }

    fun clearNotify() {
        dataList.clear()
        notifyDataSetChanged()
    }

    fun clear() {
        dataList.clear()
    }

    fun setItem(position: Int, item: P) {
        dataList[position] = item
        notifyItemChanged(position)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener<in J>) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * The listener is stored as OnItemClickListener<in J>, and this cast hands it to subclasses
     * typed on J.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun getOnItemClickListener(): OnItemClickListener<J>? {
        return onItemClickListener as OnItemClickListener<J>?
    }

    fun hasItemClickListener(): Boolean {
        return onItemClickListener != null
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun indexOf(data: P): Int {
        return dataList.indexOf(data)
    }

}
