package com.garvorix.mall.flower.beans.feedback;

import java.io.Serializable;

/**
 * One suggestion type as shown in the spinner.
 */
public class FeedbackTypeRes implements Serializable {
    /**
     * The only field, so a type is known by this text alone.
     */
    private String optionName = null;

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }
}
