package com.dradario.parkbrain.vo;

import java.util.List;

/**
 * 停车记录
 */

public class ParkingRecordsVo implements HttpParamModel {
    /**
     * Money amounts arrive as strings and must be parsed before arithmetic.
     */
    public String beCost;                   //待支付费用
    public String cost;                     //已支付费用
    public String districtName;             //路段区域
    public int duration;
    public long durationSeconds;           //停车时长 秒
    /**
     * Charging times are strings, while parking times and startChargingTime are longs. Convert
     * them before comparing.
     */
    public String endParkingChargingTime;   //停止计费时间 时间戳
    public long endParkingTime;             //离开停车场时间 时间戳
    public String experiencGold;            //体验金
    public List<TicketImageVo> imageList;   //获取图片列表
    public String orderNo;                  //停车订单编号
    public String parkingChargeRule;        //计费规则
    public String parkingNo;                //停车场编号
    public String parkingRecordNo;          //停车记录编号
    public String parkingRule;              //停车规则
    public String roadName;                 //路段名称
    public String sectionName;              //街道名称
    public long startChargingTime;
    public String startParkingChargingTime; //开始计费时间
    public long startParkingTime;           //进入停车场时间
    /**
     * Any other value falls outside the six listed states.
     */
    public int status;                   //1、: 停车中 2、: 待支付  3、: 已完成 4、: 无牌车入场待回填 5无牌车离场没回填 6.: 已离场车牌待修改

    /**
     * Unlike the enclosing record, this class does not implement Serializable.
     */
    public static class TicketImageVo {
        public String imageUrl;
        public int posType;
    }
}
