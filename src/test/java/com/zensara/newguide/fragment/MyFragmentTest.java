/*
 * Tests the "my" tab: its header and menus before and after login, the email dialog's copy button,
 * and logout through SetActivity's result. It also checks which screen the credit menu opens for
 * each login and server state. openMyTab selects page 2 and polls until the MyFragment view
 * exists, keeping the tab and the view in fields that click() and the assertions use. One test
 * writes user info straight to the server over HTTP.
 */
package com.zensara.newguide.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.blankj.rxbus.RxBus;
import com.zensara.newguide.AppTest;
import com.zensara.newguide.R;
import com.zensara.newguide.activity.ActivityActivity;
import com.zensara.newguide.activity.CertificationActivity;
import com.zensara.newguide.activity.CertificationResultActivity;
import com.zensara.newguide.activity.LoginActivity;
import com.zensara.newguide.activity.PreViewIdentityActivity;
import com.zensara.newguide.activity.SetActivity;
import com.zensara.newguide.activity.TabActivity;

import org.junit.Test;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyFragmentTest extends AppTest {
    private TabActivity tab;
    private View my;

    private void openMyTab() {
        tab = launch(TabActivity.class, new Intent());
        tab.setTab(2);
        // The page-2 fragment may not exist at once, so the lookup is polled; the assignment
        // inside the condition keeps the view that was found.
        waitFor(() -> (my = myView()) != null);
    }

    private View myView() {
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /** Clicks the view and returns the class of the screen the tab then starts. */
    private String click(View view) {
        view.performClick();
        // A one-element array lets the lambda hand the intent back; getNextStartedActivity removes
        // it from the queue, so each click's intent is read only once.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(tab).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void headerFollowsLoginAndMenusOpenTheirScreens() {
        openMyTab();
        TextView phone = my.findViewById(R.id.tv_user_phone);
        ViewGroup menus = my.findViewById(R.id.menu_container);
        assertEquals("欢迎登录", phone.getText().toString());
        // Menu child 2 is hidden while logged out, and must be hidden again after logout.
        assertEquals(View.GONE, menus.getChildAt(2).getVisibility());
        login("20001", "13800000201");
        RxBus.getDefault().post("login_success");
        // Gives the posted login event time to be handled before the header is read.
        idleFor(100);
        assertEquals("13800000201", phone.getText().toString());
        assertEquals(ActivityActivity.class.getName(), click(my.findViewById(R.id.ll_menu_1)));

        menus.getChildAt(0).performClick();
        // The email dialog is found under the MyFragment class name tag; its button must copy the
        // address it shows to the clipboard.
        DialogFragment email = (DialogFragment) tab.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName());
        String address = ((TextView) email.getDialog().findViewById(R.id.tv_email)).getText().toString();
        email.getDialog().findViewById(R.id.btn).performClick();
        ClipboardManager clip = (ClipboardManager) tab.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, clip.getPrimaryClip().getItemAt(0).getText().toString());

        menus.getChildAt(2).performClick();
        Intent set = shadowOf(tab).getNextStartedActivity();
        SetActivity setActivity = launch(SetActivity.class, set);
        setActivity.findViewById(R.id.tv_logout).performClick();
        // The two activities are launched separately here, so SetActivity's result code is fed
        // back to the tab by hand.
        shadowOf(tab).receiveResult(set, shadowOf(setActivity).getResultCode(), null);
        assertEquals("欢迎登录", phone.getText().toString());
        assertEquals(View.GONE, menus.getChildAt(2).getVisibility());
    }

    @Test
    public void creditCheckOpensTheScreenForLoginAndServerState() throws Exception {
        openMyTab();
        View credit = my.findViewById(R.id.ll_menu_2);
        // Logged out, credit opens login; once logged in without user info it opens certification;
        // after the info is submitted, the result screen; and with the origin set to port 1, the
        // identity preview.
        assertEquals(LoginActivity.class.getName(), click(credit));
        login("20002", "13800000202");
        assertEquals(CertificationActivity.class.getName(), click(credit));
        // Writes the user's info straight to the server with a GET, so the next credit click sees
        // it as submitted.
        new URL(origin() + "/submitUserInfo?user_id=20002&real_name=a&idcard=b&pic_face=c&pic_opposite=d"
                + "&pic_hold=e&pic_hold_fan=f").openStream().close();
        assertEquals(CertificationResultActivity.class.getName(), click(credit));
        System.setProperty("okgo.origin", "http://127.0.0.1:1");
        assertEquals(PreViewIdentityActivity.class.getName(), click(credit));
    }
}
