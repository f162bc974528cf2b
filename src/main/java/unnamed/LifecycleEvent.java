package unnamed;

/**
 * 生命周期回调注册成功时交给监听者的事件（HookRegistrar.registerCallback）。
 */
public class LifecycleEvent {
}
