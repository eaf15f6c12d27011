/*
 * Response whose data is a list of payment records.
 */
package com.dradario.parkbrain.response;

import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.vo.PaymentRecordVo;

import java.util.List;

public class PayRecordsResp extends BaseResp<List<PaymentRecordVo>> {
}
