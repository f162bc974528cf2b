/*
 * Fixed-size pool of reusable objects, created up front by reflection and handed out by marking
 * them in use. initialize, acquire, release and clear are synchronized on the pool object, so
 * callers on several threads see one consistent set of flags. initialize must run before acquire
 * returns anything, and clear resets the pool so initialize can fill it again.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 对象池
 */
public class ObjectPool2<T> {

    /**
     * Shared default of 50, used when the no-argument constructor is chosen.
     */
    private static int defaultSize = 50;
    private int poolSize = defaultSize;
    private Vector pool = null;

    public ObjectPool2() {
    }


    public ObjectPool2(int poolSize) {
        this.poolSize = poolSize;
    }

    /**
     * 初始化对象池
     *
     * @param javaBean
     */
    public synchronized void initialize(Class<T> javaBean) {
        // A second call is ignored while the pool exists. Only clear() lets it be rebuilt,
        // possibly with another class.
        if (pool != null)
            return;
        // 对象池起始为空
        pool = new Vector();
        for (int i = 0; i < poolSize; i++) {
            T object = null;
            // 初始化池内对象
            try {
                // Needs an accessible no-argument constructor. On the first failure the loop stops
                // and keeps the objects made so far, for example 3 of 50 if the fourth fails.
                object = javaBean.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
            pool.add(new PooledObject(object));
        }
    }

    /**
     * 从池中获取一可使用的对象
     */
    public synchronized T acquire() {
        // Returns null both before initialize and when every object is in use, so the result alone
        // does not tell these apart.
        if (pool == null)
            return null;// 池还没有创建，返回null

        return takeFromPool();
    }

    private T takeFromPool() {
        T t = null;
        // 获取一个可用对象
        t = findFree();
        if (t == null)
            return null;
        return t;
    }

    /**
     * 查找一个可用的对象，如果没有可用的对象，返回null
     */
    private T findFree() {
        PooledObject pObject = null;
        T t = null;
        // Scans in insertion order and hands out the first free object. With objects 0 and 2 in
        // use and 1 free, object 1 is returned.
        Enumeration enumerate = pool.elements();
        // 遍历所有的对象，看是否有可用的对象
        while (enumerate.hasMoreElements()) {
            pObject = (PooledObject) enumerate.nextElement();
            if (!pObject.isInUse()) {
                // 找到一个可用的对象，将其标记为忙态，并将取出
                t = (T) pObject.getObject();
                pObject.setInUse(true);
                break;
            }
        }
        return t;
    }

    /**
     * 手工将对象返回给对象池
     */
    public synchronized void release(T t) {
        // Matches by reference, not equals. An object that did not come from this pool, or one
        // that is already free, leaves every flag unchanged.
        if (t == null || pool == null)
            return;

        Enumeration enumerate = pool.elements();
        while (enumerate.hasMoreElements()) {
            PooledObject pObject = (PooledObject) enumerate.nextElement();
            if (t == pObject.getObject()) {
                pObject.setInUse(false);
                break;
            }
        }
    }

    /**
     * 清空对象池
     */
    public synchronized void clear() {
        // After clear, acquire returns null until initialize is called again, and objects already
        // handed out are simply dropped.
        if (pool == null)
            return;
        pool.elements();
        pool.removeAllElements();
        pool = null;
    }

    /**
     * Pairs one pooled object with its in-use flag. ObjectPool2 changes the flag only inside its
     * synchronized methods.
     */
    public static class PooledObject<T> {

        private T object = null;// 对象池内的具体对象
        private boolean inUse = false;// 将此对象是否正在使用的标记

        public PooledObject(T object) {
            this.object = object;
        }

        public T getObject() {
            return this.object;
        }

        public boolean isInUse() {
            return inUse;
        }

        public void setInUse(boolean inUse) {
            this.inUse = inUse;
        }
    }
}
