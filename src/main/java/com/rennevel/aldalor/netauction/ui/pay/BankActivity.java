/*
 * Shows the banks the payment flow supports. The list is read from a JSON asset, and each row
 * shows a logo image loaded from assets. onCreate loads the list once through loadBanks and binds
 * it to a ListView through the inner adapter. The adapter reads the activity's banks field for its
 * count, its items and each row.
 */
package com.rennevel.aldalor.netauction.ui.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Bank;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

import unnamed.BankListTypeToken;

public class BankActivity extends BaseActionBarActivity {

    private List<Bank> banks;
    private ListView bankListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        setTitleBar("支持银行", 0, null, 0);
        banks = loadBanks();
        bankListView = (ListView) findViewById(R.id.bank_lv);
        bankListView.setAdapter(new BankListAdapter());
    }

    /**
     * Reads assets/bank.json in 4096-byte chunks into a byte stream and decodes it only at the
     * end. A multi-byte character split across a chunk border is therefore decoded whole.
     */
    private List<Bank> loadBanks() {
        InputStream is = null;
        StringBuffer buffer = new StringBuffer();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] input = new byte[4096];
        try {
            is = getAssets().open("bank.json");
            while (true) {
                int readed = is.read(input);
                if (readed == -1) {
                    break;
                }
                bytes.write(input, 0, readed);
            }
            // new String without a charset decodes with the platform default charset.
            buffer.append(new String(bytes.toByteArray()));
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            // The stream is closed in finally whether reading succeeded or failed. A read failure
            // is only printed, and parsing goes on with whatever text was collected.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
        }
        String json = buffer.toString();
        Gson gson = new Gson();
        // BankListTypeToken supplies the generic List<Bank> type, which a plain class literal
        // cannot express because of type erasure.
        Type type = new BankListTypeToken(this).getType();
        // Parsing goes through the NBSGsonInstrumentation wrapper around Gson.fromJson.
        List<Bank> banks = (List<Bank>) NBSGsonInstrumentation.fromJson(gson, json, type);
        return banks;
    }

    class BankListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return banks.size();
        }

        @Override
        public Object getItem(int i) {
            return banks.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id, since the list has no separate key.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Rows are recycled. A new row is inflated only when none is offered, and its child
            // views are looked up once and kept in a ViewHolder stored as the row's tag.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(BankActivity.this).inflate(R.layout.item_bank_layout, null);
                // Children are found by tag strings rather than ids, so the item layout must set
                // these tags.
                holder.logo = (ImageView) view.findViewWithTag("bankLogo");
                holder.name = (TextView) view.findViewWithTag("bankName");
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Bank bank = banks.get(i);
            InputStream is = null;
            try {
                is = getAssets().open("banklogo/" + bank.getLogo() + ".png");
                holder.logo.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeStream(is));
                is.close();
            } catch (IOException io) {
                io.printStackTrace();
            }
            holder.name.setText(bank.getName());
            return view;
        }

        class ViewHolder {
            ImageView logo;
            TextView name;
        }
    }
}
