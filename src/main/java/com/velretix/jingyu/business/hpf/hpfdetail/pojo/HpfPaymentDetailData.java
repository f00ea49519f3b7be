/*
 * Carries one person's payment history: the account holder's details and payment base, then
 * entries grouped by year, each year holding its own list of DetailsBean records. Every amount,
 * balance and date arrives as a String, so any arithmetic or sorting needs parsing first.
 */
package com.velretix.jingyu.business.hpf.hpfdetail.pojo;

import java.util.List;

/**
 * 公积金缴存明细
 */
public class HpfPaymentDetailData {

    /**
     * 姓名
     */
    private String name;
    /**
     * 证件号
     */
    private String card;
    /**
     * 缴存单位
     */
    private String company;
    /**
     * 缴存基数
     */
    private String base;
    /**
     * 按年分组的明细
     */
    private List<YearDetailsBean> yearDetails;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public List<YearDetailsBean> getYearDetails() {
        return yearDetails;
    }

    public void setYearDetails(List<YearDetailsBean> yearDetails) {
        this.yearDetails = yearDetails;
    }

    /**
     * One year of records: year is the group label and details holds the entries inside it, in the
     * order received.
     */
    public static class YearDetailsBean {

        private String year;
        private List<DetailsBean> details;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        /**
         * A single movement on the account; op decides its direction, while opType is kept as a
         * separate text field.
         */
        public static class DetailsBean {

            /**
             * 小于0为提取，其余为缴存
             */
            private int op;
            /**
             * amount and balance stay Strings as received, so summing entries means parsing each
             * one.
             */
            private String amount;
            private String balance;
            /**
             * Two time fields are kept, recordMonth and recordDate, both as untyped strings.
             */
            private String recordMonth;
            private String opType;
            private String recordDate;

            /**
             * Only the sign matters: op = -2 or -1 is a withdrawal, while 0, 1 or any positive
             * value counts as a payment.
             */
            public int getOp() {
                return op;
            }

            public void setOp(int op) {
                this.op = op;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getRecordMonth() {
                return recordMonth;
            }

            public void setRecordMonth(String recordMonth) {
                this.recordMonth = recordMonth;
            }

            public String getOpType() {
                return opType;
            }

            public void setOpType(String opType) {
                this.opType = opType;
            }

            public String getRecordDate() {
                return recordDate;
            }

            public void setRecordDate(String recordDate) {
                this.recordDate = recordDate;
            }
        }
    }
}
