package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows read from a local store (DataStore, the detection DAOs).
 */
public class DataList<T> {

    private List<T> data = new ArrayList<T>();

    public void setData(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
    }

    public List<T> toList() {
        return data;
    }

    public List<T> list() {
        return data;
    }

    public List<T> getList() {
        return data;
    }
}
