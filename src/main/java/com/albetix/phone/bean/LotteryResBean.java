/*
 * Holds one round's draw result in fields that keep the underscored names of the JSON keys.
 * Equality and hashing use only issue and lotteryType, so two fetches of the same draw count as
 * one in a set or a contains check, however their result texts differ.
 */
package com.albetix.phone.bean;

import java.util.Objects;

/**
 * The draw result of one round (JSON from getOpenAwardList / getOpenHistory).
 * results_data, results_data_zh and spare_2 hold JSON array texts. Two beans are equal when they
 * are the same draw: the same issue of the same lottery type.
 */
public class LotteryResBean {

    private String issue;
    private String lotteryType;
    private String open_result;
    private String open_result_zh;
    private String results_data;
    private String results_data_zh;
    private String spare_2;

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

    public String getOpen_result() {
        return open_result;
    }

    public void setOpen_result(String open_result) {
        this.open_result = open_result;
    }

    public String getOpen_result_zh() {
        return open_result_zh;
    }

    public void setOpen_result_zh(String open_result_zh) {
        this.open_result_zh = open_result_zh;
    }

    public String getResults_data() {
        return results_data;
    }

    public void setResults_data(String results_data) {
        this.results_data = results_data;
    }

    public String getResults_data_zh() {
        return results_data_zh;
    }

    public void setResults_data_zh(String results_data_zh) {
        this.results_data_zh = results_data_zh;
    }

    public String getSpare_2() {
        return spare_2;
    }

    public void setSpare_2(String spare_2) {
        this.spare_2 = spare_2;
    }

    @Override
    public boolean equals(Object o) {
        // Null and any other type also give false here, since instanceof fails on them; an
        // instance of a subclass can still be equal.
        if (!(o instanceof LotteryResBean)) {
            return false;
        }
        LotteryResBean other = (LotteryResBean) o;
        // Objects.equals lets either field be null: two beans that both lack an issue match when
        // their types match.
        return Objects.equals(issue, other.issue) && Objects.equals(lotteryType, other.lotteryType);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal beans always hash alike.
        return Objects.hash(issue, lotteryType);
    }
}
