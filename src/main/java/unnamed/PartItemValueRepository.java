/*
 * Reads and deletes part item value beans through a private PartItemValueDaoImpl.
 */
package unnamed;

import com.rennevel.aldalor.core.model.BaseDetectPartItemValueBean;

import java.util.List;

public class PartItemValueRepository {
    private PartItemValueDao partItemValueDao = new PartItemValueDaoImpl();

    /**
     * Casting first makes Java pick the typed delete overload; without the cast the call would
     * recurse into itself.
     */
    public void delete(Object object) {
        delete((BaseDetectPartItemValueBean) object);
    }

    public void delete(BaseDetectPartItemValueBean partItemValueBean) {
        partItemValueDao.delete(partItemValueBean);
    }

    public List<BaseDetectPartItemValueBean> queryPartItemValues(String where) {
        return partItemValueDao.queryWhere(BaseDetectPartItemValueBean.class, where).toList();
    }

    /**
     * An itemId of 3 becomes " WHERE ITEM_ID = 3 ORDER BY LEVEL ASC", so values come back in
     * ascending LEVEL order.
     */
    public List<BaseDetectPartItemValueBean> findPartItemValuesByItemId(int itemId) {
        return queryPartItemValues(" WHERE ITEM_ID = " + itemId + " ORDER BY LEVEL ASC");
    }
}
