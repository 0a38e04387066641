/*
 * Stand-in for the anynet library's copy of android-async-http's handler interface: the served
 * one under the name the project imports.
 */
package co.zhiliao.anynet.async.http;

public interface ResponseHandlerInterface extends com.loopj.android.http.ResponseHandlerInterface {
}
