/*
 * Starts the OSS upload service for one did after checking the network and the local zip file.
 * With no network the row gets status 2; with a missing or empty file it gets status 8. Either
 * case also shows a toast. Otherwise OSSUploadService is started with the did, file name, resume
 * progress, abort flag and detect type as extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.rennevel.aldalor.core.model.DFSBean;
import com.rennevel.aldalor.thridlib.oss.service.OSSUploadService;

import java.io.File;

/**
 * 上传开始类
 */
public class UploadStarter {

    /**
     * Prefixed to the start log line.
     */
    private static final String TAG = "arg";

    /**
     * Non-abortable form. needUploadVideo is passed on as the detect_type extra.
     */
    public static void startUpload(Context context, int did, int needUploadVideo, String zipPath,
                                   double zipProgress) {
        startUploadAbortable(context, did, needUploadVideo, zipPath, zipProgress, false);
    }

    public static void startUploadAbortable(Context context, int did, int needUploadVideo,
                                            String zipPath, double zipProgress, boolean abort) {
        Logger.log(TAG + " OSS上传开始了>>>>>>");
        if (NetworkUtil.isNetworkAvailable(context)) {

            //判断本地打包完成的文件是不是存在
            File file = new File(AppGlobals.INSPECTION_DIR + zipPath);
            // A directory at that path passes this check, because the empty-size test applies only
            // to regular files.
            if (!file.exists() || (file.exists() && file.isFile() && file.length() == 0)) {
                ToastUtil.show("文件不存在，请在管理界面重新打包上传", AppGlobals.getContext());

                DfsBeanManager bm = new DfsBeanManager();
                DFSBean bean = bm.findByDid(did);
                // UploadRecoveryManager's filter does not include status 8, so such rows are not
                // retried automatically.
                bean.setStatus(8);
                bm.update(bean);
                Logger.log("OSS上传 本地zip包不存在，请重新打包上传 上传中断>>>>>>");
            } else {
                Logger.log("OSS上传开始  启动DfsService>>>>>>");
                Intent serviceIntent = new Intent(context, OSSUploadService.class);
                serviceIntent.putExtra("DID", did);
                serviceIntent.putExtra("upload_filename", zipPath);
                serviceIntent.putExtra("upload_progress", zipProgress);
                serviceIntent.putExtra("upload_abort", abort);
                serviceIntent.putExtra("detect_type", needUploadVideo);
                context.startService(serviceIntent);
            }
        } else {
            ToastUtil.show("当前无网络，报告已保存，在网络恢复后在管理界面手动上传", AppGlobals.getContext());

            DfsBeanManager bm = new DfsBeanManager();
            DFSBean bean = bm.findByDid(did);
            // Status 2 is in UploadRecoveryManager's filter, so this did is re-queued on its next
            // scan.
            bean.setStatus(2);
            bm.update(bean);
            Logger.log("OSS上传 当前无网络 报告已保存 上传中断>>>>>>");
        }
    }
}
