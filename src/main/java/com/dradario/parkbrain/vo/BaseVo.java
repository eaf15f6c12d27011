/*
 * Serializable root of the value objects, with a fixed serialVersionUID.
 */
package com.dradario.parkbrain.vo;

import java.io.Serializable;

/**
 * Base of the value objects the server sends back.
 */
public class BaseVo implements Serializable {
    private static final long serialVersionUID = 1;
}
