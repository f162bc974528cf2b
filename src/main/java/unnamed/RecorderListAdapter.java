/*
 * Lists recorded audio entries with their name and length. Tapping a name plays the recording, and
 * tapping the delete button deletes it after confirmation. Deletion removes the database row by
 * path, the file on disk and the list entry, refreshes the list and then notifies the
 * RecorderDeleteListener.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.ResultRecorderModel;

import java.io.File;
import java.util.List;

/**
 * 录音条目列表adapter
 */
public class RecorderListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list passed in is held and changed in place, so a deletion here also removes the entry
     * from the caller's list.
     */
    private List<ResultRecorderModel> records;
    private RecorderDeleteListener listener;

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    public RecorderListAdapter(Context context, List<ResultRecorderModel> records, RecorderDeleteListener listener) {
        this.records = records;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public ResultRecorderModel getRecord(int position) {
        return records.get(position);
    }

    public void setRecords(List<ResultRecorderModel> models) {
        records = models;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RecorderViewHolder holder;
        if (convertView == null) {
            holder = new RecorderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recorder, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.item_name_tv);
            holder.tvLength = (TextView) convertView.findViewById(R.id.item_lenght_tv);
            holder.btnDelete = (Button) convertView.findViewById(R.id.item_delete_btn);
            convertView.setTag(holder);
        } else {
            holder = (RecorderViewHolder) convertView.getTag();
        }
        // Captured as final so the click handlers act on the record bound now, not on whatever a
        // recycled row shows later.
        final ResultRecorderModel record = records.get(position);
        holder.tvName.setText(record.getName());
        holder.tvLength.setText(record.getLengh());
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);

                deleteRecord(record);

            }
        });
        holder.tvName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);

                playRecord(record.getPath());

            }
        });

        return convertView;
    }

    /**
     * 删除录音文件
     *
     * @param record 录音 model
     */
    private void deleteRecord(final ResultRecorderModel record) {
        // The dialog is shown before resizeWidth is called, and nothing is deleted until its OK
        // listener runs.
        final TipsDialog dialog = new TipsDialog(context, "温馨提示", "确认删除\n" + record.getName() + "?");
        dialog.show();
        dialog.resizeWidth();
        dialog.setOkListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);

                // Deletes the database rows matched on the PATH column with this record's path,
                // before the file itself is touched.
                ResultRecorderDao dao = new ResultRecorderDao();
                dao.deleteWhere(new String[]{"PATH"}, record.getPath());

                File recordFile = new File(record.getPath());
                // The file is deleted only if it exists, so a missing file does not stop the row
                // and the list entry from being removed.
                if (recordFile.exists()) {
                    recordFile.delete();
                }
                // remove(Object) drops the first element equal to the record, and
                // notifyDataSetChanged redraws the rows before the listener hears of the deletion.
                records.remove(record);
                notifyDataSetChanged();
                dialog.dismiss();
                if (listener != null) {
                    listener.onDeleted();
                }
            }
        });
    }

    private void playRecord(String path) {
        Intent it = new Intent();
        // NEW_TASK lets startActivity work even when the context is not an Activity.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setAction(Intent.ACTION_VIEW);
        // The intent is passed to FileOpener with the file and the audio/x-wav type before it is
        // started.
        FileOpener.openFile(context, it, "audio/x-wav", new File(path), false);
        context.startActivity(it);
    }

    /**
     * 录音删除监听器
     *
     */
    public static interface RecorderDeleteListener {
        /**
         * 录音已删除
         */
        public void onDeleted();
    }

    class RecorderViewHolder {
        TextView tvName;
        TextView tvLength;
        Button btnDelete;
    }

}
