package unnamed;

/**
 * 检测数据的 DAO 标记接口（实现见 PlaceholderDaoImpl）。
 */
public interface PlaceholderDao {
}
