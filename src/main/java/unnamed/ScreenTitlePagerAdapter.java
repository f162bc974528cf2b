/*
 * Builds one tab header view per Screen for a pager, choosing what each header shows from the
 * adapter mode and the screen's auction type. Mode 2 shows the name with the screen total; other
 * modes branch on auction type to hide the countdown, add a rules icon that opens the rule page,
 * or attach a countdown listener that reports the expired position. Titles come from the screen
 * names, and mode 3 replaces one specific name with a fixed label.
 */
package unnamed;

import androidx.viewpager.widget.PagerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.Screen;
import com.aldalor.netauction.core.widget.CountView;

import java.util.List;

public class ScreenTitlePagerAdapter extends PagerAdapter {

    private List<Screen> screens;
    private Context context;
    private int mode;
    /**
     * Told when a header's countdown finishes; only the last branch of instantiateItem registers a
     * clock listener, and nothing is reported while this is null.
     */
    private OnItemExpiredListener listener;

    public ScreenTitlePagerAdapter(List<Screen> screens, Context context, int mode) {
        this.screens = screens;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return screens == null ? 0 : screens.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_viewpager_title, null);

        TextView tvTitle = (TextView) v.findViewById(R.id.tv_tab_title);
        final TextView tvDesc = (TextView) v.findViewById(R.id.tv_timeCount_desc);
        final CountView countView = (CountView) v.findViewById(R.id.tv_timeCount);

        final Screen screen = screens.get(position);

        ImageView iv_icon = (ImageView) v.findViewById(R.id.iv_icon);

        //If Screen is new, show new tag
        ImageView ivActivityNew = (ImageView) v.findViewById(R.id.iv_activity_new);
        ivActivityNew.setVisibility(screen.getIsNew() == 1 ? View.VISIBLE : View.GONE);

        //counter tv_timeCount_desc tv_tab_title settings.
        if(mode == 2) {
            countView.setVisibility(View.VISIBLE);
            tvDesc.setVisibility(View.VISIBLE);
            // The description shows the screen's total followed by a fixed suffix and is centred
            // horizontally within its RelativeLayout parent.
            tvDesc.setText(screen.getTotal() + "辆");
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) tvDesc.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            countView.setVisibility(View.GONE);
            tvTitle.setText(screen.getName());
        } else {
            // Auction types 2 and 3, as tested by isSpecialType, stop the countdown and clear its
            // listener, so no expiry is reported for them.
            if(isSpecialType(screen)) {
                countView.setVisibility(View.GONE);
                tvDesc.setVisibility(View.GONE);
                countView.stop();
                countView.setClockListener(null);
                tvTitle.setText(getPageTitle(position));
            } else if(screen.getAuctionType() == 999) {
                countView.setVisibility(View.GONE);
                tvDesc.setVisibility(View.GONE);
                tvTitle.setText(getPageTitle(position));
            } else if(screen.getAuctionType() == 1000) {
                countView.setVisibility(View.GONE);
                tvDesc.setVisibility(View.GONE);
                tvTitle.setText(screen.getName());
                tvTitle.setTextColor(context.getResources().
                        getColorStateList(R.color.tablayout_item_selector2));
                iv_icon.setVisibility(View.VISIBLE);
                iv_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        if(!TextUtils.isEmpty(screen.getRuleUrl())) {
                            WebActivity.startWithTitle(context, screen.getRuleUrl(), "竞拍规则");
                        }
                    }
                });
            } else {
                countView.setVisibility(View.GONE);
                tvDesc.setVisibility(View.GONE);
                tvTitle.setText(screen.getName());
                tvTitle.setTextColor(context.getResources().
                        getColorStateList(R.color.tablayout_item_selector2));
                // Every other type gets a clock listener that passes this header's position, fixed
                // when the view was built, to the expiry listener when the countdown finishes.
                countView.setClockListener(new CountView.ClockListener() {
                    @Override
                    public void onNearlyFinished() {

                    }

                    @Override
                    public void onCountdownFinished() {
                        if(listener != null) {
                            listener.onItemExpired(position);
                        }
                    }
                });
            }
        }

        // Runs after all branches, so in mode 3 this fixed label wins over any title set above.
        if(mode == 3 && "寄卖".equals(screen.getName())) {
            tvTitle.setText("个人车源");
        }

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty list gives an empty title rather than an exception.
        if(screens == null || screens.size() == 0) {
            return "";
        } else {
            return getTitle(screens.get(position));
        }
    }

    private boolean isSpecialType(Screen screen) {
        return (screen.getAuctionType() == 2
                || screen.getAuctionType() == 3);
    }

    /**
     * Returns a copy of the screen's name, or an empty string for a null screen.
     */
    private String getTitle(Screen screen) {
        if(screen != null) {
            return new StringBuilder(screen.getName()).toString();
        }
        return "";
    }

    /**
     * Only replaces the list; the caller must call notifyDataSetChanged for the pager to pick up
     * the change.
     */
    public void setScreens(List<Screen> screens) {
        this.screens = screens;
    }

    /**
     * position is the adapter position the header had when it was created.
     */
    public interface OnItemExpiredListener {
        void onItemExpired(int position);
    }
}
