// Stand-in for Luban 1.1's OnCompressListener (not served): hears a compression start, and its result.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
