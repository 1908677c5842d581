/*
 * Holds the 月卡 page as Gson parses it from card/index: the user's balance, the first-buy flag, the
 * cards on sale and the pay ways offered. It has no logic beyond getters.
 */
package com.sdk.tysdk.bean;

import java.util.List;

/**
 * The 月卡 page: balance, first-buy flag, cards and pay ways.
 */
public class BuyCardBean {

    private double balance;
    /**
     * Spelled firestBuy here, and Gson matches the JSON key to the field name as written.
     */
    private boolean firestBuy;
    private List<Card> cardList;
    private List<PayType> payWayList;

    public double getBalance() { return balance; }

    public boolean isFirestBuy() { return firestBuy; }

    public List<Card> getCardList() { return cardList; }

    public List<PayType> getPayWayList() { return payWayList; }

    public static class Card {
        private int id;
        private int days;
        private double value;
        private double amount;
        /** First-buy discount in tenths: 8 is 80% of the amount; 0 or 10 is full price. */
        private int first;
        private int present;
        private int income;
        private int tyb;

        public int getId() { return id; }

        public int getDays() { return days; }

        public double getValue() { return value; }

        public double getAmount() { return amount; }

        public int getFirst() { return first; }

        /**
         * The only setter on Card, so the first-buy discount is the one card field a caller can
         * change after parsing.
         */
        public void setFirst(int first) { this.first = first; }

        public int getPresent() { return present; }

        public int getIncome() { return income; }

        public int getTyb() { return tyb; }
    }
}
