package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.model.Message;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.framework.FinalAdapter;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MessageActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 旧版消息列表（ListView）：标题、发布日期和内容。编号大于 MessageActivity.lastMaxId（上次看过的最大
 * 消息编号）的消息为未读，带红点、颜色较深。
 */
public class MessageRecordAdapter extends FinalAdapter<Message> {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public MessageRecordAdapter(List<Message> messages, Context context) {
        super(messages, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_message, parent, false);
            holder = new ViewHolder();
            holder.redPointView = (ImageView) convertView.findViewById(R.id.image_redPoint);
            holder.titleView = (TextView) convertView.findViewById(R.id.text_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.text_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.messageContent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Message message = getItem(position);
        boolean unread = message.getId() > MessageActivity.lastMaxId;
        String color = unread ? "#494949" : "#747474";
        holder.redPointView.setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
        holder.titleView.setText(message.getTitle() == null ? "" : Html.fromHtml(message.getTitle()));
        holder.titleView.setTextColor(Color.parseColor(color));
        holder.timeView.setText(dateFormat.format(new Date(message.getPubTime())));
        holder.contentView.setText(TextUtils.isEmpty(message.getContent()) ? ""
                : Html.fromHtml("<html><body text=\"" + color + "\">" + message.getContent() + "</body></html>"));
        return convertView;
    }

    static class ViewHolder {
        ImageView redPointView;
        TextView titleView;
        TextView timeView;
        TextView contentView;
    }
}
