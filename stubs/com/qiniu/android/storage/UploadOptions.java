// Stands in for the Qiniu Android upload SDK (com.qiniu.android): optional upload parameters
// (the callers pass null; nothing is read from it).
package com.qiniu.android.storage;

public class UploadOptions {
}
