/*
 * Keeps the logged-in user's profile in two places: the LocalStorage store, under the keys token,
 * id, nickname, avatar, sign, phone and open_id, and one static User in memory.
 * initLocalStorageUserData writes the store and then rebuilds the memory copy from it.
 * getLoginUser rebuilds that copy lazily when it has no token but the store has one.
 * updateUserInfo writes both places field by field, and logout clears both. Blank values are
 * skipped on every write, so a blank field never replaces a stored one.
 */
package com.torlavan.questions.utils;

import com.torlavan.questions.model.User;

/**
 * 用户资料工具类
 *
 */
public class UserUtils {

    /**
     * One instance shared by every caller; getLoginUser hands out this same object, so later
     * updates and clears show through it.
     */
    private static User user = new User();

    /**
     * 检测是否已经登录
     * token为空,则用户未登录
     * token不为空,则用户已经登录
     * @return
     */
    public static boolean isLogin() {
        // Login state comes from the store alone, not from the memory copy; a token that fails
        // isNotBlank counts as logged out.
        return StringUtils.isNotBlank(LocalStorage.getInstance().getString("token"));    //判断是否为空
    }

    /**
     * 初始化用户信息
     * @return
     */
    public static User getLoginUser() {
        // 内存中没有用户数据时从缓存初始化
        if (!StringUtils.isNotBlank(user.getToken()) && isLogin()) {
            // Rebuilds only when memory lacks a token but the store has one, such as when the
            // static object starts empty and a token was already stored; otherwise the object is
            // returned as it is, empty when logged out.
            initUser();
        }
        return user;
    }

    protected static void initUser() {
        // Clearing first stops fields of an earlier user from surviving when the store has no
        // value for them; each field is then copied only if non-blank.
        user.clear();
        if (StringUtils.isNotBlank(LocalStorage.getInstance().getString("token"))) {
            user.setToken(LocalStorage.getInstance().getString("token"));
        }
        if (StringUtils.isNotBlank(LocalStorage.getInstance().getString("nickname"))) {
            user.setNickname(LocalStorage.getInstance().getString("nickname"));
        }
        if (StringUtils.isNotBlank(LocalStorage.getInstance().getString("avatar"))) {
            user.setAvatar(LocalStorage.getInstance().getString("avatar"));
        }
        if (StringUtils.isNotBlank(LocalStorage.getInstance().getString("sign"))) {
            user.setSign(LocalStorage.getInstance().getString("sign"));
        }
        if (StringUtils.isNotBlank(LocalStorage.getInstance().getString("id"))) {
            user.setId(LocalStorage.getInstance().getString("id"));
        }
        if (StringUtils.isNotBlank(LocalStorage.getInstance().getString("phone"))) {
            user.setPhone(LocalStorage.getInstance().getString("phone"));
        }
        if (StringUtils.isNotBlank(LocalStorage.getInstance().getString("open_id"))) {
            user.setOpen_id(LocalStorage.getInstance().getString("open_id"));
        }
    }

    /**
     * 初始化登录用户数据
     *
     * @param user
     */
    public static void initLocalStorageUserData(User user) {
        // 缓存数据
        if (StringUtils.isNotBlank(user.getToken())) {
            // A blank field is skipped, so the old value under that key stays; a login with no
            // avatar keeps the previously stored avatar.
            LocalStorage.getInstance().put("token", user.getToken());
        }
        if (StringUtils.isNotBlank(user.getId())) {
            LocalStorage.getInstance().put("id", user.getId());
        }
        if (StringUtils.isNotBlank(user.getNickname())) {
            LocalStorage.getInstance().put("nickname", user.getNickname());
        }
        if (StringUtils.isNotBlank(user.getAvatar())) {
            LocalStorage.getInstance().put("avatar", user.getAvatar());
        }
        if (StringUtils.isNotBlank(user.getSign())) {
            LocalStorage.getInstance().put("sign", user.getSign());
        }

        if (StringUtils.isNotBlank(user.getPhone())) {
            LocalStorage.getInstance().put("phone", user.getPhone());
        }
        if (StringUtils.isNotBlank(user.getOpen_id())) {
            LocalStorage.getInstance().put("open_id", user.getOpen_id());
        }
        // 放进内存
        initUser();
    }


    /**
     * 刷新用户信息
     *
     * @param usr
     */
    public static void updateUserInfo(User usr) {
        // 缓存数据
        if (StringUtils.isNotBlank(usr.getId())) {
            // The token is never touched here, and initUser is not called, so memory fields with
            // no value in usr keep what they had.
            user.setId(usr.getId());
            LocalStorage.getInstance().put("id", usr.getId() + "");
        }
        if (StringUtils.isNotBlank(usr.getNickname())) {
            user.setNickname(usr.getNickname());
            LocalStorage.getInstance().put("nickname", usr.getNickname());
        }
        if (StringUtils.isNotBlank(usr.getAvatar())) {
            user.setAvatar(usr.getAvatar());
            LocalStorage.getInstance().put("avatar", usr.getAvatar());
        }
        if (StringUtils.isNotBlank(usr.getSign())) {
            user.setSign(usr.getSign());
            LocalStorage.getInstance().put("sign", usr.getSign());
        }
        if (StringUtils.isNotBlank(usr.getPhone())) {
            user.setPhone(usr.getPhone());
            LocalStorage.getInstance().put("phone", usr.getPhone());
        }
        if (StringUtils.isNotBlank(usr.getOpen_id())) {
            user.setOpen_id(usr.getOpen_id());
            LocalStorage.getInstance().put("open_id", usr.getOpen_id());
        }
    }

    /**
     * 清空用户缓存
     */
    public static void logout() {
        // The whole store is cleared rather than the user keys one by one.
        LocalStorage.getInstance().clear();
        // With the token gone isLogin is false, so getLoginUser will not rebuild and returns this
        // emptied object.
        user.clear();

    }

    public static String getLoginUserToken() {
        // These accessors read the store, not the memory copy, so they work before getLoginUser
        // runs and give "" in place of a blank value.
        return StringUtils.isNotBlank(LocalStorage.getInstance().getString("token")) ? LocalStorage.getInstance().getString("token") : "";
    }

    public static String getLoginUserAvatar() {
        return StringUtils.isNotBlank(LocalStorage.getInstance().getString("avatar")) ? LocalStorage.getInstance().getString("avatar") : "";
    }

    public static String getLoginUserNickName() {
        return StringUtils.isNotBlank(LocalStorage.getInstance().getString("nickname")) ? LocalStorage.getInstance().getString("nickname") : "";
    }

    public static String getLoginUserId() {
        return StringUtils.isNotBlank(LocalStorage.getInstance().getString("id")) ? LocalStorage.getInstance().getString("id") : "";
    }

    public static String getLoginUserPhone() {
        return StringUtils.isNotBlank(LocalStorage.getInstance().getString("phone")) ? LocalStorage.getInstance().getString("phone") : "";
    }

    public static String getLoginUserOpenId() {
        return StringUtils.isNotBlank(LocalStorage.getInstance().getString("open_id")) ? LocalStorage.getInstance().getString("open_id") : "";
    }

}
