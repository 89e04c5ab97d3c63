package unnamed;

import com.elvavik.R;

/**
 * The bool resources that the login panel reads, named as MiniLoginView names them.
 */
public final class BoolRes {
    public static final int largeLayout = R.bool.LARGE_SCREEN;

    private BoolRes() {
    }
}
