/*
 * Namespace for the Callback interface; the private constructor stops it from being instantiated.
 */
package unnamed;

import com.aldalor.netauction.core.model.Region;

import java.util.List;

/**
 * 城市筛选：选城市的页面把结果交给 {@link Callback}，各子列表按它的城市加载。
 */
public final class RegionPicker {

    private RegionPicker() {
    }

    /** 持有当前所选城市的一方 */
    public interface Callback {

        /** 当前所选城市，未选时可为 null */
        List<Region> getRegions();

        /**
         * Replaces the held selection with the given list.
         */
        void setRegions(List<Region> regions);
    }
}
