/*
 * Empty class: it declares no fields, methods or constructors beyond the default.
 */
package zalravo.zenscale.zenorder.calender_view;

public class CalendarBean {
}
