/*
 * Carries an e-mail's to and cc addresses, subject, body remarks and the attached file's download
 * URL and file name. It is a plain bean with no checks, so any field may be null until it is set.
 */
package zalravo.zenscale.zenorder.booking;

/**
 * The addresses and text of an e-mail, and the file it carries.
 */
public class struct_email {
    /**
     * to and cc are kept as single strings, in whatever form the sender passes them.
     */
    private String to, cc, subject, remarks, download_url, filename;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
