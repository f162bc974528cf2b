/*
 * Singleton entry point that starts a log upload from an UploadConfig. upload() first initialises
 * Statio with the config's app key and secret. It then either queues a Task2 that zips and sends
 * files through OssUploader2 and reports the stored name via NetworkUtils, or starts an upload
 * service. setConfig must be called before upload().
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.aldalor.logupload.upload.UploadLogJobService;
import com.aldalor.logupload.upload.UploadLogService;
import com.aldalor.logupload.utils.Statio;

public class LogUploader {
	/**
	 * Created on the first getInstance call and kept. The context passed then is used for every
	 * later upload, and contexts passed later are ignored.
	 */
	private static volatile LogUploader instance;
	private Context context;
	private UploadConfig config;
	private LogUploader(Context context){
		this.context = context;
	}
	
	public static LogUploader getInstance(Context context){
		if (instance == null){
			synchronized (LogUploader.class) {
				if (instance == null){
					instance = new LogUploader(context);
				}
			}
		}
		
		return instance;
	}
	
	public void setConfig(UploadConfig config) {
		this.config = config;
	}
	
	public UploadConfig getConfig() {
		return config;
	}
	
	/**
	 * Without a config, the exception is thrown and caught at once just to print a stack trace.
	 * Nothing is uploaded and the caller gets no error.
	 */
	public void upload(){
		if (config == null){
			try {
				throw new Exception("请先设置配置文件");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		Statio.getInstance().init(context, config.getAppKey(), config.getAppSecret());

        // APP启动时上传
        if (config.isUploadOnStart()) {
            // doInBackground runs on a TaskQueue worker thread, and onPostExecute runs on the main
            // thread through CallbackDispatcher.
            Task2 task = new Task2() {
                @Override
                public TaskResult doInBackground(Object... args) {
                    // Reads the config again from the singleton when the task runs, so a setConfig
                    // between enqueue and execution changes the key used. The app key is passed to
                    // uploadDirectory, which treats it as a directory path.
                    UploadConfig config = LogUploader.getInstance(context).getConfig();
                    String appKey = config.getAppKey();
                    String res = OssUploader2.getInstance(context).uploadDirectory(appKey);
                    TaskResult<String> result = new TaskResult<>();
                    // uploadDirectory returns null or the archive name. A null or empty result
                    // gives code -1, and any name gives code 1.
                    if (TextUtils.isEmpty(res)){
                        result.setCode(-1);
                    }else {
                        result.setCode(1);
                    }
                    result.setData(res);
                    return result;
                }

                @Override
                public void onPostExecute(Object... args) {
                    // doInBackground here never returns null, but CallbackDispatcher calls
                    // onPostExecute with no arguments for a null result, hence the length check.
                    if (args.length > 0 && args[0] instanceof TaskResult) {
                        TaskResult<String> result = (TaskResult<String>) args[0];
                        if (result.getCode() == 1){
                            // 上传文件名到服务端
                            NetworkUtils.upload(result.getData());
                        } else {
                            Log.e("UPLOAD", "没有上传");
                        }
                    }

                }
            };

            // The task waits in the queue until TaskQueue.start() has launched its workers.
            TaskQueue.getInstance().enqueue(task);
        } else {
            Intent intent;
            // API 21 and above start the job service class and older versions start the plain
            // service, both through startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent = new Intent(context, UploadLogJobService.class);
            } else {
                intent = new Intent(context, UploadLogService.class);
            }
            context.startService(intent);
        }
	}
}
