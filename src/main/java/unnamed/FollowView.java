package unnamed;

/**
 * Receives follow results. A position of -1 means all follows were cleared.
 */
public interface FollowView {
    /**
     * 设置关注完成后的状态
     * @param position 卡片位置
     */
    void setFollowState(int position);

    /**
     * 显示对话框
     * @param show
     */
    void showLoading(boolean show);
}
