package app.ui.util;

/**
 * 保存的用户信息
 */
public class UserInfo {
}
