package com.jalrolix.im.database.BO;

/**
 * Result of ImSmartPhoneDAO.confirmNote: true on success, otherwise false with a description.
 */
public class ImResult implements java.io.Serializable {

    /**
     * Primitive, so a new ImResult reads as failed until setResult(true) is called.
     */
    private boolean result;
    private String description;

    public ImResult() {
    }

    public boolean isResult() { return result; }
    public void setResult(boolean result) { this.result = result; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
