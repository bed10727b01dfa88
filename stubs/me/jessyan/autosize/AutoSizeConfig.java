// Stand-in for AndroidAutoSize (me.jessyan.autosize, not served): the library rescales screen density to a
// design width; here screens keep the platform's own density, so there is nothing to log either.
package me.jessyan.autosize;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setLog(boolean log) {
        return this;
    }
}
