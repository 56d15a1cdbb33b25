/*
 * Holder of search criteria for document lists: date parts, status, stages and the agent, customer
 * and vendor ids, all Strings, plus a delivery date and a flag. Every String starts null and the
 * flag starts false. Nothing here checks or links the fields, so whatever a caller leaves unset
 * reads back as null.
 */
package zalravo.zenscale.zenorder.database;

public class struct_search {
    /**
     * Date parts and ids are Strings, kept exactly as given, so 3 and 03 are different values.
     */
    private String date, month, year, status, stages, agent_id, customer_id, vendor_id, delivery_date;
    /**
     * The flag is separate from delivery_date: setting the date does not set the flag, and the
     * flag can be true with no date.
     */
    private boolean searching_delivery_date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStages() {
        return stages;
    }

    public void setStages(String stages) {
        this.stages = stages;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public boolean isSearching_delivery_date() {
        return searching_delivery_date;
    }

    public void setSearching_delivery_date(boolean searching_delivery_date) {
        this.searching_delivery_date = searching_delivery_date;
    }
}
