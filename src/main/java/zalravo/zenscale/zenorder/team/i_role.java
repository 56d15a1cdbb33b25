/*
 * Single-method callback delivering a struct_role to implementers, returning nothing.
 */
package zalravo.zenscale.zenorder.team;

public interface i_role {
    public void role_fetched(struct_role sr);
}
