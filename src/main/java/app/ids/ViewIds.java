/*
 * Re-exports two R.id view ids as constants in this package.
 */
package app.ids;

import com.pelsavik.topstickers.R;

public abstract class ViewIds {
    public static final int primaryId = R.id.primaryId;
    public static final int secondaryId = R.id.secondaryId;
}
