/*
 * Binds the four extra row views of a yan bao order holder to their layout ids and releases them
 * again. The constructor looks up each id inside the inflated row and stores the typed view on the
 * holder. unbind later clears those fields and the holder reference.
 */
package com.aldalor.netauction.yanbao.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class MyYanBaoOrderAdapter$MyYanBaoOrderViewHolder_ViewBinding implements Unbinder {
    private MyYanBaoOrderAdapter.MyYanBaoOrderViewHolder target;

    @UiThread
    public MyYanBaoOrderAdapter$MyYanBaoOrderViewHolder_ViewBinding(MyYanBaoOrderAdapter.MyYanBaoOrderViewHolder target, View source) {
        // The holder is kept so that unbind can find the same object again after binding.
        this.target = target;

        target.ivExpire = ViewFinder2.findRequiredViewAsType(source, R.id.iv_expire, "field 'ivExpire'", ImageView.class);
        target.tvYanBaoTip = ViewFinder2.findRequiredViewAsType(source, R.id.tv_yan_bao_tip, "field 'tvYanBaoTip'", TextView.class);
        target.tvContinueBuy = ViewFinder2.findRequiredViewAsType(source, R.id.tv_continue_buy, "field 'tvContinueBuy'", TextView.class);
        target.tvCancelOrder = ViewFinder2.findRequiredViewAsType(source, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local and then nulled, so a second call to unbind returns at
        // the null check instead of clearing the fields again.
        MyYanBaoOrderAdapter.MyYanBaoOrderViewHolder target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        // Nulling the view fields keeps the holder from holding on to the row's views after
        // unbinding.
        target.ivExpire = null;
        target.tvYanBaoTip = null;
        target.tvContinueBuy = null;
        target.tvCancelOrder = null;
    }
}
