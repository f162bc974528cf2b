/*
 * Singleton that rescans the DFS table for rows with status -1, 2, 1 or 9 and picks them up again.
 * Rows at -1 or 2 are reset to 0 and handed to UploadStarter once more. Rows at 1 or 9 get their
 * VIS notification resent through a VisNotifier that has no listener. A checking flag stops a
 * second call from starting while a scan is running.
 */
package unnamed;

import com.rennevel.aldalor.core.model.DFSBean;

import java.util.List;

/**
 * 断点续传服务 根据数据库DFS表数据自动处理上传中断的检测单
 */
public class UploadRecoveryManager {

    public static final String TAG = "ara";
    /**
     * Double-checked locking; volatile makes other threads see the instance only once it is fully
     * constructed.
     */
    private static volatile UploadRecoveryManager instance;
    private volatile boolean checking = false;
    private DfsBeanManager dbHelper;
    private VisNotifier visNotifier;

    private UploadRecoveryManager() {
        this.dbHelper = new DfsBeanManager();
        this.visNotifier = new VisNotifier(null);
    }

    public static UploadRecoveryManager getInstance() {
        if (instance == null) {
            synchronized (UploadRecoveryManager.class) {
                if (instance == null) {
                    instance = new UploadRecoveryManager();
                }
            }
        }
        return instance;
    }

    public void checkInterruptedUploads() {
        // Only the flag test-and-set is inside the lock. The scan itself runs outside it, and a
        // caller that arrives during a scan returns at once.
        synchronized (this) {
            if (checking) return;
            checking = true;
        }
        Logger.log(TAG, "run start 开始检查上传中断的检测单>>>>>>>>");

        // The builder yields -1,2,1,9, so the clause reads WHERE STATUS IN(-1,2,1,9). It must stay
        // in line with the switch cases below.
        StringBuffer sb = new StringBuffer();
        sb.append("-1,")
                .append("2,")
                .append("1,")
                .append(9);
        String where = " WHERE STATUS IN(" + sb.toString() + ")";

        List<DFSBean> list = dbHelper.queryList(where);
        if (list != null && list.size() > 0) {
            Logger.log(TAG, "自动处理 检测单数量-->" + list.size());

            for (DFSBean bean : list) {
                if (bean == null) {
                    continue;
                }
                Logger.log("did>" + bean.getDid() + " range:" + bean.getRangeProgress());
                switch (bean.getStatus()) {
                    case -1:
                    case 2:
                        // 重新上传
                        Logger.log(TAG, "正在自动上传 did:" + bean.getDid() + "  文件key:" + bean.getObjectKey());
                        // Status 0 is written before the upload starts, so the row no longer
                        // matches the next scan's filter. The stored rangeProgress is passed along
                        // as the resume progress.
                        bean.setStatus(0);
                        bean.setIsVideoUpload(1);
                        dbHelper.update(bean);
                        UploadStarter.startUpload(AppGlobals.getContext(), bean.getDid(), bean.getIsModify(), bean.getFileName(), bean.getRangeProgress());
                        break;
                    case 1:
                    case 9:
                        // 上传已完成，重新通知VIS
                        Logger.log(TAG, "正在自动通知VIS did:" + bean.getDid() + "  文件key:" + bean.getObjectKey());
                        // VisNotifier writes 9 when a notification fails, so these rows are
                        // retried until it records 6.
                        notifyVisIfUploaded(bean);
                        break;
                    default:
                        break;
                }
            }
        } else {
            Logger.warn("没有要自动处理的检测单-->");
        }
        // Cleared after the loop so a later call can scan again.
        checking = false;
        Logger.warn("run end");
    }

    public synchronized void notifyVisIfUploaded(DFSBean item) {
        // Rows whose isVideoUpload is not 1 are skipped without logging; OssUploader.markUploaded
        // sets this flag to 1.
        if (item.getIsVideoUpload() == 1) {
            Logger.info("oss 上传完成正在通知VIS>>>>");
            visNotifier.notifyVis(TAG, item.getDid(), item.getBucketName(), item.getObjectKey(), item.getIsModify());
        }
    }
}
