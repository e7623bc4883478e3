/*
 * Checks the product detail screen for a daily product (id 1), a monthly one (id 2), one with a
 * 0.03% rate (id 3), and id 99, which is opened before anything for it has loaded. The tests cover
 * the shown figures, the term popup, clamping the amount when the keyboard closes, and logging in
 * before applying. The last test covers the apply page that downloads a lender's APK and reports
 * it on back.
 */
package com.zensara.newguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zensara.newguide.AppTest;
import com.zensara.newguide.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailActivityTest extends AppTest {

    /**
     * Opens a product's detail as if entered from home; the repayment row ending in 元 is taken as
     * the sign that the product's figures are shown.
     */
    private static DetailActivity open(String id) {
        DetailActivity detail = launch(DetailActivity.class,
                DetailActivity.createIntent(RuntimeEnvironment.getApplication(), id, "产品", "home"));
        waitFor(() -> text(detail, R.id.tv_payment_month).endsWith("元"));
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens then closes the soft keyboard, as the keyboard listener measures it. */
    private static void closeKeyboard(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The original height is kept so the second layout restores it exactly.
        int height = decor.getHeight();
        // The decor is first made 2000 pixels taller, then put back, with a global layout
        // dispatched after each change, so listeners see both sizes in that order.
        decor.layout(0, 0, decor.getWidth(), height + 2000);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        decor.layout(0, 0, decor.getWidth(), height);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Test
    public void showsFiguresAndAppliesAfterLogin() {
        DetailActivity detail = open("1");
        assertEquals("1000-20000", text(detail, R.id.tv_loan_limit));
        assertEquals("7天", text(detail, R.id.tv_payment_time));
        // 1000 + 1000 * 0.05% * 7 = 1003.5 over 7 days
        assertEquals("143.36元", text(detail, R.id.tv_payment_month));
        assertEquals("0.05%", text(detail, R.id.tv_loan_rate_cur));
        assertEquals("日均还款总额", text(detail, R.id.tv_payment_month_name));

        detail.findViewById(R.id.topbar_right_text_resid).performClick();
        idleFor(100);
        Dialog dialog = dialog(detail);
        assertEquals("闪电借", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        dialog.dismiss();

        detail.findViewById(R.id.tv_action).performClick();
        Intent login = started(detail);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        login("20101", "13800000401");
        // The login result code is delivered to the detail screen, which then goes on to the apply
        // page without another click.
        shadowOf(detail).receiveResult(login, LoginActivity.LOGIN_RESULT_CODE, null);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent apply = started(detail);
        assertEquals(ProductWebActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(origin() + "/apply/1.html", apply.getStringExtra("url"));
    }

    @Test
    public void termPopupAndClampedAmountRecomputeTheRepayment() {
        DetailActivity detail = open("1");
        detail.findViewById(R.id.ll_payment_time).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView terms = (ListView) popup.getContentView();
        idleFor(100);
        assertEquals("30天", ((TextView) terms.getChildAt(2)).getText().toString());
        // Position 2 of the popup is the 30-day term; its row view is passed with that position
        // and id.
        terms.performItemClick(terms.getChildAt(2), 2, 2);
        assertEquals("30天", text(detail, R.id.tv_payment_time));
        // 1000 + 1000 * 0.05% * 30 = 1015 over 30 days
        assertEquals("33.83元", text(detail, R.id.tv_payment_month));

        EditText amount = detail.findViewById(R.id.et_borrowing);
        amount.setText("50000");
        closeKeyboard(detail);
        // 50000 is above the 20000 maximum, so it is clamped: 20000 + 20000 * 0.05% * 30 = 20300,
        // and 20300 / 30 = 676.67.
        assertEquals("20000", amount.getText().toString());
        assertEquals("20000.00元", text(detail, R.id.tv_total_account));
        assertEquals("676.67元", text(detail, R.id.tv_payment_month));
        amount.setText("10");
        closeKeyboard(detail);
        // 10 is below the 1000 minimum, so the amount falls back to 1000 and the figure returns to
        // 33.83.
        assertEquals("1000", amount.getText().toString());
        assertEquals("33.83元", text(detail, R.id.tv_payment_month));
        amount.setText("");
        closeKeyboard(detail);
        // An empty field is also reset to the 1000 minimum.
        assertEquals("1000", amount.getText().toString());
    }

    /** Until the product loads, the keyboard, the term row and apply wait; an amount with no number is raised. */
    @Test
    public void untilTheProductLoadsNothingRunsAndAMalformedAmountIsRaised() {
        login("20102", "13800000402");
        DetailActivity waiting = launch(DetailActivity.class,
                DetailActivity.createIntent(RuntimeEnvironment.getApplication(), "99", "产品", "home"));
        // Product 99 has not loaded, so closing the keyboard, tapping the term row and tapping
        // apply are all expected to start nothing.
        closeKeyboard(waiting);
        waiting.findViewById(R.id.ll_payment_time).performClick();
        waiting.findViewById(R.id.tv_action).performClick();
        idleFor(100);
        assertNull(shadowOf(waiting).peekNextStartedActivity());

        DetailActivity detail = open("1");
        EditText amount = detail.findViewById(R.id.et_borrowing);
        // A lone "." holds no number, and the test expects the 1000 minimum in its place.
        amount.setText(".");
        closeKeyboard(detail);
        assertEquals("1000", amount.getText().toString());
    }

    @Test
    public void monthlyProductShowsMonthlyFigures() {
        DetailActivity detail = open("2");
        // 2000 + 2000 * 0.8% / 30 * 90 days = 2048 over 3 months
        assertEquals("682.67元", text(detail, R.id.tv_payment_month));
        assertEquals("0.8%", text(detail, R.id.tv_loan_rate_cur));
        assertEquals("月均还款总额", text(detail, R.id.tv_payment_month_name));
        // 0.03% has no exact float; the row reads it as the product gives it
        assertEquals("0.03%", text(open("3"), R.id.tv_loan_rate_cur));
    }

    @Test
    public void applyPageSavesTheLendersAppAndBackReportsIt() throws IOException {
        login("20101", "13800000401");
        DetailActivity detail = open("3");
        detail.findViewById(R.id.tv_action).performClick();
        // Already logged in, apply opens the web page directly; its intent is then launched as a
        // real screen.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        ProductWebActivity page = launch(ProductWebActivity.class, started(detail));
        page.onBackPressed();
        TextView hint = dialog(page).findViewById(R.id.tv_hint);
        // Before any download, the back dialog's hint is empty.
        assertEquals("", hint.getText().toString());

        // The page HTML is fetched from the URL the web view loaded, and the first href ending in
        // .apk is taken as the download link.
        String html = new String(new URL(shadowOf(page.mWebView).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        Matcher link = Pattern.compile("href=\"([^\"]+\\.apk)\"").matcher(html);
        assertTrue(link.find());
        // The web view's download listener is called directly, as the web view would call it when
        // the link is followed.
        shadowOf(page.mWebView).getDownloadListener()
                .onDownloadStart(link.group(1), "", "", "application/vnd.android.package-archive", 0);
        waitFor(() -> hint.getText().toString().equals("您的应用已经下载完成..."));
        // The file is named after product id 3 in the app's external downloads folder and must
        // match the served bytes exactly.
        File saved = new File(page.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "3.apk");
        assertArrayEquals(new URL(link.group(1)).openStream().readAllBytes(), Files.readAllBytes(saved.toPath()));

        // A dialog shown after the download is told through its callback.
        dialog(page).dismiss();
        idleFor(100);
        // After the dismiss, a fresh back press shows a new dialog that already carries the
        // finished-download hint.
        page.onBackPressed();
        assertEquals("您的应用已经下载完成...", ((TextView) dialog(page).findViewById(R.id.tv_hint)).getText().toString());
    }
}
