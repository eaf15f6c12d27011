/*
 * Response whose data is a list of ParkingRecordsVo entries.
 */
package com.dradario.parkbrain.response;

import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.vo.ParkingRecordsVo;

import java.util.List;

public class ParkingListResp extends BaseResp<List<ParkingRecordsVo>> {

}
