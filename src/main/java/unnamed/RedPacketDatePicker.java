/*
 * Popup window that lists dates as tappable rows. initView sets up a vertical RecyclerView.
 * addDates appends strings to the shared list and attaches an adapter that is created only once.
 * Each row shows a "year-month-day" string as "month月day日". A tap passes both the raw and the
 * formatted text to the listener given at construction.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;

import java.util.ArrayList;
import java.util.List;

public class RedPacketDatePicker extends BasePopupWindow {

	private RecyclerView dateList;

	/**
	 * The adapter is built over this same list object, so dates appended later appear once the
	 * adapter is set again.
	 */
	private List<String> dates = new ArrayList<>();
	private DateAdapter adapter;
	private OnDateSelectedListener listener;

	public RedPacketDatePicker(Context context, int width, int height, int animationStyle,
			OnDateSelectedListener listener) {
		super(context, width, height, animationStyle);
		this.listener = listener;
	}

	/**
	 * Needs dateList to be set by initView first. Calling it twice appends both batches, since
	 * nothing is cleared or deduplicated.
	 */
	public void addDates(List<String> dates) {
		this.dates.addAll(dates);
		dateList.setAdapter(ensureAdapter());
	}

	/**
	 * Lazily creates a single adapter over the dates list and returns it on every later call.
	 */
	private DateAdapter ensureAdapter() {
		if (adapter == null) {
			adapter = new DateAdapter(context, dates);
		}
		return adapter;
	}

	@Override
	protected void initData() {
		// no-op
	}

	@Override
	protected void initView() {
		dateList = (RecyclerView)getContentView().findViewById(R.id.rv_red_packet_date);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		dateList.setLayoutManager(layoutManager);
	}

	@Override
	protected void initLayout() {
		// no-op
	}

	@Override
	protected void configurePopup() {
		super.configurePopup();
	}

	@Override
	public View getContentView() {
		return super.getContentView();
	}

	public interface OnDateSelectedListener {
		void onDateSelected(String date, String dateString);
	}

	class DateAdapter extends BaseRecyclerAdapter<String> {

		public DateAdapter(Context context, List<String> beans) {
			super(context, beans);
		}

		@Override
		public void bindItem(RecyclerView.ViewHolder holder, int position, String date) {
			DateViewHolder viewHolder = (DateViewHolder)holder;
			final StringBuilder dateStringBuilder = new StringBuilder();
			// Only strings with exactly three hyphen-separated parts are formatted, for example
			// "A-03-08" becomes "03月08日". Empty or differently shaped strings show as blank text.
			if (!TextUtils.isEmpty(date)) {
				String[] segs = date.split("-");
				if (segs != null && segs.length == 3) {
					dateStringBuilder.append(segs[1])
							.append("月")
							.append(segs[2])
							.append("日");
				}
			}
			viewHolder.dateText.setText(dateStringBuilder.toString());
			viewHolder.dateText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatService2.logViewClick(v);
					// The listener receives the raw date string and its formatted label; for a
					// blank label it gets an empty string.
					listener.onDateSelected(date, dateStringBuilder.toString());
				}
			});
		}


		@Override
		public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
			return new DateViewHolder(LayoutInflater.from(context)
					.inflate(R.layout.item_red_packet_date, parent, false));
		}
	}

	class DateViewHolder extends RecyclerView.ViewHolder {

		public LinearLayout container;
		public TextView dateText;

		public DateViewHolder(View itemView) {
			super(itemView);
			container = (LinearLayout)itemView.findViewById(R.id.ll_red_packet_date);
			dateText = (TextView)itemView.findViewById(R.id.rv_red_packet_date);
		}
	}

}
