package com.dradario.parkbrain.vo;

/**
 * 用户相关信息
 */

public class UserVo implements HttpParamModel {
    public String avatar;           //头像路径
    /**
     * balance and experiencGold are strings and must be converted before arithmetic.
     */
    public String balance;          //余额
    public String experiencGold;    //体验金
    public String goldValidityDate; //体验金有效期
    public String phone;            //手机 ,
    public String token;            //Token
    public String truename;         //名称
    public String userId;           //用户ID
}
