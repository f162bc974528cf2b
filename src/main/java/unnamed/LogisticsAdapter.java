/*
 * Lists logistics options as single-choice rows keyed by option id rather than by position.
 * Tapping an unselected row stores its id, shows its HTML description in an external descView if
 * one was set, and redraws the list. On that redraw only the row with the matching id gets a
 * selected check image. setClickable turns tapping on or off for every row.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Logistics;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter {
	private List<Logistics> logistics;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Defaults to 0, so an option whose id is 0 starts checked unless setSelectedId is called
	 * first.
	 */
	private int selectedId;
	private TextView descView;
	private boolean clickable = true;

	@Override
	public Object getItem(int position) {
		return getLogistics(position);
	}

	public LogisticsAdapter(List<Logistics> logistics, Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.logistics = logistics;
	}

	@Override
	public int getCount() {
		return logistics.size();
	}

	public Logistics getLogistics(int position) {
		return logistics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so rows are never
		// reused.
		convertView = inflater.inflate(R.layout.item_logistics_layout, parent, false);
		TextView name = (TextView) convertView.findViewById(R.id.logistics_name);
		TextView desc = (TextView) convertView.findViewById(R.id.logistics_desc);
		ImageView checkBtn = (ImageView) convertView.findViewById(R.id.check_btn);
		View divider = convertView.findViewById(R.id.v_divider);
		Logistics p = getLogistics(position);
		if (p.getName() != null) {
			name.setText(p.getName());
		}
		if (p.getDesc() != null) {
			desc.setText(Html.fromHtml(p.getDesc()));
		}

		if (p.getId() == selectedId) {
			checkBtn.setSelected(true);
		} else {
			checkBtn.setSelected(false);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				// Tapping the row that is already selected does nothing, and the description and
				// list are left unchanged.
				if (p.getId() != selectedId) {
					selectedId = p.getId();
					if (descView != null) {
						descView.setText(p.getDesc() != null ? Html.fromHtml(p.getDesc()) : "");
					}
					notifyDataSetChanged();
				}
			}
		});
		// Disabled rows neither show pressed state nor run the click listener set above.
		if (clickable) {
			convertView.setEnabled(true);
			convertView.setClickable(true);
		} else {
			convertView.setEnabled(false);
			convertView.setClickable(false);
		}
		// The last row hides its divider so the list does not end with a line.
		if (position == getCount() - 1) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Does not redraw the list; rows show the new id only the next time getView runs for them.
	 */
	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}

	public void setClickable(boolean enabled) {
		this.clickable = enabled;
		notifyDataSetChanged();
	}

	public int getSelectedId() {
		return selectedId;
	}

	public void setDescView(TextView descView) {
		this.descView = descView;
	}

}
