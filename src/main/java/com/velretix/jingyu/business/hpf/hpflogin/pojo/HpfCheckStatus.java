/*
 * Holds the outcome of a housing fund login check: a status string, a message and any extra fields
 * the user must still fill in, described by HpfLoginAddItInput entries.
 */
package com.velretix.jingyu.business.hpf.hpflogin.pojo;

import java.util.List;

/**
 * 公积金登录状态
 */
public class HpfCheckStatus {

    private String status;
    private String message;
    /**
     * 需要补充输入的字段
     */
    private List<HpfLoginAddItInput> additInput;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<HpfLoginAddItInput> getAdditInput() {
        return additInput;
    }

    public void setAdditInput(List<HpfLoginAddItInput> additInput) {
        this.additInput = additInput;
    }
}
