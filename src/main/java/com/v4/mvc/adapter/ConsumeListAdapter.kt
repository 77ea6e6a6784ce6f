/*
 * Binds a list of ConsumeItemEntity orders to recycler rows for a ConsumeListFragment.
 * onCreateViewHolder inflates one row layout, and ViewHolder looks up its views once. onBindVH
 * fills in the name, date, cost and thumbnail, then hides every status section and lets
 * typeConvertStatus choose the label, colour and section to show. Button taps go back to the
 * fragment through showNotLogisticsWindow. The rows come from mList, which setNewData only swaps,
 * so the caller must refresh the RecyclerView itself.
 */
package com.v4.mvc.adapter

import android.graphics.Color
import android.icu.math.BigDecimal
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.image.ImageLoader2
import app.util2.DateUtil

import cn.galreren.culture.jiading.R

import com.bumptech.glide.Glide
import com.lihang.ShadowLayout
import com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv
import com.v4.mvc.entity.ConsumeItemEntity
import com.v4.mvc.view.ConsumeListFragment

/**
 * The fragment serves both as the source of the Activity handed to BaseAdapterRv and as the target
 * of row callbacks.
 */
class ConsumeListAdapter(
    activity: ConsumeListFragment?,
    list: List<ConsumeItemEntity>?
) : BaseAdapterRv<ConsumeListAdapter.ViewHolder>(activity?.requireActivity()) {

    /**
     * Holds the fragment rather than a Context; it supplies requireContext for inflation and image
     * loading, and receives the button callbacks.
     */
    private var mContext = activity
    /**
     * May be null; getItemCount then reports no rows, so onBindVH is never asked for a position.
     */
    private var mList = list


    override fun getItemCount(): Int {
        return if (mList == null) 0 else mList!!.size
    }

    /**
     *  类型转换，返回订单显示状态：
     *  1 待支付
     *  2 未提货
     *  3 已提货
     *  4 待发货
     *  5 已发货
     *  6 已签收
     *  7 已取消
     *  8 已退款
     *  9 过期
     *  10 支付超时
     *  11 退款失败
     *  -1 未知
     */
    private fun typeConvertStatus(itemEntity: ConsumeItemEntity): Int {
        // Stays -1 when no branch below matches, and onBindVH shows that as the unknown label.
        var status = -1
        // A row with ifSend 1 can only reach the delivery states 4, 5 and 6 from its status and
        // logisticStatus, while any other ifSend reaches the pickup states 2, 3 and 9.
        if (itemEntity.ifSend == 1) {
            // payStatus 0 and 2 map the same way. For example, ifSend 1, payStatus 2, status 1 and
            // logisticStatus 2 give 5; status 2 needs logisticStatus 3 to give 6.
            if (itemEntity.payStatus == 0) {

                when (itemEntity.status) {
                    1 -> {
                        when (itemEntity.logisticStatus) {

                            1 -> {
                                status = 4
                            }
                            2 -> {
                                status = 5
                            }
                        }
                    }
                    2 -> {
                        when (itemEntity.logisticStatus) {

                            3 -> {
                                status = 6
                            }
                        }
                    }
                }

            } else if (itemEntity.payStatus == 1) {
                // payStatus 1 and 3 to 6 map to the same codes whether or not ifSend is 1.
                status = 1
            } else if (itemEntity.payStatus == 2) {
                when (itemEntity.status) {
                    1 -> {
                        when (itemEntity.logisticStatus) {

                            1 -> {
                                status = 4
                            }
                            2 -> {
                                status = 5
                            }
                        }
                    }
                    2 -> {
                        when (itemEntity.logisticStatus) {

                            3 -> {
                                status = 6
                            }
                        }
                    }
                }
            } else if (itemEntity.payStatus == 3) {
                status = 7
            } else if (itemEntity.payStatus == 4) {
                status = 10
            } else if (itemEntity.payStatus == 5) {
                status = 8
            } else if (itemEntity.payStatus == 6) {
                status = 11
            }
        } else {
            // Here logisticStatus is ignored. For example, ifSend 0, payStatus 0 and status 3 give
            // 9.
            if (itemEntity.payStatus == 0) {
                when (itemEntity.status) {
                    1 -> {
                        status = 2
                    }
                    2 -> {
                        status = 3
                    }
                    3 -> {
                        status = 9
                    }
                }
            } else if (itemEntity.payStatus == 1) {
                status = 1
            } else if (itemEntity.payStatus == 2) {
                when (itemEntity.status) {
                    1 -> {
                        status = 2
                    }
                    2 -> {
                        status = 3
                    }
                    3 -> {
                        status = 9
                    }
                }
            } else if (itemEntity.payStatus == 3) {
                status = 7
            } else if (itemEntity.payStatus == 4) {
                status = 10
            } else if (itemEntity.payStatus == 5) {
                status = 8
            } else if (itemEntity.payStatus == 6) {
                status = 11
            }
        }
        return status
    }

    /**
     * Only the reference changes; rows already on screen keep their old binding until the adapter
     * is notified.
     */
    fun setNewData(list: List<ConsumeItemEntity>?) {
        this.mList = list
    }

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        viewType: Int,
        inflater: LayoutInflater?
    ): ViewHolder {
        // requireContext throws if the fragment is not attached at the time a row is created.
        val view =
            LayoutInflater.from(mContext?.requireContext())
                .inflate(R.layout.item_consume_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindVH(holder: ViewHolder?, position: Int) {
        // A null list returns before anything is bound; a position past the list's end would throw
        // from get.
        val itemEntity = mList?.get(position)
        if (itemEntity == null) return
        holder?.soybeanName?.text = itemEntity.name
        // The numeric exchangeTime is widened to Long and printed as year.month.day hour:minute.
        holder?.orderDate?.text = DateUtil.formatDateWithPattern(
            itemEntity.exchangeTime.toLong(),
            "yyyy.MM.dd HH:mm"
        )
        // The bean total is the unit price times the count. For example, integra 150 and
        // exchangeCount 3 give 450, shown as "总价：450 云豆".
        val convert = BigDecimal.valueOf(itemEntity.integra.toLong())
            .multiply(BigDecimal.valueOf(itemEntity.exchangeCount.toLong()))
        var strCost = "总价：$convert 云豆"
        // The cash part is added only when payStatus is not 0 and payPrice has text. With payPrice
        // "9.90" the line reads "总价：450 云豆 +¥9.90".
        if (itemEntity.payStatus != 0) {
            if (!TextUtils.isEmpty(itemEntity.payPrice)) {
                strCost += " +¥${itemEntity.payPrice}"
            }
        }
        // Parsed as HTML, which keeps this field on the same path as the unpaid case below, whose
        // text carries font tags.
        holder?.soybeanCost?.text = Html.fromHtml(strCost)

        if (!TextUtils.isEmpty(itemEntity.imgUrl)) {
            var icon = itemEntity.imgUrl
            // When imgUrl lists several comma-separated urls, only the first is loaded. For
            // example, "a.jpg,b.jpg" loads "a.jpg".
            if (itemEntity.imgUrl.contains(",")) {
                icon = itemEntity.imgUrl.split(",")[0]
            }
            ImageLoader2.load(mContext?.requireContext(), holder?.ivThumb, icon, 750, 0)
        } else {
            // A load still running for the row's earlier order is cancelled, or its picture lands here.
            holder?.ivThumb?.let { Glide.with(it).clear(it) }
            holder?.ivThumb?.setImageDrawable(null)
            // ImageLoader2 skips the url it last showed here, so that record goes with the image.
            holder?.ivThumb?.setTag(R.id.num_container, null)
            // With the image drawable cleared, the placeholder is set as the background so that it
            // shows through.
            holder?.ivThumb?.setBackgroundResource(R.drawable.ic_soybean_place)
        }
        // Holders are reused across orders, so all four status sections are hidden first, and each
        // case below reopens only its own section.
        holder?.unpaidLayout?.visibility = View.GONE
        holder?.takeLayout?.visibility = View.GONE
        holder?.sendLayout?.visibility = View.GONE
        holder?.logisticsLayout?.visibility = View.GONE
        when (typeConvertStatus(itemEntity)) {
            1 -> {//待支付
                holder?.orderState?.text = "待支付"
                holder?.orderState?.setTextColor(Color.parseColor("#E9503A"))
                holder?.unpaidLayout?.visibility = View.VISIBLE
                // For unpaid orders the total line is rewritten with the amounts in red, and the
                // cash part follows the same payPrice rule as above.
                var strCost = "应付：<font color='#EB3C56'>${convert}</font>云豆"
                if (itemEntity.payStatus != 0) {
                    if (!TextUtils.isEmpty(itemEntity.payPrice)) {
                        strCost += "<font color='#EB3C56'>  +¥${itemEntity.payPrice}</font>"
                    }
                }
                holder?.soybeanCost?.text = Html.fromHtml(strCost)
            }
            2 -> {//待提货
                holder?.orderState?.text = "待自提"
                holder?.orderState?.setTextColor(Color.parseColor("#2FBCEA"))
                holder?.takeLayout?.visibility = View.VISIBLE
            }
            3 -> {//已提货
                holder?.orderState?.text = "已自提"
                holder?.orderState?.setTextColor(Color.parseColor("#666666"))
                holder?.takeLayout?.visibility = View.VISIBLE
            }
            4 -> {//待发货
                holder?.orderState?.text = "待发货"
                holder?.orderState?.setTextColor(Color.parseColor("#666666"))
                holder?.sendLayout?.visibility = View.VISIBLE
            }
            5 -> {//已发货
                holder?.orderState?.text = "已发货"
                holder?.orderState?.setTextColor(Color.parseColor("#666666"))
                holder?.logisticsText?.text = "已发货"
                holder?.logisticsLayout?.visibility = View.VISIBLE
                // Shipped orders show the confirm-receipt button inside the bottom bar and hide
                // the not-received button.
                holder?.btnConfirm?.visibility = View.VISIBLE
                holder?.bottomButton?.visibility = View.VISIBLE
                holder?.btnReceived?.visibility = View.GONE
            }
            6 -> {//已签收
                holder?.orderState?.text = "已签收"
                holder?.orderState?.setTextColor(Color.parseColor("#666666"))
                holder?.logisticsText?.text = "已签收"
                holder?.btnConfirm?.visibility = View.GONE
                holder?.logisticsLayout?.visibility = View.VISIBLE
                // Signed orders keep the bottom bar only when logisticReceivedType is 2, and then
                // it holds the not-received button.
                if (itemEntity.logisticReceivedType == 2) {
                    holder?.btnReceived?.visibility = View.VISIBLE
                    holder?.bottomButton?.visibility = View.VISIBLE
                } else {
                    holder?.btnReceived?.visibility = View.GONE
                    holder?.bottomButton?.visibility = View.GONE
                }
            }
            7 -> {//已取消
                holder?.orderState?.text = "已取消"
                holder?.orderState?.setTextColor(Color.parseColor("#666666"))
            }
            8 -> {//已退款
                holder?.orderState?.text = "已退款"
                holder?.orderState?.setTextColor(Color.parseColor("#666666"))
            }
            9 -> {//过期未提
                holder?.orderState?.text = "过期未提"
                holder?.orderState?.setTextColor(Color.parseColor("#999999"))
                // Expired pickups still show the pickup section, so the exchange code stays
                // visible.
                holder?.takeLayout?.visibility = View.VISIBLE
            }
            10 -> {//支付超时
                holder?.orderState?.text = "支付超时"
                holder?.orderState?.setTextColor(Color.parseColor("#999999"))
            }
            11 -> {//退款失败
                holder?.orderState?.text = "退款失败"
                holder?.orderState?.setTextColor(Color.parseColor("#999999"))
            }
            else -> {
                holder?.orderState?.text = "未知状态"
                holder?.orderState?.setTextColor(Color.parseColor("#999999"))
            }
        }
        // The pickup code and tracking number are filled in for every row, even while their
        // sections are hidden.
        holder?.takeCode?.text = itemEntity.exchangeCode.toString()

        holder?.logisticsNum?.text = "快递单号：" + itemEntity.logisticOrderNo

        // The listeners are set again on every bind so that each captures the id of the order now
        // in this holder, not the order it showed before.
        holder?.btnConfirm?.setOnClickListener {
            mContext?.showNotLogisticsWindow("receive", itemEntity.id)
        }
        // This button calls the fragment without an action name or order id, unlike the other two.
        holder?.btnReceived?.setOnClickListener {
            mContext?.showNotLogisticsWindow()
        }
        // Sends the "cancelPay" action with this order's id to the fragment.
        holder?.btnShadowCancel?.setOnClickListener {
            mContext?.showNotLogisticsWindow("cancelPay", itemEntity.id)//取消支付
        }
        holder?.btnShadowGoPay?.setOnClickListener {

        }
    }

    /**
     * Each view is looked up once per holder and kept nullable, so a layout without an id yields
     * null and the ?. calls in onBindVH skip it.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val ivThumb: ImageView? = itemView.findViewById(R.id.iv_thumb)
        val orderDate: TextView? = itemView.findViewById(R.id.tv_order_date)
        val orderState: TextView? = itemView.findViewById(R.id.tv_order_state)
        val soybeanName: TextView? = itemView.findViewById(R.id.tv_soybean_name)
        val soybeanCost: TextView? = itemView.findViewById(R.id.tv_cost)

        /**
         * The unpaid section is the view with id bottom_button; the separate bottomButton field
         * refers to bottom_button2, used by the logistics states.
         */
        val unpaidLayout: ConstraintLayout? =
            itemView.findViewById<ConstraintLayout>(R.id.bottom_button)
        val btnShadowCancel: ShadowLayout? = itemView.findViewById(R.id.btn_cancel)
        val btnShadowGoPay: ShadowLayout? = itemView.findViewById(R.id.btn_go_pay)


        val takeLayout: ConstraintLayout? =
            itemView.findViewById<ConstraintLayout>(R.id.layout_take)
        val takeCode: TextView? = itemView.findViewById<TextView>(R.id.tv_take_code)

        val sendLayout: ConstraintLayout? =
            itemView.findViewById<ConstraintLayout>(R.id.layout_send)


        val logisticsLayout: ConstraintLayout? =
            itemView.findViewById<ConstraintLayout>(R.id.layout_logistics)
        val logisticsText: TextView? = itemView.findViewById(R.id.tv_logistics)
        val logisticsCompany: TextView? = itemView.findViewById(R.id.tv_logistics_company)
        val logisticsNum: TextView? = itemView.findViewById(R.id.tv_logistics_num)
        val btnReceived: ShadowLayout? = itemView.findViewById(R.id.btn_not_received)
        val btnConfirm: ShadowLayout? = itemView.findViewById(R.id.btn_confirm)

        val bottomButton: ConstraintLayout? =
            itemView.findViewById<ConstraintLayout>(R.id.bottom_button2)
    }


}
