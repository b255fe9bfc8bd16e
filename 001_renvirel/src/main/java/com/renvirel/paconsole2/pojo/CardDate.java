package com.renvirel.paconsole2.pojo;

import java.util.Date;

/**
 * The card's date and time from the engine's datetime command: the text as sent
 * ("yyyy-MM-dd HH:mm:ss"), whether the card uses DST, and the parsed value the date and time
 * page keeps. Guice creates the first instance through the public no-argument constructor.
 */
public class CardDate {
    private String cardDate;
    private boolean usingDst;
    private Date dateValue;

    public String getCardDate() {
        return cardDate;
    }

    public void setCardDate(String cardDate) {
        this.cardDate = cardDate;
    }

    public void setUsingDst(boolean usingDst) {
        this.usingDst = usingDst;
    }

    public Date getDateValue() {
        return dateValue;
    }

    public void setDateValue(Date dateValue) {
        this.dateValue = dateValue;
    }
}
