package app;

import com.galraria.buscarme.R;

/**
 * Dimension ids, taken from R at class initialisation, so they are not compile-time constants.
 */
public final class DimenRes {

    public static final int size_list_NoticeRecord_minimunHeight;

    static {
        size_list_NoticeRecord_minimunHeight = R.dimen.size_list_NoticeRecord_minimunHeight;
    }
}
