package com.dradario.parkbrain.vo;

import java.io.Serializable;

/**
 * 外层
 */

public interface HttpParamModel extends Serializable {
}
