/*
 * Generic serializable envelope for API replies. msg and code describe the outcome, and data holds
 * the typed payload that each subclass fixes.
 */
package com.dradario.parkbrain.response.base;

import com.dradario.parkbrain.vo.HttpParamModel;

public class BaseResp<T> implements HttpParamModel {
    private static final long serialVersionUID = 1L;
    //返回消息
    public String msg;

    public String value;
    //返回代码
    public String code;
    //返回内容
    public T data;
    //返回object
    public Object object;

    public int position;

    @Override
    public String toString() {
        // Only msg, code and data are printed, so value, object and position are left out.
        return "BaseResp{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", data=" + data +
                '}';
    }
}
