/*
 * Renders order items into recycled rows through a ViewHolder. It fills the fields common to all
 * items, then branches on the runtime class. Auction rows show the buyer's bid and a start or end
 * time chosen by type; Bidden rows show the bid and a reward note. The view type keeps collected
 * and uncollected rows in separate recycling pools. Items of any other subclass leave the price
 * and time views as the recycled row had them.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Auction;
import com.rennevel.aldalor.netauction.bean.Bidden;
import com.rennevel.aldalor.netauction.bean.OrderBase;
import com.rennevel.aldalor.netauction.framework.FinalAdapter;
import com.rennevel.aldalor.netauction.framework.FinalBitmap;

import java.util.List;

/**
 * 旧版车辆列表（ListView）：车图、车型、年份/里程/城市、等级/排放、价格和时间。
 * type 为 501 等待竞拍、502 正在竞拍、3 我的关注（按车的状态显示开拍或结束时间）、2 出价记录。
 * 已收藏的车行类型为 1（侧滑菜单据此显示“取消收藏”），其余为 0。图片模式为“无图”时不显示车图。
 */
public class OrderListAdapter<T extends OrderBase> extends FinalAdapter<T> {

    /**
     * Fixed at construction and read only for Auction rows, to pick the start or end time.
     */
    private final int type;

    public OrderListAdapter(Context context, List<T> items, int type) {
        super(items, context);
        this.type = type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null flag counts as not collected; any non-zero value, not just 1, marks the row
        // collected.
        Integer collected = getItem(position).getIscollection();
        return collected != null && collected != 0 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_auction, parent, false);
            holder = new ViewHolder();
            holder.carImage = (ImageView) convertView.findViewById(R.id.image_car);
            holder.titleText = (TextView) convertView.findViewById(R.id.text_carmodel);
            holder.infoText = (TextView) convertView.findViewById(R.id.text_carinfo);
            holder.gradeText = (TextView) convertView.findViewById(R.id.text_grade);
            holder.priceText = (TextView) convertView.findViewById(R.id.text_price);
            holder.timeText = (TextView) convertView.findViewById(R.id.text_time);
            holder.collectText = (TextView) convertView.findViewById(R.id.text_collect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        T item = getItem(position);

        // Hidden when picture mode is 3 or there is no thumbnail URL. The else branch sets VISIBLE
        // again because a recycled row may have been hidden.
        if (AppSettings.getPictureMode(context) == 3 || TextUtils.isEmpty(item.getMinphoto())) {
            holder.carImage.setVisibility(View.GONE);
        } else {
            holder.carImage.setVisibility(View.VISIBLE);
            FinalBitmap.create(context).display(holder.carImage, item.getMinphoto());
        }
        holder.titleText.setText(item.getCarmodel());
        holder.infoText.setText(join(item.getYm(), item.getMileage() == null ? null : item.getMileage() + "万公里", item.getCity()));
        // The grade gets its label prefix only when present, so a row without a grade shows just
        // the env value or nothing.
        holder.gradeText.setText(join(item.getGrade() == null ? null : "等级 " + item.getGrade(), item.getEnv()));
        holder.collectText.setText("已收藏");
        // Recomputed on each bind so a recycled row cannot keep the label of the item it showed
        // before.
        holder.collectText.setVisibility(getItemViewType(position) == 1 ? View.VISIBLE : View.GONE);

        if (item instanceof Auction) {
            Auction auction = (Auction) item;
            // bidprice is the buyer's own price in 元 (0 before a bid), as the older detail page reads it
            holder.priceText.setText(auction.getBidprice() > 0 ? "我的出价：" + AppUtils.formatPrice(auction.getBidprice() / 10000) + "万" : "暂无出价");
            // The start time is shown for the waiting list and, in the followed list, for cars
            // whose status is 501; every other case shows the end time.
            boolean waiting = type == 501 || (type == 3 && auction.getStatus() == 501);
            holder.timeText.setText(waiting ? "开拍：" + nullToEmpty(auction.getStarttime()) : "结束：" + nullToEmpty(auction.getEndtime()));
            holder.timeText.setVisibility(View.VISIBLE);
        } else if (item instanceof Bidden) {
            Bidden bidden = (Bidden) item;
            // Bidden's bidprice is formatted as is, with no division by 10000, and shown with the
            // 万 suffix.
            holder.priceText.setText("我的出价：" + AppUtils.formatPrice(bidden.getBidprice()) + "万");
            holder.timeText.setText("有出价奖励资格");
            // The note shows only when firstbid is the string "1"; null or any other value hides
            // it.
            holder.timeText.setVisibility("1".equals(bidden.getFirstbid()) ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    /**
     * Keeps a label from being followed by the text null when a time is missing.
     */
    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * Joins the non-empty parts with " | ", so no separator is doubled or left dangling. For
     * example, ("A", null, "B") gives "A | B", and input that is all empty gives "".
     */
    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append(" | ");
                }
                text.append(part);
            }
        }
        return text.toString();
    }

    static class ViewHolder {
        ImageView carImage;
        TextView titleText;
        TextView infoText;
        TextView gradeText;
        TextView priceText;
        TextView timeText;
        TextView collectText;
    }
}
