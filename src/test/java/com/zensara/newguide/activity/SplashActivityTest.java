package com.zensara.newguide.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zensara.newguide.AppTest;
import com.zensara.newguide.R;
import com.zensara.newguide.dialog.PrivacyDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTest {

    @Test
    public void agreeingToPrivacyOpensTheTabs() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag(SplashActivity.class.getName()) != null);
        Fragment dialog = splash.getSupportFragmentManager().findFragmentByTag(SplashActivity.class.getName());
        assertTrue(dialog instanceof PrivacyDialog);
        ((PrivacyDialog) dialog).getDialog().findViewById(R.id.confirm).performClick();
        idleFor(1500);
        assertEquals(TabActivity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
