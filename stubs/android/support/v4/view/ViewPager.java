// Stand-in for android.support.v4.view.ViewPager (support library, obfuscated names): a FrameLayout
// holding the adapter's pages, added through the adapter's manager; only the current page is shown.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.u;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private u adapter;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the adapter: adds every page into this pager and shows the current one. */
    public void a(u adapter) {
        this.adapter = adapter;
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
        adapter.addPages(getId(), current);
    }

    public u a() {
        return adapter;
    }

    /** Current item. */
    public int b() {
        return current;
    }

    /** Selects a page. */
    public void a(int item) {
        a(item, true);
    }

    public void a(int item, boolean smoothScroll) {
        current = item;
        if (adapter != null) {
            adapter.showPage(item);
        }
    }

    /** Off-screen page limit: every page is kept. */
    public void b(int limit) {
    }
}
