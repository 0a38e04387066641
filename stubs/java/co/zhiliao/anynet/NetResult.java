/*
 * Stand-in for the anynet library's result: the code and message of an answer's "res" part, or a
 * negative code for a transport, HTTP or parse error.
 */
package co.zhiliao.anynet;

public class NetResult {

    public int code;
    public String msg;

    public NetResult() {
    }

    public NetResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
