/*
 * Keeps one process-wide map from key to ConfigItem, filled by reading the raw XML config resource
 * on a background thread. loadConfigs hands parsing to TaskExecutor and returns at once.
 * parseConfigs builds a ConfigItem by reflection from each item tag and passes it to register. The
 * map is a ConcurrentHashMap because that worker thread writes to it while other threads may call
 * register or clearConfigs.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Xml;

import com.rennevel.aldalor.netauction.R;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 页面配置登记中心
 */
public class ActivityConfigRegistry {

    /**
     * Keyed by ConfigItem.getKey(); a second item with the same key replaces the first.
     */
    private Map<String, ConfigItem> configs;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ActivityConfigRegistry instance = new ActivityConfigRegistry();

    private ActivityConfigRegistry() {
        configs = new ConcurrentHashMap<>();
    }

    public static ActivityConfigRegistry getInstance() {
        return instance;
    }

    public void clearConfigs(){
        configs.clear();
    }

    /**
     * Returns before parsing finishes, so entries appear in the map some time after this call.
     */
    public void loadConfigs(Activity activity) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                parseConfigs(activity);
            }
        });
    }

    private void parseConfigs(Activity activity) {
        // 获得资源
        Resources r = activity.getResources();
        // 打开raw中的配置文件
        InputStream is = r.openRawResource(R.raw.config);
        // 创建一个空的XmlPullParser
        XmlPullParser parser = Xml.newPullParser();
        try {
            // 初始化XmlPullParser，is要解析的流，XML的编码方式
            parser.setInput(is, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();// 获得标签名
                        if ("item".equals(tagName)) {
                            // Attributes are read by position, not by name: the first attribute in
                            // the tag must be the key and the second the fully qualified class
                            // name.
                            String key = parser.getAttributeValue(0);
                            String configClassName = parser.getAttributeValue(1);
                            Class<?> configClass = Class.forName(configClassName);
                            // The configured class needs a public constructor taking (Activity,
                            // String); the key is passed as the second argument.
                            Constructor<?> constructor = configClass.getConstructor(new Class[]{Activity.class, String.class});
                            register((ConfigItem) constructor.newInstance(activity, key));
                        }
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * ConcurrentHashMap rejects null keys, so an item whose getKey returns null makes put throw
     * NullPointerException.
     */
    public void register(ConfigItem configItem) {
        configs.put(configItem.getKey(), configItem);
    }
}
