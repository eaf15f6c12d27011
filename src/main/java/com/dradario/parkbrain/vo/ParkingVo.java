package com.dradario.parkbrain.vo;

/**
 * 停车相关信息
 * 包括:计费费率、费率时间段、停车规则
 */

public class ParkingVo implements HttpParamModel {

    public String parkingRule;//停车规则信息
    /**
     * This rate applies between priceRuleStart and priceRuleEnd.
     */
    public String priceRule;//停车费用费率
    public String priceRuleEnd;//结束时间
    public String priceRuleStart;//开始时间
    public String roadName;//路段名称
    public String sectionName;//街道名称
    public String districtName;//行政区域
}
