/*
 * Offers insert, update, delete and where-clause queries for DFSBean records, each passed on to a
 * DfsBeanRepositoryImpl created in the constructor, plus a lookup of one record by DID.
 */
package unnamed;

import com.rennevel.aldalor.core.model.DFSBean;

import java.util.List;

public class DfsBeanManager {

    private DfsBeanRepository repository;

    public DfsBeanManager() {
        repository = new DfsBeanRepositoryImpl();
    }

    /**
     * Casts to DFSBean and calls the typed overload; any other argument type throws
     * ClassCastException.
     */
    public void delete(Object object)
    {
        delete((DFSBean) object);
    }

    public void insert(DFSBean bean) {
        repository.insert(bean);
    }

    public void update(DFSBean bean) {
        repository.update(bean);
    }

    public void delete(DFSBean bean) {
        repository.delete(bean);
    }

    public List<DFSBean> queryList(String where)
    {
        // The where text is passed as-is; findByDid passes a full clause that begins with WHERE.
        return repository.query(DFSBean.class,where).getList();
    }


    /*------------------------------------------分割线---------------------------------------*/

    /**
     *查询指定DID
     */
    public DFSBean findByDid(int did) {
        // For example, did 42 gives " WHERE DID = 42". The first match is returned, or null when
        // the query yields null or an empty list.
        String wherejson = " WHERE DID = " + did;
        List<DFSBean> dfsList = queryList(wherejson);
        if(dfsList != null && dfsList.size() != 0) {
            return dfsList.get(0);
        }
        return null;
    }
}
