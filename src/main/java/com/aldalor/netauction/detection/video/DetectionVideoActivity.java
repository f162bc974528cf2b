/*
 * Shows detection videos grouped by part category, one row per PartDectVideo with a label and a
 * three-column grid of thumbnails. start sorts the groups into a fixed category order and passes
 * them, with a source string, as intent extras. initViews reads both back and hands the list to
 * PartVideoAdapter. The source decides whether row labels are turned from category codes into
 * names, and it is also handed to each thumbnail adapter. Tapping a thumbnail plays that video
 * through a CarDetailPresenter.
 */
package com.aldalor.netauction.detection.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.DetectionVideos;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.CarDetailPresenter;
import unnamed.ItemSpacingDecoration;
import unnamed.TimingTracker;
import unnamed.TrackingKeys;
import unnamed.VideoThumbAdapter;

public class DetectionVideoActivity extends BaseActionBarActivity {
    private List<DetectionVideos.PartDectVideo> videos = new ArrayList<>();
    private RecyclerView recyclerView;
    private PartVideoAdapter adapter;
    private String source;
    private ProgressLayout progressLayout;

    public static void start(Activity context, List<DetectionVideos.PartDectVideo> detectionVideos, String source) {
        // A null caller returns without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DetectionVideoActivity.class);
        // sortByCategory always builds an ArrayList, so the Serializable cast holds. The source
        // string goes under the key "fromWitch", the same key initViews reads.
        intent.putExtra("detectionVideos", (Serializable) sortByCategory(detectionVideos));
        intent.putExtra("fromWitch", source);
        context.startActivity(intent);
    }

    /**
     * Builds the ordered list in five passes: pass i collects, in their original order, every
     * video whose categoryOrder equals i. Example: names "2", "4", "1" map to 2, 1, 0 and come out
     * as "1", "4", "2". A name outside "1" to "5" maps to -1, matches no pass and is left out of
     * the result.
     */
    private static List<DetectionVideos.PartDectVideo> sortByCategory(List<DetectionVideos.PartDectVideo> videos) {
        List<DetectionVideos.PartDectVideo> sortedList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            for (DetectionVideos.PartDectVideo video : videos) {
                if (i == categoryOrder(video.getName())) {
                    sortedList.add(video);
                }
            }
        }
        return sortedList;
    }

    /**
     * Maps category codes to display positions: "1" comes first, then "4", "2", "3" and "5". Any
     * other code gets -1.
     */
    private static int categoryOrder(String category) {
        switch (category) {
            case "1":
                return 0;
            case "2":
                return 2;
            case "3":
                return 3;
            case "4":
                return 1;
            case "5":
                return 4;
            default:
                return -1;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // start timing
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_video_layout);
        setTitleBar("检测视频", 0, null, 0);
        initViews();
        // The timing started before super.onCreate is stopped only after the views are set up, so
        // it covers layout inflation and adapter setup.
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        // Both extras are written by start. The list is read back through an unchecked cast.
        videos = (List<DetectionVideos.PartDectVideo>) getIntent().getSerializableExtra("detectionVideos");
        source = getIntent().getStringExtra("fromWitch");

        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        // Content is shown at once because the data arrives complete in the intent and nothing is
        // loaded here.
        progressLayout.showContent();

        recyclerView = (RecyclerView) findViewById(R.id.detc_recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PartVideoAdapter(this, videos);
        recyclerView.setAdapter(adapter);
    }


    private void playVideo(DetectionVideos.DectVideoItem videoItem) {
        // A new presenter is built for each tap and handed the clicked item to play.
        new CarDetailPresenter(this, this).playDetectionVideo(videoItem);
    }


    class PartVideoAdapter extends BaseRecyclerAdapter<DetectionVideos.PartDectVideo> {

        public PartVideoAdapter(Context context, List<DetectionVideos.PartDectVideo> list) {
            super(context, list);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, DetectionVideos.PartDectVideo video) {
            if (viewHolder instanceof PartVideoViewHolder) {
                PartVideoViewHolder holder = (PartVideoViewHolder) viewHolder;
                // Only the "CarDetailActivityNew2" source turns the code into a category label;
                // otherwise the name is shown as it stands. TextUtils.equals also accepts a null
                // source, which then takes the else branch.
                if (TextUtils.equals(source, "CarDetailActivityNew2")) {
                    holder.labelView.setText(getCategoryName(video.getName()));
                } else {
                    holder.labelView.setText(video.getName());
                }
                holder.videoList.setHasFixedSize(true);
                // A fresh thumbnail adapter with its own click listener is created on every bind,
                // so a recycled row always shows the current group's videos.
                VideoThumbAdapter adapter = new VideoThumbAdapter(DetectionVideoActivity.this, video.getVideos(), source);
                holder.videoList.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<DetectionVideos.DectVideoItem>() {
                    @Override
                    public void onItemClick(View view, int position, DetectionVideos.DectVideoItem item) {
                        playVideo(item);
                    }

                    @Override
                    public boolean onItemLongClick(View view, int position, DetectionVideos.DectVideoItem item) {
                        // Returning false leaves long clicks unhandled.
                        return false;
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detection_part_video_layout, parent, false);
            PartVideoViewHolder viewHolder = new PartVideoViewHolder(view);
            return viewHolder;
        }

        /**
         * Returns an empty string for any code other than "1" to "5", which leaves the label
         * blank.
         */
        private String getCategoryName(String category) {
            String result = "";
            switch (category) {
                case "1": // 骨架
                    result = "骨架";
                    break;
                case "2": // 外观
                    result = "外观";
                    break;
                case "3": // 内饰
                    result = "内饰";
                    break;
                case "4": // 机舱
                    result = "机舱";
                    break;
                case "5": // 底盘
                    result = "底盘";
                    break;
            }
            return result;
        }

        class PartVideoViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

            TextView labelView;
            RecyclerView videoList;

            public PartVideoViewHolder(View view) {
                super(view);
                labelView = (TextView) view.findViewById(R.id.tv_video_label_item);
                videoList = (RecyclerView) view.findViewById(R.id.recyclerView_video_item);
                // The grid and the spacing decoration are set up once per holder. Adding the
                // decoration in onBindViewHolder would stack another 5dp of spacing on every
                // rebind.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(DetectionVideoActivity.this, 3);
                videoList.addItemDecoration(new ItemSpacingDecoration(AppUtils.dpToPx(getResources(), 5)));
                videoList.setLayoutManager(gridLayoutManager);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-tracking start here is paired with the end call in onPause for the same page
        // name.
        AppUtils.trackPageStart(TrackingKeys.PageNames.INSPECTION_VIDEO_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.trackPageEnd(TrackingKeys.PageNames.INSPECTION_VIDEO_PAGE);
    }
}
