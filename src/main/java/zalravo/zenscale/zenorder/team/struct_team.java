/*
 * Holds one team member: user, role, name and mobile strings and an int active, all mapped to the
 * Firebase database, plus a key kept outside that mapping.
 */
package zalravo.zenscale.zenorder.team;

import com.google.firebase.database.Exclude;

public class struct_team {
    private String user, role, name, mobile, key;
    private int active;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    @Exclude
    public String getKey() {
        return key;
    }

    @Exclude
    public void setKey(String key) {
        this.key = key;
    }
}
