package zalravo.zenscale.zenorder.Retrofit;

/**
 * The mail server's answer, {"status":"true"|"false","data":text}, read by Gson.
 */
public class ReponseFileSend {
    /**
     * The status is the text "true" or "false", not a JSON boolean, so compare it as a string.
     */
    private String status;
    private String data;

    public String getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
