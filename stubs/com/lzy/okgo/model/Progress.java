// Stands in for the OkGo HTTP client library (com.lzy.okgo): download progress.
package com.lzy.okgo.model;

public class Progress {
    /** Share of the body received so far, 0 to 1 (0 while the length is unknown). */
    public float fraction;
}
