package com.dradario.parkbrain.vo;

public class UpdateInfo extends BaseVo {

    public int appInnerVersion; //版本代码
    public String appName;      //应用名字
    public int appType;         //应用类型 1: APP ,2:102公版
    public String appVersion;   //版本名称
    /**
     * createTime and updateTime are boxed Long, so either may be null. Unboxing a null value
     * throws.
     */
    public Long createTime;
    public int deviceType;      //设备类型 1: 安卓 ,2: IOS
    public boolean forceUpdate; //强制升级 true: 强制 false 不强制
    public String remark;       //版本描述 或说明
    public Long updateTime;
    public String url;          //升级url
    public int versionType;     //版本类型 1: 正式, 2 : 测试
}
