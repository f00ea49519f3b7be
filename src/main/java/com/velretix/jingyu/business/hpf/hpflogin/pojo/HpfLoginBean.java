/*
 * Describes one field of a login form. HpfLoginActivity turns each bean into a LoginInputView:
 * argType picks the view kind and type "3" marks the captcha field, argName keys the submitted
 * value, argTip becomes the hint and argTitle the label.
 */
package com.velretix.jingyu.business.hpf.hpflogin.pojo;

public class HpfLoginBean {

    private String argName;
    private String argTitle;
    private String argTip;
    private String argType;
    private String argValidRule;

    public String getArgName() {
        return argName;
    }

    public void setArgName(String argName) {
        this.argName = argName;
    }

    public String getArgTip() {
        return argTip;
    }

    public void setArgTip(String argTip) {
        this.argTip = argTip;
    }

    public String getArgTitle() {
        return argTitle;
    }

    public void setArgTitle(String argTitle) {
        this.argTitle = argTitle;
    }

    public String getArgType() {
        return argType;
    }

    public void setArgType(String argType) {
        this.argType = argType;
    }

    public String getArgValidRule() {
        return argValidRule;
    }

    public void setArgValidRule(String argValidRule) {
        this.argValidRule = argValidRule;
    }

}
