/*
 * Describes one login method: its description, its type code, and the HpfLoginBean fields the user
 * fills in, which are the same element type that HpfLoginActivity.showLoginForm renders as inputs.
 */
package com.velretix.jingyu.business.hpf.hpflogin.pojo;

import java.util.List;

public class LoginTypes {

    private String loginDesc;
    private String loginType;
    private List<HpfLoginBean> args;

    public List<HpfLoginBean> getArgs() {
        return args;
    }

    public void setArgs(List<HpfLoginBean> args) {
        this.args = args;
    }

    public String getLoginDesc() {
        return loginDesc;
    }

    public void setLoginDesc(String loginDesc) {
        this.loginDesc = loginDesc;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

}
