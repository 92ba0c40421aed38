/*
 * Holds the parsed charge config as a tree of JSON-bound beans with no logic of their own. The
 * root lists regions, each region its charge classes, each class its channels, each channel its
 * typed sub-contents, and each sub-content one ContentBean. Readers step down through the getters.
 * A list left unset stays null, except amountRange, which starts as an empty list. ChargeAdapter2
 * walks a channel's sub-contents to pick its view type.
 */
package com.albetix.phone.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The charge config (info[0] of Charge.getChargeConfig): {data: [DataBean, one per pay region],
 * withdrawInfo: {isWithdrawable, msg, jump}}. A charge class holds its channels (models); each model
 * is described by its sub-contents, typed "channelClass", "insteadClass", "chosseAmountClass",
 * "transferClass", "richtextClass", "reqClass" or "balance".
 */
public class ChargeConfigBean {

    /**
     * One entry per pay region. It is null until set, so callers check it before indexing.
     */
    private List<DataBean> data;
    /**
     * Kept as a raw fastjson JSONObject rather than a bean, so its keys are read by name with no
     * type checking at this level.
     */
    private JSONObject withdrawInfo;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public JSONObject getWithdrawInfo() {
        return withdrawInfo;
    }

    public void setWithdrawInfo(JSONObject withdrawInfo) {
        this.withdrawInfo = withdrawInfo;
    }

    /** The charge classes of one pay region. */
    public static class DataBean {

        /**
         * Region key of this entry; nothing here enforces uniqueness across the data list.
         */
        private String countryCode;
        /**
         * Stays null when unset; each element is one tab as described on ChargeClassBean.
         */
        private List<ChargeClassBean> chargeClass;

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public List<ChargeClassBean> getChargeClass() {
            return chargeClass;
        }

        public void setChargeClass(List<ChargeClassBean> chargeClass) {
            this.chargeClass = chargeClass;
        }

        /** One tab of the charge screen. */
        public static class ChargeClassBean implements Serializable {

            private String name;
            /**
             * Each element is a ModelsBean. Java serialization of a ChargeClassBean writes these
             * elements too, so every type below this one must stay Serializable.
             */
            private List<ModelsBean> models;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ModelsBean> getModels() {
                return models;
            }

            public void setModels(List<ModelsBean> models) {
                this.models = models;
            }

            /** One channel of a charge class. */
            public static class ModelsBean implements Serializable {

                /**
                 * ChargeAdapter2 shows this text in its chargeName view.
                 */
                private String name;
                /**
                 * ChargeAdapter2 scans these front to back and takes the viewType of the first
                 * channelClass or insteadClass entry, so the order decides which one wins when
                 * both appear. A null list, or one with neither type, gives -1 there.
                 */
                private List<SubContentBean> subContent;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public List<SubContentBean> getSubContent() {
                    return subContent;
                }

                public void setSubContent(List<SubContentBean> subContent) {
                    this.subContent = subContent;
                }

                /**
                 * Implements Serializable like its parents. Any field added here must be
                 * serializable too, or writing a charge class that contains it throws
                 * NotSerializableException.
                 */
                public static class SubContentBean implements Serializable {

                    /**
                     * Compared with exact, case-sensitive equals in ChargeAdapter2, so a null or
                     * differently cased type matches no class.
                     */
                    private String type;
                    /**
                     * Primitive, so a sub-content whose JSON has no viewType reads as 0, not -1.
                     * Only a channel with no matching sub-content gives ChargeAdapter2's -1.
                     */
                    private int viewType;
                    /**
                     * Null when the JSON carries no content for this block.
                     */
                    private ContentBean content;

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    public int getViewType() {
                        return viewType;
                    }

                    public void setViewType(int viewType) {
                        this.viewType = viewType;
                    }

                    public ContentBean getContent() {
                        return content;
                    }

                    public void setContent(ContentBean content) {
                        this.content = content;
                    }

                    /** The fields of every sub-content type; each type fills its own. */
                    public static class ContentBean implements Serializable {

                        /**
                         * Like every field here, this is bound by name, so renaming a field or its
                         * getter and setter changes which JSON key fills it. Kept as text, so any
                         * arithmetic needs parsing by the reader.
                         */
                        private String balance;
                        private String curreny_unit;
                        /**
                         * The discount fields are stored as received, with 0 as the value when a
                         * key is absent. No rule that combines them lives in this class.
                         */
                        private int discount_type;
                        private int discount_each_base;
                        private float discount_each_give;
                        private float discount_rate;
                        private int discount_maxamount;
                        /**
                         * Reads false when the JSON omits it.
                         */
                        private boolean openCustom;
                        /**
                         * Null when absent, unlike amountRange below, so callers need their own
                         * null check.
                         */
                        private List<QuickAmount> quick_amount;
                        /**
                         * Starts as an empty list, so a payload without amountRange leaves a list
                         * of size 0 rather than null. Only setAmountRange replaces it.
                         */
                        private List<String> amountRange = new ArrayList<>();
                        private String tip;
                        private String viewString;
                        /**
                         * Text like balance, so it must be parsed before use.
                         */
                        private String exchange_rate;
                        /**
                         * Primitive, so it reads 0 when absent, and 0 cannot be told apart from a
                         * missing id here.
                         */
                        private int channelID;

                        public String getBalance() {
                            return balance;
                        }

                        public void setBalance(String balance) {
                            this.balance = balance;
                        }

                        public String getCurreny_unit() {
                            return curreny_unit;
                        }

                        public void setCurreny_unit(String curreny_unit) {
                            this.curreny_unit = curreny_unit;
                        }

                        public int getDiscount_type() {
                            return discount_type;
                        }

                        public void setDiscount_type(int discount_type) {
                            this.discount_type = discount_type;
                        }

                        public int getDiscount_each_base() {
                            return discount_each_base;
                        }

                        public void setDiscount_each_base(int discount_each_base) {
                            this.discount_each_base = discount_each_base;
                        }

                        public float getDiscount_each_give() {
                            return discount_each_give;
                        }

                        public void setDiscount_each_give(float discount_each_give) {
                            this.discount_each_give = discount_each_give;
                        }

                        public float getDiscount_rate() {
                            return discount_rate;
                        }

                        public void setDiscount_rate(float discount_rate) {
                            this.discount_rate = discount_rate;
                        }

                        public int getDiscount_maxamount() {
                            return discount_maxamount;
                        }

                        public void setDiscount_maxamount(int discount_maxamount) {
                            this.discount_maxamount = discount_maxamount;
                        }

                        public boolean isOpenCustom() {
                            return openCustom;
                        }

                        public void setOpenCustom(boolean openCustom) {
                            this.openCustom = openCustom;
                        }

                        public List<QuickAmount> getQuick_amount() {
                            return quick_amount;
                        }

                        public void setQuick_amount(List<QuickAmount> quick_amount) {
                            this.quick_amount = quick_amount;
                        }

                        /** [min, max] as texts; never null. */
                        public List<String> getAmountRange() {
                            return amountRange;
                        }

                        public void setAmountRange(List<String> amountRange) {
                            this.amountRange = amountRange;
                        }

                        public String getTip() {
                            return tip;
                        }

                        public void setTip(String tip) {
                            this.tip = tip;
                        }

                        /** HTML of a "richtextClass". */
                        public String getViewString() {
                            return viewString;
                        }

                        public void setViewString(String viewString) {
                            this.viewString = viewString;
                        }

                        public String getExchange_rate() {
                            return exchange_rate;
                        }

                        public void setExchange_rate(String exchange_rate) {
                            this.exchange_rate = exchange_rate;
                        }

                        public int getChannelID() {
                            return channelID;
                        }

                        public void setChannelID(int channelID) {
                            this.channelID = channelID;
                        }

                        /** A quick amount: its title is the amount, its subtitle a note ("" for none). */
                        public static class QuickAmount implements Serializable {

                            /**
                             * The amount as text; a reader parses it before using it as a number.
                             */
                            private String title;
                            /**
                             * Starts as an empty string, so getSubTitle returns non-null text
                             * unless setSubTitle is given null.
                             */
                            private String subTitle = "";

                            public String getTitle() {
                                return title;
                            }

                            public void setTitle(String title) {
                                this.title = title;
                            }

                            public String getSubTitle() {
                                return subTitle;
                            }

                            public void setSubTitle(String subTitle) {
                                this.subTitle = subTitle;
                            }
                        }
                    }
                }
            }
        }
    }
}
