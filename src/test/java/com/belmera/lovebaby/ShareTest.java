/*
 * Checks the shared-resource screens as a parent and the school tab as the principal. The parent
 * part reads the paged share list, then waits for the category view, opens a share in a web view
 * and fetches the page that view loaded to check its text. The principal part checks the tab's
 * pager: its indicator, its page count, its first page, each page's first row and swiping to
 * another page.
 */
package com.belmera.lovebaby;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.belmera.lovebaby.activities.MainTeacherActivity;
import com.belmera.lovebaby.activities.ShareResActivity;
import com.belmera.lovebaby.activities.ShareResourceActivity;
import com.belmera.lovebaby.activities.WebViewActivity;
import com.belmera.lovebaby.http.rsp.RspGetShareList;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import static com.belmera.lovebaby.NoticeTest.home;
import static com.belmera.lovebaby.NoticeTest.list;
import static com.belmera.lovebaby.NoticeTest.next;
import static com.belmera.lovebaby.NoticeTest.row;
import static com.belmera.lovebaby.NoticeTest.text;
import static com.belmera.lovebaby.NoticeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: the school's shared resources, and the principal's school pages. */
public class ShareTest extends AppTest {

    @Test
    public void parentsListTheSchoolsSharedResourcesAndOpenOne() throws Exception {
        // Enters as the parent role first; both share screens below are started directly with
        // their own intents, not through the home screen.
        home(PARENT);
        ShareResActivity paged = start(ShareResActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareResActivity.class));
        // Each row's text is every content title of one share, each followed by a newline, so the
        // second share, with two contents, shows two lines.
        assertEquals(Arrays.asList("小星星\n", "小蝌蚪找妈妈\n三只小猪\n", "宝贝不爱吃饭怎么办\n"),
                texts(list(paged.getWindow().getDecorView(), R.id.list), 3, R.id.text));
        // a share with no contents, bound to a recycled row, shows no titles
        ListView rows = list(paged.getWindow().getDecorView(), R.id.list);
        // Adapter positions count header views first, so the first share sits at the header count,
        // not at zero.
        int first = rows.getHeaderViewsCount();
        ((RspGetShareList.Share) rows.getAdapter().getItem(first)).sharecontentlist.clear();
        // Row 1 is passed as the recycled view and already shows another share's titles, so an
        // empty result proves the adapter clears the text instead of leaving the old titles in
        // place.
        assertEquals("", text(rows.getAdapter().getView(first, row(rows, 1), rows), R.id.text));

        final ShareResourceActivity byCategory = start(ShareResourceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareResourceActivity.class));
        final ExpandableListView groups = (ExpandableListView) byCategory.findViewById(R.id.list);
        // The expandable adapter is set only once the categories have loaded, which happens
        // asynchronously, so the test polls until it exists.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return groups.getExpandableListAdapter() != null;
            }
        });
        ExpandableListAdapter a = groups.getExpandableListAdapter();
        // Group 1 is the second category; a null convert view makes the adapter inflate a fresh
        // row.
        assertEquals("讲故事", text(a.getGroupView(1, false, null, groups), R.id.name));
        assertEquals(2, a.getChildrenCount(1));
        // Child 1 is the second and last of that group's two shares, hence isLastChild is true.
        View child = a.getChildView(1, 1, true, null, groups);
        assertEquals("三只小猪", text(child, R.id.content));
        assertEquals("张老师", text(child, R.id.author));

        // Tapping the child row should start WebViewActivity, and next takes that intent from the
        // started-activity queue.
        child.performClick();
        WebViewActivity page = start(WebViewActivity.class, next(WebViewActivity.class));
        // The WebView shadow only records the URL it was asked to load, so the test fetches that
        // URL itself to see the page.
        String url = shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl();
        InputStream in = new URL(url).openStream();
        // The "\\A" delimiter matches only at the start of input, so next returns the whole stream
        // as one token.
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        // Passing the html as the message prints the fetched page if the check fails.
        assertTrue(html, html.contains("三只小猪各盖了一座房子。"));
    }

    @Test
    public void thePrincipalsSchoolTabShowsThreeSwipeablePages() throws Exception {
        MainTeacherActivity home = home(PRINCIPAL);
        // Fragment 0 of the home pager is the school tab, and its view holds the pager and its
        // indicator.
        View tab = home.getPager().getAllFragments().get(0).getView();
        JazzyViewPager pager = (JazzyViewPager) tab.findViewById(R.id.pager);
        assertTrue(tab.findViewById(R.id.indicator) instanceof CirclePageIndicator);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager opens on the middle of its three pages.
        assertEquals(1, pager.getCurrentItem());
        TreeSet<String> firstRows = new TreeSet<String>();
        // Child views are the pages the pager has created, and their order need not match page
        // positions, so first rows are collected into a sorted set and compared without regard to
        // order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView page = (ListView) pager.getChildAt(i);
            assertEquals(5, page.getAdapter().getCount());
            View r = row(page, 0);
            // The second text is added only when visible, so a row whose text2 is hidden
            // contributes text1 alone.
            firstRows.add(text(r, R.id.text1) + (r.findViewById(R.id.text2).getVisibility() == View.VISIBLE ? text(r, R.id.text2) : ""));
        }
        // Only the middle page's first row shows a second line; the other two show only text1.
        assertEquals(new TreeSet<String>(Arrays.asList("0-0:", "1-0:time", "2-0:")), firstRows);
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
    }
}
