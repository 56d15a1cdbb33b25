package zalravo.zenscale.zenorder.Retrofit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The file mailer of the mail server: sends the uploaded file to "to" and "cc" with the
 * subject and remarks (the form fields of send_email_async).
 */
public interface ApiConfig {
    /**
     * Multipart post: the file goes as a file part, and to, subject, remarks and cc go as plain
     * text fields under those names.
     */
    @Multipart
    @POST("invoice_mail_send")
    Call<ReponseFileSend> uploadFile(@Part MultipartBody.Part file, @Part("to") RequestBody to,
                                     @Part("subject") RequestBody subject, @Part("remarks") RequestBody remarks,
                                     @Part("cc") RequestBody cc);
}
