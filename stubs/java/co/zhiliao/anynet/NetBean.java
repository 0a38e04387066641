/*
 * Stand-in for the anynet library's bean base: the type of the "data" part of an answer.
 */
package co.zhiliao.anynet;

public class NetBean {
}
