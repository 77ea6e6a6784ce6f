/*
 * Binds a list of route guide groups, each holding segments, to an expandable list. Group rows
 * show an icon, name and either a distance and traffic-light summary or a start/end label, with an
 * expand arrow. Child rows show a segment icon and description. Both row kinds reuse inflated
 * views through holder objects kept in the view tag, and icon codes map to drawables through one
 * shared lookup.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.navi.R;
import com.amap.api.navi.model.AMapNaviRouteGuideGroup;
import com.amap.api.navi.model.AMapNaviRouteGuideSegment;

import java.util.List;

public final class RouteGuideAdapter extends BaseExpandableListAdapter
{

	private Context context;

	private List groups;

	/**
	 * Indexed by icon code 0 to 15; codes 0 and 1 share action0, and codes 9 and 15 share action9.
	 */
	private  int[] stepIcons = {
			R.drawable.amap_navi_action0,
			R.drawable.amap_navi_action0,
			R.drawable.amap_navi_action2,
			R.drawable.amap_navi_action3,
			R.drawable.amap_navi_action4,
			R.drawable.amap_navi_action5,
			R.drawable.amap_navi_action6,
			R.drawable.amap_navi_action7,
			R.drawable.amap_navi_action8,
			R.drawable.amap_navi_action9,
			R.drawable.amap_navi_action10,
			R.drawable.amap_navi_action11,
			R.drawable.amap_navi_action12,
			R.drawable.amap_navi_action13,
			R.drawable.amap_navi_action14,
			R.drawable.amap_navi_action9
	};

	public RouteGuideAdapter(final Context context, final List routeGuides)
	{
		this.context = context;
		this.groups = routeGuides;
	}

	/**
	 * Codes above 15 fall back to action9 and negative codes go to getSpecialIcon; for example 7
	 * gives action7, 20 gives action9 and -1 gives the start icon. Any exception leaves the
	 * action0 default.
	 */
	private int getIconRes(int stepIconType)
	{
		int iconRes = R.drawable.amap_navi_action0;
		try{
			if(stepIconType > 15){
				iconRes = stepIcons[9];
			}else if(stepIconType < 0){
				iconRes = getSpecialIcon(stepIconType);
			}else{
				iconRes = stepIcons[stepIconType];
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return iconRes;
	}

	/**
	 * Only -1 and -2 have their own icons; any other negative code shows action0.
	 */
	private static int getSpecialIcon(final int stepIconType)
	{
		if (stepIconType == -1)
		{
			return R.drawable.amap_navi_action_start;
		}
		else if (stepIconType == -2)
		{
			return R.drawable.amap_navi_action_end;
		}
		else
		{
			return R.drawable.amap_navi_action0;
		}
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition)
	{
		// Unchecked casts: every group element must be an AMapNaviRouteGuideGroup.
		final AMapNaviRouteGuideGroup group = (AMapNaviRouteGuideGroup) this.groups.get(groupPosition);
		return group.getSegments().get(childPosition);
	}

	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition)
	{
		// Rows are display only; children cannot be selected.
		return false;
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition)
	{
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View view, final ViewGroup viewGroup)
	{
		try
		{
			ChildViewHolder holder;
			// A null view means nothing to recycle, so the row is inflated once and its widgets
			// cached in a holder on the tag.
			if (view == null)
			{
				view = ResourcesUtil.selfInflate2(this.context, R.layout.amap_navi_lbs_naviguide_item_child, null);
				holder = new ChildViewHolder();
				holder.icon =  (ImageView) view.findViewById(R.id.navi_sdk_iv_childIcon);
				holder.detail =  (TextView) view.findViewById(R.id.navi_sdk_tv_childDetail);
				holder.line = (View) view.findViewById(R.id.navi_sdk_line);
				view.setTag(holder);
			}
			else
			{
				holder = (ChildViewHolder) view.getTag();
			}
			final AMapNaviRouteGuideGroup group = (AMapNaviRouteGuideGroup) this.groups.get(groupPosition);
			List segments = group.getSegments();
			final AMapNaviRouteGuideSegment segment = (AMapNaviRouteGuideSegment) segments.get(childPosition);
			// A null segment leaves the recycled row's previous icon and text in place.
			if(segment != null){
				int stepIconType = segment.getStepIconType();
				int iconRes = getIconRes(stepIconType);
				holder.icon.setBackgroundResource(iconRes);
				holder.detail.setText(segment.getDescription());
			}
			// The divider shows only under the last child of a group.
			holder.line.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
		}catch(Throwable e){
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public int getChildrenCount(final int groupPosition)
	{
		final AMapNaviRouteGuideGroup group = (AMapNaviRouteGuideGroup) this.groups.get(groupPosition);
		return group.getSegments().size();
	}

	@Override
	public Object getGroup(final int groupPosition)
	{
		return this.groups.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		// The list is read live, so changing it outside the adapter changes the count without
		// notification.
		return this.groups.size();
	}

	@Override
	public long getGroupId(final int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View view, final ViewGroup viewGroup)
	{
		try
		{
			GroupViewHolder holder;
			if (view == null)
			{
				view = ResourcesUtil.selfInflate2(this.context, R.layout.amap_navi_lbs_naviguide_item_group, null);
				holder = new GroupViewHolder();
				holder.icon =  (ImageView) view.findViewById(R.id.navi_sdk_iv_groupIcon);
				holder.before = (TextView) view.findViewById(R.id.navi_sdk_tv_before);
				holder.groupName = (TextView) view.findViewById(R.id.navi_sdk_tv_groupName);
				holder.after = (TextView) view.findViewById(R.id.navi_sdk_tv_after);
				holder.groupDetail = (TextView) view.findViewById(R.id.navi_sdk_tv_groupDetail);
				holder.actionIcon = (ImageView) view.findViewById(R.id.navi_sdk_iv_action);
				holder.line = (View) view.findViewById(R.id.navi_sdk_line);
				view.setTag(holder);
			}
			else
			{
				holder = (GroupViewHolder) view.getTag();
			}
			final AMapNaviRouteGuideGroup group = (AMapNaviRouteGuideGroup) this.groups.get(groupPosition);
			// A null group keeps whatever the recycled row showed before.
			if(group != null){
				int groupIconType = group.getGroupIconType();
				int iconRes = getIconRes(groupIconType);
				holder.icon.setBackgroundResource(iconRes);
				holder.groupName.setText(group.getGroupName());
				// Regular groups get a summary and arrow; -1 and -2 mark the start and end rows.
				if((groupIconType != -2) && (groupIconType != -1)){
					holder.before.setVisibility(View.GONE);
					holder.after.setVisibility(View.GONE);
					holder.groupDetail.setVisibility(View.VISIBLE);
					StringBuilder sb = new StringBuilder();
					// Detail is the formatted group length, a space, then the traffic-light count
					// suffix only when the count is above zero; with three lights it reads the
					// distance followed by "红绿灯3个".
					sb.append(NaviUtil2.formatDistance(group.getGroupLen()));
					sb.append(" ");
					if (group.getTrafficLightsCount() > 0)
					{
						sb.append("红绿灯");
						sb.append(group.getTrafficLightsCount());
						sb.append("个");
					}
					holder.groupDetail.setText(sb.toString());
					holder.actionIcon.setVisibility(View.VISIBLE);
					// Expanded groups show the up arrow and hide the divider; collapsed ones show
					// the down arrow and the divider.
					if (isExpanded)
					{
						holder.actionIcon.setBackgroundResource(R.drawable.amap_navi_up);
						holder.line.setVisibility(View.GONE);
					}
					else
					{
						holder.actionIcon.setBackgroundResource(R.drawable.amap_navi_down);
						holder.line.setVisibility(View.VISIBLE);
					}
				}else{
					// Start and end rows drop the summary and arrow but still toggle the divider
					// by expansion.
					holder.groupDetail.setVisibility(View.GONE);
					holder.actionIcon.setVisibility(View.GONE);
					holder.line.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
					holder.before.setVisibility(View.VISIBLE);
					// The start row fills both labels around the name; the end row shows only the
					// before label.
					if(groupIconType == -1){
						holder.before.setText(this.context.getResources().getString(R.string.amap_navi_poi_input_type_start));
						holder.after.setVisibility(View.VISIBLE);
						holder.after.setText(this.context.getResources().getString(R.string.amap_navi_guide_from));
					}else{
						holder.after.setVisibility(View.GONE);
						holder.before.setText(this.context.getResources().getString(R.string.amap_navi_guide_end));
					}
				}
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return view;
	}



	@Override
	public boolean hasStableIds()
	{
		// Ids are plain positions, so they are not stable when the list changes.
		return false;
	}

	/**
	 * Cached widgets of a group row, stored in the view tag to avoid repeated findViewById calls.
	 */
	static final class GroupViewHolder
	{
		ImageView icon;
		TextView before;
		TextView groupName;
		TextView after;
		TextView groupDetail;
		ImageView actionIcon;
		View line;
	}

	/**
	 * Cached widgets of a child row, stored in the view tag.
	 */
	static final class ChildViewHolder
	{
		ImageView icon;
		TextView detail;
		View line;
	}

}
