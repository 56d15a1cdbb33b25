/*
 * Plain holder for one search filter: three Strings and a long, each null or 0 until set, with no
 * checks and no conversion between them.
 */
package zalravo.zenscale.zenorder.bulk_sms;

/**
 * Filter of the customer search for an SMS campaign (dbhelper get_customer_serach_list):
 * name, birthday and sales channel.
 */
public class struct_search_sms {
    /**
     * date_birth and date_birthms are set separately, and setting one never updates the other, so
     * a caller that fills both must keep them in step.
     */
    private String name, date_birth;
    private long date_birthms;
    private String sales_channelID;

    public String getName() {
        return name;
    }

    public String getDate_birth() {
        return date_birth;
    }

    public long getDate_birthms() {
        return date_birthms;
    }

    public String getSales_channelID() {
        return sales_channelID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate_birth(String date_birth) {
        this.date_birth = date_birth;
    }

    public void setDate_birthms(long date_birthms) {
        this.date_birthms = date_birthms;
    }

    public void setSales_channelID(String sales_channelID) {
        this.sales_channelID = sales_channelID;
    }
}
