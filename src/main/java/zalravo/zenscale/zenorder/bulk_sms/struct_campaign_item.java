/*
 * Holds one recipient row plainly, with no checks. The screens here set only customer_id,
 * customer_name and mobile, and leave campaign_id, status and message null.
 */
package zalravo.zenscale.zenorder.bulk_sms;

/**
 * A customer of an SMS campaign and the state of the message sent to it.
 */
public class struct_campaign_item {
    private String campaign_id, customer_id, customer_name;
    /**
     * As a long, the mobile cannot keep a leading zero or a plus sign, and it shows as plain
     * digits when joined into text.
     */
    private long mobile;
    /**
     * Both stay null until set outside the screens here.
     */
    private String status, message;

    public String getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(String campaign_id) {
        this.campaign_id = campaign_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public long getMobile() {
        return mobile;
    }

    public void setMobile(long mobile) {
        this.mobile = mobile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
