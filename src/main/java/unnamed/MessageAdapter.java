/*
 * Binds message rows in a RecyclerView. Each row shows an HTML-rendered title, the publish day,
 * and a red dot for messages published after MessageActivity.latestPubTime. Newer messages use the
 * darker gray #494949 for title and body, older ones the lighter #747474. The body is wrapped in
 * an HTML body tag that carries the same color.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.model.Message;
import com.aldalor.netauction.message.notice.MessageActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseRecyclerAdapter<Message> {

	/**
	 * Formats pubTime, which is passed to Date as epoch milliseconds, down to day precision.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private PersonalCenterManager imageManager;

	public MessageAdapter(List<Message> data, Context context) {
		super(context, data);
		// The context is cast to Activity, so this adapter must be built with an Activity context.
		imageManager = PersonalCenterManager.getInstance((Activity)context);
	}

	@Override
	public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_message, parent, false);
		return new MessageViewHolder(view);
	}

	@Override
	public void bindItem(RecyclerView.ViewHolder holder, int position, Message message) {
		if (holder instanceof MessageViewHolder) {
			MessageViewHolder viewHolder = (MessageViewHolder)holder;
			viewHolder.titleView.setText(Html.fromHtml(message.getTitle()));
			Date date = new Date(message.getPubTime());
			String format = dateFormat.format(date);
			viewHolder.timeView.setText(format);
			// A message counts as new only if its pubTime is strictly greater than the shared
			// latestPubTime; equal times show as read.
			if (message.getPubTime() > MessageActivity.latestPubTime) {
				viewHolder.redPointView.setVisibility(View.VISIBLE);
				viewHolder.titleView.setTextColor(Color.parseColor("#494949"));
				if (!TextUtils.isEmpty(message.getContent())) {
					// The replace removes the two-character text backslash followed by r, not real
					// carriage-return characters.
					viewHolder.contentView.setText(Html.fromHtml("<html><body text=\"#494949\">" + message.getContent().replace("\\r", "") + "</body></html>"));
				}
			} else {
				viewHolder.redPointView.setVisibility(View.INVISIBLE);
				viewHolder.titleView.setTextColor(Color.parseColor("#747474"));
				if (!TextUtils.isEmpty(message.getContent())) {
					viewHolder.contentView.setText(Html.fromHtml("<html><body text=\"#747474\">" + message.getContent().replace("\\r", "") + "</body></html>"));
				}
			}
		}
	}

	/**
	 * Holds the four views of one message row, looked up once per inflated item.
	 */
	class MessageViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
		ImageView redPointView;
		TextView titleView;
		TextView timeView;
		TextView contentView;
		public MessageViewHolder(View view) {
			super(view);
			redPointView = (ImageView)view.findViewById(R.id.image_redPoint);
			titleView = (TextView)view.findViewById(R.id.text_title);
			timeView = (TextView)view.findViewById(R.id.text_time);
			contentView = (TextView)view.findViewById(R.id.messageContent);
		}
	}

}
