/*
 * Reports a request's outcome: its result, or the failed task type, status and result.
 */
package com.baidu.zuowen;

public interface IBaseCallback {

    void onSuccess(int statusCode, Object result);

    void onFail(int taskType, int statusCode, Object result);
}
