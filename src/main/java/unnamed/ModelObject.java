/*
 * Gives ModelDatabase its table names for every read, write and drop. Two Table annotations are
 * looked up in turn, and the first one present wins. With neither, a class a.b.Car maps to table
 * a_b_Car.
 */
package unnamed;

import java.io.Serializable;

/**
 * 存入本地数据库（DataStore）的实体。表名取实体类的 @Table(name)，没有注解时取类名（点换成下划线），
 * 与 FinalDb 的规则相同。
 */
public abstract class ModelObject implements Serializable {

    public static String tableOf(Class<?> type) {
        com.aldalor.framework.database.impl.finaldb.annotation.Table table =
                type.getAnnotation(com.aldalor.framework.database.impl.finaldb.annotation.Table.class);
        if (table != null) {
            return table.name();
        }
        com.rennevel.aldalor.netauction.framework.annotation.sqlite.Table legacyTable =
                type.getAnnotation(com.rennevel.aldalor.netauction.framework.annotation.sqlite.Table.class);
        if (legacyTable != null) {
            return legacyTable.name();
        }
        return type.getName().replace('.', '_');
    }
}
