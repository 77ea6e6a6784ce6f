/*
 * Shows story entries as collapsible bars, with at most one entry expanded at a time. The expanded
 * entry shows its HTML content, an up arrow and highlight colours; the others are collapsed.
 * Expansion state lives in checkedStates, keyed by activity id, with selectedId naming the current
 * choice. Taps on a bar or its arrow go through setChecked, which updates the map, tells the
 * owning E_FamilyListFragment when the selection moves to another entry, and redraws.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.fragment.E_FamilyListFragment;
import com.tortera.Entity.StoryWordEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.HtmlUtils;

public class StoryWordAdapter extends BaseAdapter {

	private E_FamilyListFragment fragment;
	private Context context;
	private List items;

	/**
	 * Maps an activity id to a Boolean expanded flag; ids never put in count as collapsed.
	 */
	private Map checkedStates = new HashMap();
	/**
	 * Empty while nothing has been chosen; setChecked and setItems check for that.
	 */
	private String selectedId = "";

	public StoryWordAdapter(E_FamilyListFragment fragment, Context context, List items) {
		this.fragment = fragment;
		this.context = context;
		this.items = items;
	}

	@SuppressWarnings("unchecked")
	private void setChecked(final StoryWordEntity entity, boolean isChecked) {
		if (!"".equals(selectedId)) {
			checkedStates.put(selectedId, false);
		}

		checkedStates.put(entity.getActivityId(), isChecked);

		if (!selectedId.equals(entity.getActivityId())) {
			fragment.selectStory(entity);
		}

		selectedId = entity.getActivityId();

		notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	public void setItems(List items) {
		this.items = items;

		// Only when nothing has been chosen yet is the first item expanded, and this does not call
		// the fragment. An empty list leaves the selection empty; an existing selection is kept as
		// is.
		if ("".equals(selectedId) && items.size() > 0) {
			selectedId = ((StoryWordEntity) items.get(0)).getActivityId();
			checkedStates.put(selectedId, true);
		}
		notifyDataSetChanged();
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StoryWordHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_e_word_bar, null);
			holder = new StoryWordHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (StoryWordHolder) convertView.getTag();
		}
		final StoryWordEntity entity = (StoryWordEntity) items.get(position);
		holder.titleView.setText(entity.getActivityName());
		// The memo is formatted by HtmlUtils and then parsed as HTML into styled text.
		holder.contentView.setText(Html.fromHtml(HtmlUtils.formatHtml(entity.getActivityMemo())));

		//判断是否选中
		if (checkedStates.get(entity.getActivityId()) != null
				&& (Boolean) checkedStates.get(entity.getActivityId())) {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.expandButton.setImageResource(R.drawable.ic_drop_up);
			holder.barView.setBackgroundColor(context
					.getResources().getColor(R.color.citiao_color1));
			holder.titleView.setTextColor(context.getResources().getColor(
					R.color.top_background));
		} else {
			holder.expandButton.setImageResource(R.drawable.ic_drop_down);
			holder.contentView.setVisibility(View.GONE);
			holder.barView.setBackgroundColor(context
					.getResources().getColor(R.color.white_color));
			holder.titleView
					.setTextColor(context.getResources().getColor(R.color.window_text_color));
		}

		// Listeners are set on every bind, so a recycled row acts on the entity it now shows. A
		// bar tap always expands.
		holder.barView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setChecked(entity, true);
			}
		});
		holder.expandButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arrow toggles: a stored state is inverted and an unknown one becomes
				// expanded.
				if (checkedStates.get(entity.getActivityId()) != null) {
					setChecked(entity, !(Boolean) checkedStates.get(entity.getActivityId()));
				} else {
					setChecked(entity, true);
				}
			}
		});
		return convertView;
	}

	/**
	 * Finds the row's title, arrow, content and bar views once, at construction.
	 */
	class StoryWordHolder {
		private TextView titleView;
		private ImageButton expandButton;
		private TextView contentView;
		private RelativeLayout barView;

		public StoryWordHolder(View view) {
			this.titleView = (TextView) view.findViewById(R.id.item_e_title);
			this.expandButton = (ImageButton) view
					.findViewById(R.id.item_e_ib);
			this.contentView = (TextView) view
					.findViewById(R.id.item_e_content);
			this.barView = (RelativeLayout) view
					.findViewById(R.id.item_bar_view);
		}
	}
}
