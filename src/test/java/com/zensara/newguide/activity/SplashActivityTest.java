/*
 * Drives the splash screen through its privacy dialog. One test confirms the dialog and expects
 * the tab screen to start and the splash to finish. The other taps both links in the agreement
 * text and launches each resulting intent as a WebActivity to check its title and loaded URL. It
 * then cancels the dialog and expects the splash to finish. The privacy helper waits until the
 * dialog fragment, tagged with the SplashActivity class name, has been added.
 */
package com.zensara.newguide.activity;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zensara.baselib.http.Urls;
import com.zensara.newguide.AppTest;
import com.zensara.newguide.R;
import com.zensara.newguide.dialog.PrivacyDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTest {

    /**
     * Polls until a fragment is registered under that tag, then casts it; a fragment there that is
     * not a PrivacyDialog would fail with ClassCastException rather than an assertion.
     */
    private static PrivacyDialog privacy(SplashActivity splash) {
        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag(SplashActivity.class.getName()) != null);
        return (PrivacyDialog) splash.getSupportFragmentManager().findFragmentByTag(SplashActivity.class.getName());
    }

    @Test
    public void agreeingToPrivacyOpensTheTabs() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        privacy(splash).getDialog().findViewById(R.id.confirm).performClick();
        // Advances idle time by 1500 ms before the started intent is read, so work scheduled after
        // the click has a chance to run.
        idleFor(1500);
        assertEquals(TabActivity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyLinksOpenTheirPagesAndDecliningCloses() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        PrivacyDialog dialog = privacy(splash);
        TextView text = dialog.getDialog().findViewById(R.id.tv_agreement);
        // The loop expects at least two clickable spans and pairs them with pages by index: span 0
        // with the user agreement page, span 1 with the privacy page.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        String[][] pages = {{"用户协议", "xy.html?type=1&name="}, {"隐私协议", "privacy.html?app_id=938&channel_id=6"}};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            WebActivity web = launch(WebActivity.class, started(splash));
            assertEquals(pages[i][0], ((QMUITopBar) web.findViewById(R.id.topBar)).getTitle().toString());
            assertEquals(Urls.baseUrl() + pages[i][1], shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        }
        // Opening either link must leave the splash running; only the cancel button finishes it.
        assertFalse(splash.isFinishing());
        dialog.getDialog().findViewById(R.id.cancel).performClick();
        assertTrue(splash.isFinishing());
    }
}
