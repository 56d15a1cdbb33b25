package zalravo.zenscale.zenorder.Retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * The Retrofit client of the file mailer; its answers come back on the main thread.
 */
public class AppConfig {
    /**
     * Each call builds a new client; nothing is cached between calls.
     */
    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(constants.backend("https://www.invoicing.example/mm/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
