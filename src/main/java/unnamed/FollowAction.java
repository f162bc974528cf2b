/*
 * Declares following or unfollowing one car and clearing every follow.
 */
package unnamed;

public interface FollowAction extends StringCallback{

    /*
    * 对某辆车加关注或取消关注
    * */
    void follow(String transId, int positon, String logical);

    //清除所有关注
    void clearFollow();

}
