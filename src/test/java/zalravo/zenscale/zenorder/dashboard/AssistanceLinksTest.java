/*
 * Checks two links on the dashboard's assistance page. An FAQ article that has a visual
 * instruction links to the instruction screen. A news item's share downloads its PDF and hands it
 * to a chooser as a content stream. Data is written straight into the database tree before the
 * page is used. Lists are searched with row(), which returns null until the wanted row exists, so
 * until() can keep waiting.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.help_feedback.visual_instruction;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The assistance tabs' links. In the FAQ tab an article with a visual instruction offers
 * it, and the link opens the instructions screen on it; a news item's share downloads the item's
 * PDF and offers it to other apps as a PDF stream.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistanceLinksTest {

    @Test
    public void instructions_open_and_news_pdf_shared() throws Exception {
        Dashboard d = dash_run.signed_in();
        // A local file that starts with a PDF header; its file URI becomes news item 1's pdf_url,
        // so the download reads this file.
        File pdf = File.createTempFile("welcome", ".pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 Welcome".getBytes());
        FirebaseDatabase.getInstance().getReference("global/zenguru/news_feed/1/pdf_url").setValue(pdf.toURI().toString());
        // One visual, with order 1, for article 1, so that article offers its instructions.
        FirebaseDatabase.getInstance().getReference("help/visuals/1/1").setValue(Map.of("order", 1, "desc", "Tap Masters, then Customer"));
        // The first tab page's view, which holds the FAQ and news buttons.
        View page = dash_run.page(d, 0).getView();
        ShadowActivity s = Shadows.shadowOf(d);

        page.findViewById(R.id.ll_faq).performClick();
        app_run.until("the article", () -> row(d, R.id.listArr, R.id.ques, "How do I add a customer?") != null);
        row(d, R.id.listArr, R.id.ques, "How do I add a customer?").performClick();
        app_run.until("the instructions link", () -> d.findViewById(R.id.visuals) != null
                && "Click to see the instructions".equals(((TextView) d.findViewById(R.id.visuals)).getText().toString()));
        app_run.click(d.findViewById(R.id.visuals));
        // The instruction screen is started here from the intent the dashboard started.
        Activity shown = app_run.start(visual_instruction.class, dash_run.started(d));
        // The single seeded visual, shown as 1/1 before its description.
        assertEquals("1/1  Tap Masters, then Customer", ((TextView) shown.findViewById(R.id.desc)).getText().toString());

        page.findViewById(R.id.ll_news).performClick();
        app_run.until("the news", () -> row(d, R.id.rec_news, R.id.txt_title, "Welcome") != null);
        row(d, R.id.rec_news, R.id.txt_title, "Welcome").findViewById(R.id.share_news).performClick();
        app_run.until("the share", () -> s.peekNextStartedActivity() != null);
        Intent chooser = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // The downloaded PDF is named from the company code and the news item key 1.
        String name = constants.const_sa.getCompany_code() + "_1.pdf";
        // The stream is a content URI through the app's provider, under external_files/Zenpdf.
        assertEquals("content://zalravo.zenscale.zenorder.provider/external_files/Zenpdf/" + name, String.valueOf(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM)));
        // The file written there holds exactly the source PDF's bytes.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Zenpdf/" + name).toPath()));
    }

    /** The row of the list of id on the dashboard (laid out) whose view text_id shows text, or null. */
    private static View row(Dashboard d, int id, int text_id, String text) {
        ViewGroup list = d.findViewById(id);
        // Null while the list is not yet on screen, so callers can keep waiting.
        if (list == null) return null;
        // Laid out at a fixed 480 by 800 and the looper idled, so the list binds its visible rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child is expected to hold a TextView with text_id, and a match returns the row
            // itself.
            if (text.equals(((TextView) list.getChildAt(i).findViewById(text_id)).getText().toString())) return list.getChildAt(i);
        }
        return null;
    }
}
