/*
 * Mutable holder for chart input: a break count, start and last payment dates as strings, a list
 * of break months and a list of per-month payment entries. It has no checks, so the count need not
 * match the size of the break-month list. Both lists stay null until set, and the getters return
 * the same list objects the setters received.
 */
package com.velretix.jingyu.business.hpf.hpfdetail.pojo;

import java.util.List;

public class HpfDetailTendencyChartData {
    private int breakCount;
    private String lastPaymentDate;
    private String startPaymentDate;
    private List<String> breakMonths;
    private List<PaymentsBean> payments;

    public int getBreakCount() {
        return breakCount;
    }

    public void setBreakCount(int breakCount) {
        this.breakCount = breakCount;
    }

    public String getLastPaymentDate() {
        return lastPaymentDate;
    }

    public void setLastPaymentDate(String lastPaymentDate) {
        this.lastPaymentDate = lastPaymentDate;
    }

    public String getStartPaymentDate() {
        return startPaymentDate;
    }

    public void setStartPaymentDate(String startPaymentDate) {
        this.startPaymentDate = startPaymentDate;
    }

    public List<String> getBreakMonths() {
        return breakMonths;
    }

    public void setBreakMonths(List<String> breakMonths) {
        this.breakMonths = breakMonths;
    }

    public List<PaymentsBean> getPayments() {
        return payments;
    }

    public void setPayments(List<PaymentsBean> payments) {
        this.payments = payments;
    }

    /**
     * One payment entry: the amount and the month it is recorded under, both kept as strings, so
     * any number or date parsing is left to the reader.
     */
    public static class PaymentsBean {
        private String amount;
        private String recordMonth;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getRecordMonth() {
            return recordMonth;
        }

        public void setRecordMonth(String recordMonth) {
            this.recordMonth = recordMonth;
        }
    }
}
