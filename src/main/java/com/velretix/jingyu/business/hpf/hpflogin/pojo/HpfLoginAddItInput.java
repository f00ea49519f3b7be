/*
 * Serializable holder describing one extra login input: its key name, title, tip, type, validation
 * rule with its message, an image string, a default value and a list of options. HpfLoginActivity
 * hands a non-null list of these to HpfNormalLoginActivity when the presenter asks for additional
 * input. Accessors store and return references as given, with no checks or copies.
 */
package com.velretix.jingyu.business.hpf.hpflogin.pojo;

import java.io.Serializable;
import java.util.List;

public class HpfLoginAddItInput implements Serializable {

    /**
     * Key of this input; each private field has exactly one getter and one setter that read or
     * write it directly.
     */
    private String argName;
    private String argTitle;
    private String argTip;
    private String argType;
    private String argValidRule;
    private String argValidMsg;
    private String argImgUrlbase64;
    private String argDefaulVal;
    private List<String> argOptions;

    public String getArgDefaulVal() {
        return argDefaulVal;
    }

    public void setArgDefaulVal(String argDefaulVal) {
        this.argDefaulVal = argDefaulVal;
    }

    public String getArgImgUrlbase64() {
        return argImgUrlbase64;
    }

    public void setArgImgUrlbase64(String argImgUrlbase64) {
        this.argImgUrlbase64 = argImgUrlbase64;
    }

    public String getArgName() {
        return argName;
    }

    public void setArgName(String argName) {
        this.argName = argName;
    }

    public List<String> getArgOptions() {
        return argOptions;
    }

    /**
     * The caller's list object itself is kept, so later changes to it show through getArgOptions;
     * null is accepted.
     */
    public void setArgOptions(List<String> argOptions) {
        this.argOptions = argOptions;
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

    public String getArgValidMsg() {
        return argValidMsg;
    }

    public void setArgValidMsg(String argValidMsg) {
        this.argValidMsg = argValidMsg;
    }

    public String getArgValidRule() {
        return argValidRule;
    }

    public void setArgValidRule(String argValidRule) {
        this.argValidRule = argValidRule;
    }

}
