/*
 * Shows a vertical RecyclerView list of beans through SimplePopupAdapter, with 10 dp dividers.
 * generateCustomView builds the list and its adapter, and bindDataView hands a new list to the
 * adapter's setNewData. notifyItemInserted redraws every row with notifyDataSetChanged.
 */
package com.v4.widget.poup

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.galreren.culture.jiading.R
import com.qualeria.culturalJD.`object`.SimpleTabBean
import com.v4.mvc.adapter.SimplePopupAdapter
import com.v4.util.dp
import com.v4.widget.LinearDividerItemDecoration

class SimplePopupWindow(actContext: Activity) : BasePopupWindow(actContext) {
    var adapter: SimplePopupAdapter? = null
    private var mEventPopupAdapter: SimplePopupAdapter? = null
    private var mRecyclerView: RecyclerView? = null
    private var mDataList: MutableList<SimpleTabBean?> = mutableListOf()

    fun bindDataView(list: List<SimpleTabBean?>) {
        mEventPopupAdapter?.setNewData(list)
    }

    override fun generateCustomView(actContext: Activity): View? {
        val view = LayoutInflater.from(actContext).inflate(R.layout.item_simple_popupwindow, null, false)
        mRecyclerView = view.findViewById(R.id.recycleView)
        // The adapter starts from mDataList and is also stored in the public adapter field and set
        // on the RecyclerView.
        mEventPopupAdapter = SimplePopupAdapter(actContext, mDataList)
        mRecyclerView?.layoutManager = LinearLayoutManager(actContext)
        mRecyclerView?.addItemDecoration(LinearDividerItemDecoration(actContext, RecyclerView.VERTICAL, 10.dp));
        adapter = mEventPopupAdapter
        mRecyclerView?.adapter = adapter
        return view
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyItemInserted() {
        // Redraws all rows rather than one inserted position.
        mEventPopupAdapter?.notifyDataSetChanged()
    }
}
