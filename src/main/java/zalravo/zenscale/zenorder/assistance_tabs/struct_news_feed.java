/*
 * Bean for one news item, filled by Firebase through its setters and handed to the news adapter in
 * lists. A child missing from the node leaves its field null.
 */
package zalravo.zenscale.zenorder.assistance_tabs;

public class struct_news_feed {
    /**
     * All five fields are Strings, status included.
     */
    private String key, title, description, status, pdf_url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPdf_url() {
        return pdf_url;
    }

    public void setPdf_url(String pdf_url) {
        this.pdf_url = pdf_url;
    }
}
