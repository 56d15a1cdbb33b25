/*
 * Single-method callback that passes a chosen struct_role to whatever implements it.
 */
package zalravo.zenscale.zenorder.team;

public interface i_dlg_add_team {
    public void role_selected(struct_role sr);
}
