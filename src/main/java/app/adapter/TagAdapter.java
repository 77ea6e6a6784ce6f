/*
 * Shows tags as rows inside a popup. The row at selectedPosition is drawn with the selected
 * background and white text. Clicking a tag stores its position and string in the public fields,
 * redraws, and dismisses the popup, so callers read selectedTag or selectedPosition afterwards.
 * selectedPosition starts at 0 while selectedTag stays null until the first click.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import java.util.List;

import app.common.DimenHelper;

public class TagAdapter extends BaseAdapter
{
	
	/**
	 * Starts at 0, so the first tag is drawn as selected before any click.
	 */
	public int selectedPosition = 0;
	public String selectedTag = null;
	private TextView lastTextView;
	Context context;
	List items;
 
	PopupWindow popupWindow ;
	public TagAdapter(Context context,List items,PopupWindow popupWindow)
	{
		this.context = context;
		this.items = items;
		this.popupWindow = popupWindow;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		
		// The recycled view is ignored and a new one is inflated on every call, so each row gets
		// fresh layout params and a fresh listener.
		view = LayoutInflater.from(context).inflate(R.layout.item_ej_tag_gv, null);
		//设置标签高度
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenHelper.dp2px(context,40)));
		view.getLayoutParams();
		// Refers only to the most recently bound tag view.
		lastTextView = (TextView) view.findViewById(R.id.tag_tv);
		lastTextView.setText((CharSequence) items.get(position));
		if (selectedPosition==position)
		{
			lastTextView.setBackgroundResource(R.drawable.setbar_bg_ej_tag_sel);
			lastTextView.setTextColor(Color.parseColor("#ffffff"));
		}
		else {
			lastTextView.setBackgroundResource(R.drawable.setbar_bg_ej_tag_unsel);
			lastTextView.setTextColor(Color.parseColor("#666666"));
		}


		lastTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedPosition = position;
				// Items must be Strings here, or this cast throws.
				selectedTag = (String) items.get(selectedPosition);
				notifyDataSetChanged();
				popupWindow.dismiss();
			}
		});
		return view;
	}
	
}
