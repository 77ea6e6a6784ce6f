/*
 * Shows an order's seats that pass a status filter, each with a toggle icon, and reports the
 * chosen seats to a callback. The constructor copies the seats whose status is 1 or above 5 into
 * seats and keeps a parallel list of false flags, checkedStates, at the same positions. The
 * adapter shows those flags, a row tap flips one and redraws, and confirm gathers the seats whose
 * flags are true. Neither button dismisses the dialog here; that is left to the two listeners.
 */
package com.qualeria.culturalJD.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import app.callback2.ListCallback;
import app.dialog.CancelListener;

import com.qualeria.culturalJD.activity.order.OrderDetailActivity;
import com.qualeria.culturalJD.widget.CommonListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReturnOrderDialog extends Dialog
{
    private Context context;
    private CancelListener cancelListener;
    private ListCallback confirmListener;
    /**
     * checkedStates and seats must keep the same length and order, since every position indexes
     * both.
     */
    private List checkedStates = new ArrayList();
    private List seats = new ArrayList();
    private SeatAdapter seatAdapter;

    public ReturnOrderDialog(Context context, ListCallback confirmListener, CancelListener cancelListener, List seatList)
    {
        super(context, R.style.dialog);
        // Touches outside don't close the dialog, so the user leaves through the buttons or the
        // back key.
        this.setCanceledOnTouchOutside(false);
        this.context = context;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;

        if (seatList != null)
        {
            List list = seatList;
            int index = 0;

            // index follows the iterator, so seatList.get(index) is the same seat just tested; a
            // null seatList leaves both lists empty.
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ++index)
            {
                OrderDetailActivity.Seat seat = (OrderDetailActivity.Seat)iterator.next();
                // Status 1 or 6 is kept; 2 through 5 are dropped.
                if (seat.getStatus() == 1 || seat.getStatus() > 5)
                {
                    this.seats.add(seatList.get(index));
                }
            }
        }

        if (this.seats.size() > 0)
        {
            for (int i = 0; i < this.seats.size(); ++i)
            {
                this.checkedStates.add(i, false);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        // FEATURE_NO_TITLE must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        this.setContentView(R.layout.return_order_dialog);
        CommonListView listView = (CommonListView)this.findViewById(R.id.return_order_lv);
        Button confirmButton = (Button)this.findViewById(R.id.confirm_btn);
        Button cancelButton = (Button)this.findViewById(R.id.cancel_btn);
        confirmButton.setOnClickListener(new ReturnOrderDialog.ConfirmClickListener());
        cancelButton.setOnClickListener(new ReturnOrderDialog.CancelClickListener());
        this.seatAdapter = new ReturnOrderDialog.SeatAdapter();
        listView.setAdapter(this.seatAdapter);
        listView.setOnItemClickListener(new ReturnOrderDialog.SeatItemClickListener());
    }

    class CancelClickListener implements View.OnClickListener
    {
        public void onClick(View view)
        {
            ReturnOrderDialog.this.cancelListener.onCancel();
        }
    }

    class ConfirmClickListener implements View.OnClickListener
    {
        public void onClick(View view)
        {
            // Seats are collected in list order; with nothing ticked the callback still runs, with
            // an empty list.
            List selected = new ArrayList();

            for (int i = 0; i < ReturnOrderDialog.this.checkedStates.size(); ++i)
            {
                if ((Boolean)ReturnOrderDialog.this.checkedStates.get(i))
                {
                    selected.add(ReturnOrderDialog.this.seats.get(i));
                }
            }

            ReturnOrderDialog.this.confirmListener.onListLoaded(selected);
        }
    }

    class SeatAdapter extends BaseAdapter
    {
        private LayoutInflater inflater = LayoutInflater.from(ReturnOrderDialog.this.context);

        public int getCount()
        {
            // Count and items come from the flags, so getItem returns a Boolean, which the item
            // click listener reads back.
            return ReturnOrderDialog.this.checkedStates.size();
        }

        public Object getItem(int position)
        {
            return ReturnOrderDialog.this.checkedStates.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            ReturnOrderDialog.SeatAdapter.SeatViewHolder holder = new ReturnOrderDialog.SeatAdapter.SeatViewHolder();
            // A new row is inflated for every call, and its seat text and icon are set from the
            // same position.
            convertView = this.inflater.inflate(R.layout.return_seat_item_layout, null);
            holder.seatNumText = (TextView)convertView.findViewById(R.id.seat_num_tv);
            holder.selectImage = (ImageView)convertView.findViewById(R.id.seat_select_iv);
            holder.seatNumText.setText(((OrderDetailActivity.Seat)ReturnOrderDialog.this.seats.get(position)).getPosition());
            if ((Boolean)ReturnOrderDialog.this.checkedStates.get(position))
            {
                holder.selectImage.setImageResource(R.drawable.select);
                return convertView;
            }
            else
            {
                holder.selectImage.setImageResource(R.drawable.unselect);
                return convertView;
            }
        }
        class SeatViewHolder
        {
            TextView seatNumText;
            ImageView selectImage;
        }
    }

    class SeatItemClickListener implements AdapterView.OnItemClickListener
    {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Flips the flag at the tapped position and notifies the adapter so getView redraws
            // the icon.
            if ((Boolean)parent.getItemAtPosition(position))
            {
                ReturnOrderDialog.this.checkedStates.set(position, false);
            }
            else
            {
                ReturnOrderDialog.this.checkedStates.set(position, true);
            }

            ReturnOrderDialog.this.seatAdapter.notifyDataSetChanged();
        }
    }
}
