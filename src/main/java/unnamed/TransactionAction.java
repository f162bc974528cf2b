/*
 * A serializable operation whose page references are transient. After deserialization, host,
 * activity and fragment are null until the setters fill them again, so execute() sees null for any
 * page that was not set.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * 要等签完协议（请求码 301，随结果 extras 带回）再做的交易操作。回到列表页后由它设置宿主页面再执行；
 * 页面对象不参与序列化。
 */
public abstract class TransactionAction implements Serializable {

    protected transient Activity host;
    protected transient Activity activity;
    protected transient Fragment fragment;

    public void setHost(Activity host) {
        this.host = host;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /** 执行操作 */
    public abstract void execute();
}
