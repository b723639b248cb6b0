// Stand-in for Highlight (package zhy.com.highlight; not served by any registry): the click callback
// of the highlight overlay.
package zhy.com.highlight.interfaces;

public interface HighLightInterface {

    interface OnClickCallback {
        void onClick();
    }
}
