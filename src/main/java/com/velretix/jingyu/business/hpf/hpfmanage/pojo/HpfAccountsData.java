/*
 * Holds the account list returned by the load call, under the field name counts.
 */
package com.velretix.jingyu.business.hpf.hpfmanage.pojo;

import java.util.List;

public class HpfAccountsData {

    private List<HpfAccountInfo> counts;

    public List<HpfAccountInfo> getCounts() {
        return counts;
    }

    public void setCounts(List<HpfAccountInfo> counts) {
        this.counts = counts;
    }
}
