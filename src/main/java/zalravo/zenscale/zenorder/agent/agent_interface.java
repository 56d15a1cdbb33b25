/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package zalravo.zenscale.zenorder.agent;

public interface agent_interface {
}
