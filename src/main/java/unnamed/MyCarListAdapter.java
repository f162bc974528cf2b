/*
 * Lists MyCar records as rows showing the model name, a front image loaded through ImageLoader2,
 * an approval status label and an optional credit button. bindItem turns the numeric approval
 * status into Chinese text and shows a tips icon only for rejected cars. It also turns the credit
 * button type into the visibility of a button that opens the credit products page for that car.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.credit.model.MyCar;
import com.aldalor.netauction.zhichedai.activity.OutCreditProductsActivity;

import java.util.List;

/**
 * 我的车辆列表Adapter
 */
public class MyCarListAdapter extends BaseRecyclerAdapter<MyCar> {

    private LoadingDialog loadingDialog;
    private List<MyCar> cars;
    private Context context;
    private ImageLoader2 imageLoader;

    public MyCarListAdapter(Context context, List<MyCar> itemList, int layoutResId) {
        super(context, itemList);
        this.context = context;
        this.cars = itemList;
        loadingDialog = new LoadingDialog(context, R.style.CustomProgressDialog, null);
        // A single loader is created per adapter from the base class's adapterContext and shared
        // by all rows.
        imageLoader = ImageLoader2.create(adapterContext);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_listview_mycarlist, parent, false);
        return new CarViewHolder(itemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, MyCar myCar) {
        CarViewHolder carHolder = (CarViewHolder) holder;
        // Reads from cars by position rather than from the passed myCar, so both must refer to the
        // same list.
        final MyCar car = cars.get(position);
        carHolder.carName.setText(car.getCarModel());
        // default_item is passed for both drawable arguments, so a row shows that image until the
        // car picture is loaded.
        imageLoader.loadImage(car.getCarFrontImg(), carHolder.carImage, R.drawable.default_item, R.drawable.default_item);
        // Status codes outside 0, 1, 2, 8 and 9 keep this empty string. For example, code 5 shows
        // a blank status.
        String status = "";
        // The icon is hidden first because rows are recycled. Only status 2 makes it visible
        // again.
        carHolder.loanStatusIcon.setVisibility(View.GONE);
        if (car.getApprovalStatus() == 0) { //0待审核
            status = "待审核";
        } else if (car.getApprovalStatus() == 1) { //1审核通过
            status = "审核通过";
        } else if (car.getApprovalStatus() == 8) { //8待申请
            status = "待申请贷款";
        } else if (car.getApprovalStatus() == 9) { //9已申请
            status = "已申请贷款";
        } else if (car.getApprovalStatus() == 2) {  //2审核拒绝
            status = "审核拒绝";
            carHolder.loanStatusIcon.setVisibility(View.VISIBLE);
            carHolder.loanStatusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    String message = "该车辆审核不通过，无法申请贷款。";
                    // Shows the rejection explanation with an empty title and no extra callback.
                    DialogUtils.showApplyTipsDialog(context, "", message, null);
                }
            });
        }
        carHolder.loanStatusText.setText(status);
        // Button type 3 shows the button that opens the credit products page for this car, and
        // any other type hides it.
        if(car.getCreditButtonType() == 3) {
            carHolder.repayAdvanceButton.setVisibility(View.VISIBLE);
            carHolder.repayAdvanceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    // The listener captures this row's car, so the products page opens for the car
                    // that was tapped.
                    OutCreditProductsActivity.start(context, car);
                }
            });
        }else {
            carHolder.repayAdvanceButton.setVisibility(View.GONE);
        }
    }

    class CarViewHolder extends RecyclerView.ViewHolder {
        ImageView carImage;
        TextView carName;
        Button repayAdvanceButton;
        TextView loanStatusText;
        ImageView loanStatusIcon;

        public CarViewHolder(View view) {
            super(view);
            carImage = (ImageView) view.findViewById(R.id.car_img);
            carName = (TextView) view.findViewById(R.id.car_name);
            repayAdvanceButton = (Button) view.findViewById(R.id.btn_repay_advance);
            loanStatusText = (TextView) view.findViewById(R.id.tv_loan_status);
            loanStatusIcon = (ImageView) view.findViewById(R.id.tips_loan_status);
        }
    }
}
