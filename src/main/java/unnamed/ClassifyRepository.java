/*
 * Deletes classify beans and queries them by where clause through its own ClassifyDaoImpl, turning
 * the DataList into a List.
 */
package unnamed;

import com.rennevel.aldalor.core.model.BaseDetectClassifyBean;

import java.util.List;

public class ClassifyRepository {
    private ClassifyDao classifyDao = new ClassifyDaoImpl();

    /**
     * The cast sends the call to the typed overload instead of recursing here; a non-bean argument
     * throws ClassCastException.
     */
    public void delete(Object object) {
        delete((BaseDetectClassifyBean) object);
    }

    public void delete(BaseDetectClassifyBean classifyBean) {
        classifyDao.delete(classifyBean);
    }

    public List<BaseDetectClassifyBean> queryClassifies(String where) {
        return classifyDao.queryWhere(BaseDetectClassifyBean.class, where).toList();
    }
}
