/*
 * Empty class: no fields, methods or constructors beyond the default.
 */
package zalravo.zenscale.zenorder.dashboard;

public class struct_dashboard_info {
}
