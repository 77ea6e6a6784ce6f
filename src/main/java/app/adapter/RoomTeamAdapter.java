/*
 * Lists RoomBookEntity team entries, one row per team. Each row shows only the team's tuserName,
 * in a view inflated from roomevent_popwindow and reused through a TeamHolder held in its tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.tortera.Entity.RoomBookEntity;

import java.util.List;

public class RoomTeamAdapter extends BaseAdapter {

    private List<RoomBookEntity.TeamEntity> teams;
    private Context context;

    public RoomTeamAdapter(List<RoomBookEntity.TeamEntity> teams, Context context) {
        this.teams = teams;
        this.context = context;
    }

    @Override
    public int getCount() {
        // teams must not be null, because its size sets the row count and positions index into it
        // directly.
        return teams.size();
    }

    @Override
    public Object getItem(int position) {
        return teams.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamHolder holder;
        if (convertView == null) {
            holder = new TeamHolder();
            convertView = View.inflate(context, R.layout.roomevent_popwindow, null);
            holder.venueText = convertView.findViewById(R.id.venue_tv);
            holder.windowsLayout = convertView.findViewById(R.id.adapter_windows_ll);
            convertView.setTag(holder);
        } else {
            holder = (TeamHolder) convertView.getTag();
        }

        RoomBookEntity.TeamEntity team = teams.get(position);
        holder.venueText.setText(team.getTuserName());
        return convertView;
    }

    /**
     * Holds the row's name text and container layout, looked up once per inflated row. Only
     * venueText is written during binding.
     */
    public class TeamHolder {
        private TextView venueText;
        private LinearLayout windowsLayout;
    }
}
