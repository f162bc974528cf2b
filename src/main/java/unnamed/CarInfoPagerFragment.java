/*
 * Builds the car-info tab pager and sends camera image-save broadcasts on to whichever page is
 * currently showing. A not-exported receiver is registered in onCreate and unregistered in
 * onDestroy. It forwards the result only while the host's current tab is the first entry of
 * TAB_TITLES. The result is delivered by calling the page fragment's onActivityResult.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.module.detect.detectbegin.DetectingTabActivity;

/**
 * 基本信息 Tab Fragment，包含子Fragment标签
 */
public class CarInfoPagerFragment extends TabPagerFragment {

	@Override
	protected void setupPagerAdapter(TabPagerAdapter adapter) {
		String[] pageTitles = getResources().getStringArray(R.array.carinfo_viewpage_arrays);
		// Titles and classes are paired by index, so the title array must not have more than four
		// entries.
		Class[] clazz = {
				CarInfoFragment.class,
				CarBodyFragment.class,
				CarInsuranceFragment.class,
				CarOtherInfoFragment.class,
		};
		for (int i = 0; i < pageTitles.length; i++) {
			// Only the last tab is added with a null bundle and the extra false argument; every
			// other tab gets an empty Bundle.
			if (i == pageTitles.length - 1) { // 最后一个
				adapter.addTab(pageTitles[i], pageTitles[i], clazz[i], null, false);
			} else {
				Bundle bundle = new Bundle();
				adapter.addTab(pageTitles[i], pageTitles[i], clazz[i], bundle);
			}
		}
	}

	@Override
	protected void initData() {
		tabStrip.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Removes focus from the focused field inside the pager, so focus-loss listeners
				// such as those in CarInfoFragment commit their text when the page changes.
				viewPager.clearFocus();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	protected void initListeners() {
		
	}
	
	/** 将回传拍照结果传送给子Fragment */
	private void dispatchImageResult(Intent intent) {
	    if(getChildFragmentManager()!=null) {
            // The tag is built from the pager id and current index, and is used to look up the
            // page fragment that is on screen.
            String viewPagerAndItemIdentifier = makeSwitcherTag(viewPager.getId(), viewPager.getCurrentItem());
            Fragment currentTabFragment = getChildFragmentManager().findFragmentByTag(viewPagerAndItemIdentifier);
            if(currentTabFragment != null) {
                Logger.verbose("接收相机图片保存回调广播>>>>>"+currentTabFragment.getClass().getName());
                // Request 102 with result 10 falls into CarInfoFragment's default branch, which
                // hands the intent to its picture view.
                currentTabFragment.onActivityResult(102, 10, intent); // 接收广播
            }
        }
	}
	
	private ImageSaveReceiver imageSaveReceiver;

	class ImageSaveReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String flag = intent.getAction();
			// 相机拍照图片保存广播
			if ("com.rennevel.aldalor.CarInfoFragment.ImageSaveReceiver".equals(flag)) {
				// Forwards only while the first tab of the host is active; otherwise the broadcast
				// is dropped.
				if(getActivity() instanceof DetectingTabActivity){
					DetectingTabActivity activity = (DetectingTabActivity)getActivity();
					if(DetectingTabActivity.TAB_TITLES[0].equals(activity.getCurrentTab())){
						dispatchImageResult(intent);
					}
				}
			}
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so the receiver lives for the whole
        // life of the fragment.
        registerImageReceiver();
    }
	@Override
    public void onDestroy() {
        super.onDestroy();
        unregisterImageReceiver();
    }
	 
	 /**
     * 注册相机拍照广播
     */
	private void registerImageReceiver() {
      imageSaveReceiver = new ImageSaveReceiver();
      // RECEIVER_NOT_EXPORTED means only broadcasts from this app are delivered.
      getContext().registerReceiver(
              imageSaveReceiver,
              new IntentFilter("com.rennevel.aldalor.CarInfoFragment.ImageSaveReceiver"),
              Context.RECEIVER_NOT_EXPORTED);
  }
  /**
   * 注销相机拍照广播
   */
	private void unregisterImageReceiver () {
	  if (imageSaveReceiver != null) {
	      getContext().unregisterReceiver(this.imageSaveReceiver);
	      imageSaveReceiver = null;
	  }
  }
}
