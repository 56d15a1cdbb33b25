/*
 * Callbacks for an empty agent store, a fetched batch of agents, or a newly created agent.
 */
package zalravo.zenscale.zenorder.agent;

import java.util.ArrayList;

public interface i_agent {
    void none_created();
    void agent_fetched(ArrayList<struct_agent> agent);
    void agent_created(struct_agent agent);

}
