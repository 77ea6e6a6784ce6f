/*
 * Dialog that lists the seats eligible for return, lets the user tick any of them, and reports
 * either the ticked seats or a cancel to the caller. The constructor filters the seats and builds
 * a parallel list of check flags at the same indices. The adapter renders from both lists, and
 * item clicks toggle a flag and refresh the list. The confirm button collects the ticked seats in
 * list order. Touches outside the dialog do not cancel it.
 */
package com.qualeria.culturalShanghai.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.activity.order.OrderDetailActivity.Seat;
import com.qualeria.culturalShanghai.listener.CancelInterface;
import com.qualeria.culturalShanghai.listener.ConfirmInterface;
import com.qualeria.culturalShanghai.widget.CommonListView;

import java.util.ArrayList;
import java.util.List;

public class ReturnOrderDialog extends Dialog{
	private Context context;
	private CancelInterface cancelInterface;
	private ConfirmInterface confirmInterface;
	/**
	 * Index i holds the tick state of mDatas.get(i). Both lists are filled only in the constructor
	 * and always have the same size.
	 */
	private List<Boolean> checkList =new ArrayList<Boolean>();
	private List<Seat> mDatas=new ArrayList<Seat>();
	private ReturnSeatAdapter seatAdapter;
	public ReturnOrderDialog(Context context,ConfirmInterface confirmInterface,CancelInterface cancelInterface,List<Seat> mDatas) {
		super(context, R.style.dialog);
		this.setCanceledOnTouchOutside(false);
		this.context=context;
		this.confirmInterface=confirmInterface;
		this.cancelInterface=cancelInterface;
		if(mDatas!=null){
			for(Seat seat:mDatas){
				// Only seats with status 1 or a status above 5 are offered. A null list produces
				// an empty dialog.
				if(seat.getStatus()==1||seat.getStatus()>5){
					this.mDatas.add(seat);
				}
			}
		}
		if (this.mDatas.size()>0) {
			for (int i = 0; i < this.mDatas.size(); i++) {
				checkList.add(i,false);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before setContentView, because Android requires window features to be
		// requested first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.return_order_dialog);
		CommonListView commonListView=(CommonListView) findViewById(R.id.return_order_lv);
		Button confirmBtn=(Button) findViewById(R.id.confirm_btn);
		Button concalBtn=(Button) findViewById(R.id.cancel_btn);
		confirmBtn.setOnClickListener(new ConfirmOnClickListener());
		concalBtn.setOnClickListener(new CancelOnClickListener());
		seatAdapter=new ReturnSeatAdapter();
		commonListView.setAdapter(seatAdapter);
		commonListView.setOnItemClickListener(new SetOnItemClickListener());
	}
	
	class ReturnSeatAdapter extends BaseAdapter{
		private LayoutInflater inflater=LayoutInflater.from(context);
		@Override
		public int getCount() {
			// The row count follows the flags list, which is the same size as mDatas.
			return checkList.size();
		}

		@Override
		public Object getItem(int position) {
			return checkList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=new ViewHolder();
			// A new row is inflated on every call, and convertView is not reused.
			convertView=inflater.inflate(R.layout.return_seat_item_layout, null);
			holder.ticketSeatTv=(TextView) convertView.findViewById(R.id.seat_num_tv);
			holder.ticketSelectIv=(ImageView) convertView.findViewById(R.id.seat_select_iv);
			holder.ticketSeatTv.setText(mDatas.get(position).getPosition());
			boolean isSelect=checkList.get(position);
			if (isSelect) {
				holder.ticketSelectIv.setImageResource(R.drawable.select);
			}else{
				holder.ticketSelectIv.setImageResource(R.drawable.unselect);
			}
			return convertView;
		}
		
		class ViewHolder{
			TextView ticketSeatTv;
			ImageView ticketSelectIv;
		}
	}
	
	class SetOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// getItemAtPosition returns this adapter's Boolean flag, so the click flips that flag
			// and redraws the list.
			Boolean isSelect=(Boolean) parent.getItemAtPosition(position);
			if (isSelect) {
				checkList.set(position, false);
			}else{
				checkList.set(position, true);
			}
			seatAdapter.notifyDataSetChanged();
		}
		
	}
	
	class ConfirmOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			// Seats are passed in display order. If none are ticked, the callback receives an
			// empty list.
			List<Seat> seatList=new ArrayList<Seat>();
			for (int i = 0; i < checkList.size(); i++) {
				boolean isSelect=checkList.get(i);
				if (isSelect) {
					seatList.add(mDatas.get(i));
				}
			}
			confirmInterface.confirmSeleted(seatList);
		}
		
	}
	
	class CancelOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			// Only notifies the caller.
			cancelInterface.cancelSeleted();
		}
		
	}
}
