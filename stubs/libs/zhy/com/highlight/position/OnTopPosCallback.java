// Stand-in for Highlight (package zhy.com.highlight; not served by any registry): places the tip
// layout above the highlighted view, starting at its horizontal middle.
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class OnTopPosCallback implements HighLight.OnPosCallback {

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.leftMargin = rectF.left + rectF.width() / 2;
        marginInfo.bottomMargin = bottomMargin + rectF.height();
    }
}
