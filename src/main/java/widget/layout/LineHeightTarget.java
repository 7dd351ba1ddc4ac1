/*
 * Declares one setter for a fixed line height given as an int.
 */
package widget.layout;

public interface LineHeightTarget {
    void setFixedLineHeight(int lineHeight);
}
