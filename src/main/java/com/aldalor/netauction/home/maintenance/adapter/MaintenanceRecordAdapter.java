/*
 * Lists maintenance-report records in a RecyclerView, one row per MaintenanceList.Maintenance. For
 * each row, bindViewHolder sets the brand logo, title, VIN and report date, and shows the action
 * buttons by status. In mode 1 it also shows a date header on the first row of each date group,
 * found through getDateAt and indexOfDate. Tapping tv_look_report opens a report page in
 * TicketsWebActivity. Tapping tv_reinquire starts a new query in ConfirmQueryActivity with the
 * record's engine number and VIN.
 */
package com.aldalor.netauction.home.maintenance.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.activity.TicketsWebActivity;
import com.aldalor.netauction.core.model.MaintenanceList;
import com.aldalor.netauction.home.maintenance.activity.ConfirmQueryActivity;
import com.aldalor.netauction.home.maintenance.activity.MaintenanceRecordActivity;

import java.util.List;

import unnamed.ApiUrls;
import unnamed.BaseRecyclerAdapter;
import unnamed.ClickTracker;
import unnamed.ImageLoader2;
import unnamed.TextFormatter;

public class MaintenanceRecordAdapter extends BaseRecyclerAdapter<MaintenanceList.Maintenance> {

  /**
   * Created once per adapter from the base class's context and reused for every row's logo.
   */
  private final ImageLoader2 imageLoader;
  //0-无类型 1-带字母标签
  private int mode = 0;

  public MaintenanceRecordAdapter(Context context, List<MaintenanceList.Maintenance> list, int mode) {
    super(context, list);
    this.mode = mode;
    imageLoader = ImageLoader2.create(this.context);
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder holder, final int position,
      final MaintenanceList.Maintenance item) {
    ViewHolder vh = (ViewHolder) holder;
    // In mode 1 a row gets the header when it is the first index carrying its date. For dates
    // ["A","A","B"], rows 0 and 2 show headers and row 1 shows the spacer. A row with an empty
    // date never matches, because indexOfDate skips empty dates and returns -1.
    if (mode == 1) {
      if (position == indexOfDate(getDateAt(position))) {
        vh.tvLetter.setVisibility(View.VISIBLE);
        vh.tvLetter.setText(readDate(position));
        vh.vSpace.setVisibility(View.GONE);
      } else {
        vh.tvLetter.setVisibility(View.GONE);
        vh.vSpace.setVisibility(View.VISIBLE);
      }
    } else {
      // Other modes show no header, and the spacer is hidden only above the first row.
      vh.tvLetter.setVisibility(View.GONE);
      if (position == 0) {
        vh.vSpace.setVisibility(View.GONE);
      } else {
        vh.vSpace.setVisibility(View.VISIBLE);
      }
    }
    imageLoader.loadImage(item.getBrandLogo(), vh.ivCarIcon, R
        .drawable.default_item, R.drawable.default_item);
    vh.tvCarTitle.setText(item.getCarTitle());
    vh.tvLookReport.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClickTracker.logViewClick(v);
        // Builds the report URL from ApiUrls.maintenanceSearchUrl plus isHeader=2 and the record's
        // maintainBuyId.
        String url = ApiUrls.maintenanceSearchUrl;
        url = TextFormatter.appendParam(url, "isHeader", "2");
        url = TextFormatter.appendParam(url, "maintenanceId", item.getMaintainBuyId());
        TicketsWebActivity.start(context, url, true);
      }
    });
    vh.tvReinquire.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClickTracker.logViewClick(v);
        // In mode 1, the hosting MaintenanceRecordActivity is finished before the query screen
        // opens. The cast below requires the context to be an Activity, or it throws
        // ClassCastException.
        if(mode == 1 && context instanceof MaintenanceRecordActivity){
          ((MaintenanceRecordActivity) context).finish();
        }
        ConfirmQueryActivity.start(((Activity) context), ConfirmQueryActivity.buildArguments("",
            "", item.getEngineNo(), item.getVin(), "", "1"));
      }
    });
    vh.tvCarTitle.setText(item.getCarTitle());
    vh.tvCarVin.setText("车架号：" + item.getVin());
    vh.tvReportDate.setText("报告生成日期：" + item.getReportTime());
    //0-提交审批 1-重新查询 2-已出报告
    if (item.getStatus() == 0) {
      vh.tvReinquire.setVisibility(View.GONE);
      vh.tvLookReport.setVisibility(View.GONE);
    } else if (item.getStatus() == 1) {
      vh.tvReinquire.setVisibility(View.VISIBLE);
      vh.tvLookReport.setVisibility(View.GONE);
    } else if (item.getStatus() == 2) {
      vh.tvReinquire.setVisibility(View.VISIBLE);
      vh.tvLookReport.setVisibility(View.VISIBLE);
    } else {
      // Unknown status codes hide both buttons, the same as status 0.
      vh.tvReinquire.setVisibility(View.GONE);
      vh.tvLookReport.setVisibility(View.GONE);
    }
    // An empty status text makes tvStatus INVISIBLE rather than GONE, so it still holds its space
    // in the row. Status 0 text gets one colour and every other status another.
    if (!TextUtils.isEmpty(item.getStatusinfo())) {
      vh.tvStatus.setVisibility(View.VISIBLE);
      vh.tvStatus.setText(item.getStatusinfo());
      if (item.getStatus() == 0) {
        vh.tvStatus.setTextColor(0xFF0097E0);
      } else {
        vh.tvStatus.setTextColor(0xFF666666);
      }
    } else {
      vh.tvStatus.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ViewHolder holder = new ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_list_maintenace_record, parent, false));
    return holder;
  }

  public String getDateAt(int pos) {
    return readDate(pos);
  }

  /**
   * Scans from index 0 on every call, so each header check costs O(n) per bound row. Returns the
   * first index whose non-empty date equals the given date, or -1 if none does.
   */
  public int indexOfDate(String date) {
    for (int i = 0; i < getItemCount(); i++) {
      String dateStr = readDate(i);
      if (!TextUtils.isEmpty(dateStr) && TextUtils.equals(date, dateStr)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Reads from the base class's dataList, so position must be within its bounds.
   */
  private String readDate(int position) {
    return dataList.get(position).getDate();
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(com.rennevel.aldalor.R.id.tv_letter)
    TextView tvLetter;
    @BindView(R.id.iv_car_icon)
    ImageView ivCarIcon;
    @BindView(R.id.tv_car_title)
    TextView tvCarTitle;
    @BindView(R.id.tv_car_vin)
    TextView tvCarVin;
    @BindView(R.id.tv_report_date)
    TextView tvReportDate;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_look_report)
    TextView tvLookReport;
    @BindView(R.id.tv_reinquire)
    TextView tvReinquire;
    @BindView(R.id.v_space)
    View vSpace;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
