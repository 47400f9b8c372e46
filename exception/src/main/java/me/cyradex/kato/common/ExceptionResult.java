/*
 * Carries a remote exception as its class name, message and extra data, the three JSON fields that
 * a body like the test's fills in through these setters.
 */
package me.cyradex.kato.common;

import java.util.Map;

/**
 * 异常结果
 * 远程调用抛出异常时，响应体中传输的异常信息
 */
public class ExceptionResult {
    /**
     * 异常类的全限定名
     */
    private String id;

    private String message;

    /**
     * 异常的额外数据，见 ExceptionExtraDataHolder
     */
    private Map<String, Object> data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
