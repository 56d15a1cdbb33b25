/*
 * Holds four printing texts as plain strings: header, title, footer_title and footer_note.
 */
package zalravo.zenscale.zenorder.setting;

public class struct_printing {
    /**
     * All four start as null, not empty, until set, and the setters store whatever string or null
     * they are given.
     */
    private String header, title, footer_title, footer_note;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFooter_title() {
        return footer_title;
    }

    public void setFooter_title(String footer_title) {
        this.footer_title = footer_title;
    }

    public String getFooter_note() {
        return footer_note;
    }

    public void setFooter_note(String footer_note) {
        this.footer_note = footer_note;
    }
}
