package com.zensara.baselib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A product's details. Money figures are in yuan; rate is a percentage such as "0.05%" per
 * rate_type ("日" or "月"); deadlineType is the unit of the terms ("天" or "月").
 */
public class ProductDetailBean implements Serializable {
    private String id;
    private String name;
    private String averageMoney;
    private String fastLendingTime;
    private String fastLendingTimeType;
    private String money_str;
    private int minMoney;
    private int maxMoney;
    private String deadline;
    private String deadlineType;
    private List<DeadlineSelectBean> deadline_select;
    private String rate;
    private String rate_type;
    private String app_amount;
    private String repay_type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAverageMoney() {
        return averageMoney;
    }

    public String getFastLendingTime() {
        return fastLendingTime;
    }

    public String getFastLendingTimeType() {
        return fastLendingTimeType;
    }

    public String getMoney_str() {
        return money_str;
    }

    public int getMinMoney() {
        return minMoney;
    }

    public int getMaxMoney() {
        return maxMoney;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getDeadlineType() {
        return deadlineType;
    }

    public List<DeadlineSelectBean> getDeadline_select() {
        return deadline_select;
    }

    public String getRate() {
        return rate;
    }

    public String getRate_type() {
        return rate_type;
    }

    public String getApp_amount() {
        return app_amount;
    }

    public String getRepay_type() {
        return repay_type;
    }

    /**
     * One term the user can pick: str is its label such as "30天", num its length in deadlineType
     * units.
     */
    public static class DeadlineSelectBean implements Serializable {
        private String str;
        private int num;

        public String getStr() {
            return str;
        }

        public int getNum() {
            return num;
        }

        /**
         * The term popup's list shows this.
         */
        @Override
        public String toString() {
            return str;
        }
    }
}
