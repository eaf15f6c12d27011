/*
 * Connects a login result to local storage. saveUser writes session fields to DriverPreferences
 * and a UserModel row to the database, and loadUser reads back the row whose userId matches the
 * stored id. clearUser empties the table but leaves the preferences untouched.
 */
package com.dradario.parkbrain.manage;

import android.content.Context;
import android.text.TextUtils;

import com.dradario.parkbrain.model.UserModel;
import com.dradario.parkbrain.vo.UserVo;

import java.util.List;

public class UserManager {
    private Context context;
    private static UserManager instance;

    private UserManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation; the first context passed is kept for every later call.
     */
    public static UserManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager(context);
                }
            }
        }
        return instance;
    }

    public DatabaseManager getDatabase() {
        return DatabaseManager.getInstance(context);
    }

    public String getUserId() {
        return DriverPreferences.getInstance(context).getUserId();
    }

    /**
     * 保存用户登录信息，并新增或者修改数据库中的数据。
     */
    public void saveUser(UserVo userVo) {
        if (userVo != null) {
            DriverPreferences.getInstance(context).setUserId(userVo.userId);
            // The stored token is overwritten only when the new one is non-empty, but the database
            // row below still takes the token as given.
            if (!TextUtils.isEmpty(userVo.token)) {
                DriverPreferences.getInstance(context).setToken(userVo.token);
            }
            DriverPreferences.getInstance(context).setUserMobile(userVo.phone);
            DriverPreferences.getInstance(context).setUserBalance(userVo.balance);
            DriverPreferences.getInstance(context).setExperienceGold(userVo.experiencGold);
            DriverPreferences.getInstance(context).setExperienceGoldDate(userVo.goldValidityDate);

            // Reopens LiteOrm before each save, replacing the shared instance.
            getDatabase().initDatabase();
            UserModel model = new UserModel();
            model.setUserId(userVo.userId);
            model.setUsername(userVo.truename);
            model.setToken(userVo.token);
            model.setPhone(userVo.phone);
            model.setPortrait(userVo.avatar);
            model.setBalance(userVo.balance);
            // cascade().save adds the row or updates an existing one.
            getDatabase().save(model);
        }
    }

    /**
     * 从数据库获取用户登录信息。
     */
    public UserVo loadUser() {
        // getUserId returns "" when nothing is stored, and the query then looks for userId = "".
        String userId = String.valueOf(getUserId());
        List<UserModel> list = getDatabase().queryWhere(UserModel.class, "userId", new String[]{userId});
        UserVo userVo = null;
        // Only the first match is used, and null is returned when none exists. Experience gold and
        // its date are not restored here; they live only in preferences.
        if (list != null && list.size() > 0) {
            UserModel model = list.get(0);
            userVo = new UserVo();
            userVo.userId = model.getUserId();
            userVo.truename = model.getUsername();
            userVo.phone = model.getPhone();
            userVo.avatar = model.getPortrait();
            userVo.token = model.getToken();
            userVo.balance = model.getBalance();
        }
        return userVo;
    }

    /**
     * 清空数据库中的用户数据。
     */
    public void clearUser() {
        // Removes every UserModel row, not only the current user's.
        getDatabase().deleteAll(UserModel.class);
    }
}
