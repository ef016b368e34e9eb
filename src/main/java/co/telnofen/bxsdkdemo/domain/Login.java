/*
 * Immutable event whose single flag is fixed at construction.
 */
package co.telnofen.bxsdkdemo.domain;

/**
 * 登录状态事件，经 EventBus 发送
 */
public class Login {
    private final boolean login;

    public Login(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
