/*
 * Binds a list of YanBaoCarData to RecyclerView rows. Each row shows an image, a name, a summary
 * line and a button that opens YanBaoBidActivity for that car. The base adapter calls
 * createItemViewHolder to inflate rows as CarViewHolder, and bindViewHolder to fill them with the
 * item at each position.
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
import com.aldalor.netauction.yanbao.activity.YanBaoBidActivity;
import com.aldalor.netauction.yanbao.data.YanBaoCarData;

import java.util.List;

public class YanBaoCarAdapter extends BaseRecyclerAdapter<YanBaoCarData> {

    private List<YanBaoCarData> items;
    private Context context;
    private LoadingDialog loadingDialog;
    private ImageLoader2 imageLoader;

    public YanBaoCarAdapter(Context context, List<YanBaoCarData> data,
                            int columnCount) {
        super(context, data);
        this.context = context;
        this.items = data;
        loadingDialog = new LoadingDialog(context, R.style.CustomProgressDialog, null);
        imageLoader = ImageLoader2.create(mContext);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder,
                               int position, YanBaoCarData item) {
        CarViewHolder carHolder = (CarViewHolder) holder;
        // Model and type are joined with no separator. The info line joins registration, mileage
        // and environment with slashes, so values A, B and C give "A/B/C".
        carHolder.carName.setText(item.getCarModel() + item.getCarType());
        carHolder.carInfo.setText(item.getCarRegist() + "/" + item.getCarMileage() + "/" + item.getCarEnv());
        // The default_item drawable is passed for both image arguments.
        imageLoader.loadImage(item.getDefaultImg(), carHolder.carImage, R.drawable.default_item, R.drawable.default_item);
        // A new listener is set on every bind, so a recycled row opens the car it shows now. The
        // item is captured from this call.
        carHolder.gotoBidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                YanBaoBidActivity.start(context,item);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent,
                                                        int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_yanbao_car_list, parent, false);
        return new CarViewHolder(view);
    }

    /**
     * Holds the four row views, looked up once per inflated row so that binding does not search
     * the layout again.
     */
    class CarViewHolder extends RecyclerView.ViewHolder {

        ImageView carImage;
        TextView carName;
        TextView carInfo;
        Button gotoBidButton;

        public CarViewHolder(View itemView) {
            super(itemView);
            carImage = (ImageView)itemView.findViewById(R.id.car_img);
            carName = (TextView)itemView.findViewById(R.id.car_name);
            gotoBidButton = (Button) itemView.findViewById(R.id.goto_yaobao_btn);
            carInfo = (TextView) itemView.findViewById(R.id.car_info_tv);
        }
    }
}
