/*
 * Checks back handling by hosting a bare BaseFragment in a bare BaseActivity. Without setFinash
 * the first back press finishes the host. With setFinash(true) the first press only shows a toast
 * and the second finishes it. A plain FragmentActivity is refused with a ClassCastException when
 * the fragment is added to it.
 */
package com.renleto.drugsprohet.base;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.renleto.drugsprohet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Back handling of BaseFragment in a BaseActivity host. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class Host extends BaseActivity {
        @Override
        protected void initContentView(Bundle savedInstanceState) {
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.frame_content);
            setContentView(content);
        }
    }

    public static class Page extends BaseFragment {
        @Override
        public View initView(LayoutInflater inflater) {
            // A bare view is enough, because only back presses are tested.
            return new View(getActivity());
        }

        @Override
        public void initData(Bundle savedInstanceState) {
        }
    }

    private Host hostWith(Page page) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.changeFragment(page, null);
        // Idling the main looper runs the pending fragment transaction, so the page is attached
        // before any back press.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void firstBackFinishesTheHost() {
        Host host = hostWith(new Page());
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }

    @Test
    public void withSetFinashTheFirstBackWarnsAndTheSecondFinishes() {
        Page page = new Page();
        page.setFinash(true);
        Host host = hostWith(page);
        host.onBackPressed();
        assertFalse(host.isFinishing());
        assertEquals("再点一下就退出", ShadowToast.getTextOfLatestToast());
        host.onBackPressed();
        assertTrue(host.isFinishing());
        // Once the host is finishing, the page's onBackPressed returns false.
        assertFalse("after finishing, the press is left to the host", page.onBackPressed());
    }

    @Test
    public void aHostWithoutBackHandledInterfaceIsRefused() {
        FragmentActivity plain = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        try {
            // commitNow attaches the fragment at once, so the cast failure is thrown inside this
            // try.
            plain.getSupportFragmentManager().beginTransaction().add(new Page(), "page").commitNow();
            fail("BaseFragment must refuse a host that does not handle back presses");
        } catch (ClassCastException expected) {
        }
    }
}
