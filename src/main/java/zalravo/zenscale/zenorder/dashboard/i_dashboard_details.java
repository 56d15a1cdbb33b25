/*
 * Callbacks for opening a calendar with an int and a string, and for reporting a fetched day count
 * together with a total.
 */
package zalravo.zenscale.zenorder.dashboard;

public interface i_dashboard_details {

    void open_calendar(int i, String string);

    void days_fetched(float num_days, int total);
}
