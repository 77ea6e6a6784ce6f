/*
 * Binds search suggestion tips to list rows, highlighting the current keyword in each name.
 * setTips and setKeyword only store values; rows pick them up on the next getView call. Each row's
 * icon and address line depend on the first type code of the tip: a few specific codes prefer the
 * address and may switch the icon, while others join district and address.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.navi.R;
import com.amap.api.navi.model.search.Tip;

import java.util.List;

public final class SearchTipAdapter extends BaseAdapter
{

	private Context context;

	private List tips;

	private String keyword;

	public SearchTipAdapter(final Context context)
	{
		this.context = context;
	}

	private Tip getTip(final int position)
	{
		// With no tips set this yields null; a position outside the list still throws.
		if(this.tips != null){
			return (Tip) this.tips.get(position);
		}else{
			return null;
		}
	}

	public void setKeyword(final String keyword)
	{
		// Stored only; the adapter is not notified, so visible rows change on the next bind.
		this.keyword = keyword;
	}

	@Override
	public int getCount()
	{
		return (this.tips != null) ? this.tips.size() : 0;
	}

	@Override
	public Object getItem(final int position)
	{
		return this.getTip(position);
	}

	@Override
	public long getItemId(final int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent)
	{
		try
		{
			TipViewHolder holder;
			if (view == null)
			{
				view = ResourcesUtil.selfInflate2(this.context, R.layout.amap_navi_lbs_search_result_item, null);
				holder = new TipViewHolder();
				holder.icon = (ImageView) view.findViewById(R.id.navi_sdk_image);
				holder.name = (TextView) view.findViewById(R.id.navi_sdk_name);
				holder.address = (TextView) view.findViewById(R.id.navi_sdk_adress);
				view.setTag(holder);
			}
			else
			{
				holder = (TipViewHolder) view.getTag();
			}
			final Tip tip = this.getTip(position);
			if(tip == null){
				return view;
			}
			final String address = tip.getAddress();
			final String district = tip.getDistrict();
			String typeCode = tip.getTypeCode();
			// start stays -1 when there is no keyword, which turns highlighting off.
			int start = -1;
			int end = 0;
			if (!TextUtils.isEmpty((CharSequence) this.keyword))
			{
				// Only the first match is highlighted; name "Central Park" with keyword "Park"
				// gives start 8 and end 12.
				start = tip.getName().indexOf(this.keyword);
				end = start + this.keyword.length();
			}
			if (start >= 0 && end > start)
			{
				final SpannableString form = new SpannableString((CharSequence) tip.getName());
				final ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4B8CF1"));
				// Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE.
				form.setSpan((Object) span, start, end, 17);
				holder.name.setText((CharSequence) form);
			}
			else
			{
				holder.name.setText((CharSequence) tip.getName());
			}
			// Resetting the icon first stops a recycled row from keeping a bus or subway icon.
			holder.icon.setImageResource(R.drawable.amap_navi_location);
			

			if(!TextUtils.isEmpty(typeCode)){
				// Only the code before the first "|" counts; "150500|150700" gives 150500. A
				// non-numeric code throws and is caught below, leaving the address as it was.
				String[] typeCodes = typeCode.split("\\|");
				int itypeCode = Integer.parseInt(typeCodes[0]);
				// For 150700 to 150703, 150500 and 150501 the address wins over the district, and
				// the text is cleared when both are empty.
				if((itypeCode >= 150700 && itypeCode <= 150703) || itypeCode == 150500 || itypeCode == 150501){
					if(!TextUtils.isEmpty(address)){
						holder.address.setText(address);
					}else if(!TextUtils.isEmpty(district)){
						holder.address.setText(district);
					}else{
						holder.address.setText("");
					}
					// Only 150700 and 150500 switch the icon; the other codes in the set keep the
					// default.
					if(itypeCode == 150700){
						holder.icon.setImageResource(R.drawable.default_search_homepage_history_bus);
					}else if(itypeCode == 150500){
						holder.icon.setImageResource(R.drawable.default_search_homepage_history_subway);
					}
				}else{
					// Other codes join district then address with no separator.
					StringBuilder sb = new StringBuilder();
					sb.append(TextUtils.isEmpty((CharSequence)district) ? "" : district);
					sb.append(TextUtils.isEmpty((CharSequence)address) ? "" : address);
					holder.address.setText(sb.toString());
				}
			}else{
				// With no type code and both fields empty, the recycled row's address text is left
				// untouched.
				if(!TextUtils.isEmpty(address)){
					holder.address.setText(address);
				}else if(!TextUtils.isEmpty(district)){
					holder.address.setText(district);
				}
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Cached widgets of a tip row, stored in the view tag.
	 */
	static final class TipViewHolder
	{
		ImageView icon;
		TextView name;
		TextView address;
	}
	/**
	 * Stored by reference without notifying the adapter.
	 */
	public void setTips(final List tips)
	{
		this.tips = tips;
	}

}
