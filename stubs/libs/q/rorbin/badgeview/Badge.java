// Stand-in for BadgeView (q.rorbin:badgeview, not served by any registry): the Badge interface,
// with only the setters the app chains after QBadgeView.bindTarget(...).
package q.rorbin.badgeview;

public interface Badge {

    /** 数字角标；0 或负数时不显示。 */
    Badge setBadgeNumber(int badgeNumber);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeTextColor(int color);

    Badge setBadgeTextSize(float size, boolean isDpValue);

    /** Gravity.START/END/LEFT/RIGHT 与 TOP/BOTTOM 的组合，相对于目标 View。 */
    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    void hide(boolean animate);
}
