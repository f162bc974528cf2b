/*
 * A list screen for one auction hall with a fixed filter type and hall type, built on the shared
 * auction list fragment. During onCreate it sets its layout, screen manager and page tag, and
 * registers a local broadcast receiver that reloads or re-applies the list from outside events.
 * When its views are built it styles the header, adds a floating add-menu plus a full-screen mask
 * to the activity's content frame, and then starts the first load. Lifecycle callbacks show and
 * hide the floating button, and onDestroy takes both added views back out of the activity and
 * unregisters the receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.module.detect.detectbegin.DetectingTabActivity;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.ImportCarActivity;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.ManageCarActivity;
import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.pathmenu.FloatingActionButton;

public class CheYunbaoFragment extends AuctionListFragment4 {

    private FloatingActionButton floatingButton;
    private View maskView;
    private String tabVersion;

    private LocalBroadcastHelper broadcastHelper;
    private BroadcastReceiver refreshReceiver;

    /**
     * Factory that returns a new instance with an empty argument Bundle; despite the name it
     * touches no top bar.
     */
    public static CheYunbaoFragment updateTopBar() {
        CheYunbaoFragment cheYunbaoFragment = new CheYunbaoFragment();
        Bundle bundle = new Bundle();
        cheYunbaoFragment.setArguments(bundle);
        return cheYunbaoFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the layout resource is already set while the parent's
        // creation runs.
        layoutRes = R.layout.fragment_auction_cheyunbao;
        super.onCreate(savedInstanceState);
        screenManager = new ScreenManager(this);
        fragmentTag = TrackingKeys.PageNames.CAR_YUNBAO;

        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // fragment, not just while it is visible.
        registerReceivers();
    }

    private void registerReceivers() {
        broadcastHelper = LocalBroadcastHelper.getInstance(getActivity());
        // The two refresh actions re-run the request with the current filter; the city action
        // hands the whole intent to applyIntentResult.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (intent == null) return;
                String action = intent.getAction();
                switch (action) {
                    case "com.aldalor.netauction.auction_list_refresh":
                    case "e_auction_list_follow":
                        // 刷新
                        dispatchRequest(getCurrentCondition());
                        break;
                    case "auction_cheyunbao_update_list_after_set_current_cities":
                        applyIntentResult(intent);
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aldalor.netauction.auction_list_refresh");
        filter.addAction("e_auction_list_follow");
        filter.addAction("auction_cheyunbao_update_list_after_set_current_cities");
        // The filter must list the same three actions the switch handles, or the receiver never
        // sees the missing ones.
        broadcastHelper.register(refreshReceiver, filter);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews(View v) {
        // Base views must exist before the condition fragment is tagged, and the first load via
        // refreshData runs last, after the header and floating menu are set up.
        super.initViews(v);
        conditionFragment.setPageTag("CheYunBaoFragment");
        v.findViewById(R.id.iv_shadow).setBackgroundResource(R.drawable.bg_shadow);
        initContent(v);
        initFloatingMenu();
        refreshData();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void applyCondition(CarSearchFilter localCondition) {
        // Sends the filter to the screen manager with the fixed arguments 1 and 10 instead of
        // loading the list directly.
        screenManager.requestScreens(1, 10, localCondition);
    }

    @Override
    protected void initContent(View v) {
        // Replaces the parent's header setup without calling super: the edit row is hidden, the
        // city label gets a dropdown arrow and the back button closes the activity.
        v.findViewById(R.id.appbar_layout).setBackgroundColor(getResources().getColor(R.color.white));
        LinearLayout edit_ll = (LinearLayout) v.findViewById(R.id.edit_ll);
        edit_ll.setVisibility(View.GONE);

        cityView = (TextView) v.findViewById(R.id.leftButton1);
        cityView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.city_select_arrow, 0);

        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        tvTitle.setText("车云宝");
        tvTitle.setVisibility(View.VISIBLE);
        final TextView iv_action_back = (TextView) v.findViewById(R.id.ib_action_back);
        iv_action_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back_blcak, 0, 0, 0);
        iv_action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // The activity can be null once the fragment is detached, so finish is only called
                // when one is attached.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    protected boolean isSearchMode() {
        // Reads a static flag shared by every list fragment, so search mode follows whichever
        // screen last set hasChange to 1.
        return (BaseListFragmentImpl.hasChange==1);
    }

    @Override
    public void onAuctionCarsLoaded(Result<AuctionCarList> result) {
        // The tab version is saved before the parent handles the result, so it is already current
        // during that handling.
        tabVersion = result.getResultData().getTabVersion();
        super.onAuctionCarsLoaded(result);
    }

    private void initFloatingMenu() {
        // The mask goes into the activity's content frame, above the whole window, not into the
        // fragment's own layout.
        frameLayout = (FrameLayout) getActivity().getWindow().findViewById(android.R.id.content);
        final ImageButton maskButton = new ImageButton(getActivity());
        maskButton.setBackgroundResource(R.drawable.bg_gray_mask);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(maskButton, params);
        maskView = maskButton;
        // Hidden until the menu opens; the state listener below is what shows and hides it.
        maskButton.setVisibility(View.GONE);
        maskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Tapping the dimmed area clicks the floating button, which toggles the menu; the
                // close callback then hides the mask again.
                floatingButton.performClick();
            }
        });
        ImageView icon = new ImageView(getContext());
        icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_menu_add));

        floatingButton = new FloatingActionButton.Builder(getContext()).setContentView(icon).setBackgroundDrawable(null).build();
        // Assumes the button's layout params are margin params; the 72dp bottom margin lifts it
        // off the bottom of the screen.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) floatingButton.getLayoutParams();
        marginLayoutParams.bottomMargin = AppUtils.dpToPx(getResources(), 72);
        MenuBuilder floatingMenu = new MenuBuilder(getContext());
        floatingMenu.addItem(createMenuItem(R.drawable.icon_add_r2r_car, "新增车辆"))
                .addItem(createMenuItem(R.drawable.icon_not_shelves, "从未上架发布"))
                .addItem(createMenuItem(R.drawable.icon_add_myorder, "从我的订单发布"));
        floatingMenu.attachTo(floatingButton, null);
        floatingMenu.setOnItemClickListener(new MenuBuilder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                Intent intent;
                // Positions follow the order of addItem above: 0 opens the detection screen with
                // car type 0, 1 and 2 open the two import screens with this fragment and an empty
                // string.
                switch (pos) {
                    case 0:
                        intent = new Intent(getActivity(), DetectingTabActivity.class);
                        intent.putExtra("key_car_type", 0);
                        startActivity(intent);
                        break;
                    case 1:
                        ManageCarActivity.start(getActivity(), CheYunbaoFragment.this, "");
                        break;
                    case 2:
                        ImportCarActivity.start(getActivity(), CheYunbaoFragment.this, "");
                        break;
                    default:
                        break;
                }
            }
        });
        floatingMenu.setStateChangeListener(new PathMenu.StateChangeListener() {
            @Override
            public void onMenuOpened(PathMenu menu) {
                maskButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuClosed(PathMenu menu) {
                maskButton.setVisibility(View.GONE);
            }
        });
    }

    private View createMenuItem(int iconRes, String text) {
        // Inflated with no parent, so the menu owns each item view once attached.
        View view = View.inflate(getContext(), R.layout.menu_path_layout, null);
        ImageView iv_menu_icon = (ImageView) view.findViewById(R.id.iv_menu_icon);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        iv_menu_icon.setImageResource(iconRes);
        tv_content.setText(text);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null-checked because onDestroy clears the button; it is shown only while the fragment is
        // resumed and hidden again in onPause.
        if (floatingButton != null) {
            floatingButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (floatingButton != null) {
            floatingButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // The mask was added to the activity's content view and would outlive this fragment there,
        // so it is removed explicitly.
        if (maskView != null && maskView.getParent() instanceof ViewGroup) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        }
        maskView = null;
        if (floatingButton != null && floatingButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatingButton.getParent()).removeView(floatingButton);
        }
        floatingButton = null;
        // Detaches the screen manager with a fixed string key, then releases the tab layout and
        // the receiver before the parent tears down.
        screenManager.detach("CheYunbaoPresenterImpl");
        if (tabLayout != null) {
            tabLayout.release();
        }
        if (refreshReceiver != null) {
            broadcastHelper.unregister(refreshReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void showLoading(boolean active) {
    }

    /**
     * 筛选类型
     *
     * @return 2：车云宝
     */
    @Override
    protected int getFilterType() {
        return 2;
    }

    /**
     * 大厅类型
     *
     * @return "cheyunbao"
     */
    @Override
    protected String getHallType() {
        return "cheyunbao";
    }
}
