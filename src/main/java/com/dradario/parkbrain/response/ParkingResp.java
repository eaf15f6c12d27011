/*
 * Response whose data holds a single parking record.
 */
package com.dradario.parkbrain.response;

import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.vo.ParkingRecordsVo;

public class ParkingResp extends BaseResp<ParkingRecordsVo> {

}
