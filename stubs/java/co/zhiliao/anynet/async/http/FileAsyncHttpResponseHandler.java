/*
 * Stand-in for the anynet library's copy of android-async-http's file download handler.
 */
package co.zhiliao.anynet.async.http;

import java.io.File;

public abstract class FileAsyncHttpResponseHandler extends
        com.loopj.android.http.FileAsyncHttpResponseHandler implements ResponseHandlerInterface {

    public FileAsyncHttpResponseHandler(File file) {
        super(file);
    }
}
