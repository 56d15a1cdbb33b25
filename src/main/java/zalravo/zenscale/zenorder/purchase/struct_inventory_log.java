package zalravo.zenscale.zenorder.purchase;

/**
 * An inventory date-log entry; fire_inventory keeps one but sets nothing on it yet.
 */
public class struct_inventory_log {
}
