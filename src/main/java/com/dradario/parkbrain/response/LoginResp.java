/*
 * Login response whose data field holds a UserVo.
 */
package com.dradario.parkbrain.response;

import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.vo.UserVo;

public class LoginResp extends BaseResp<UserVo> {

}
