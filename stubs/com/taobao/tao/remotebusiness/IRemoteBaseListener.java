package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Stand-in of the network SDK's callback: onSuccess with the filled response class, onError for a
 * business failure, onSystemError for a gateway or network failure.
 */
public interface IRemoteBaseListener {
    void onSuccess(int requestType, MtopResponse response, BaseOutDo pojo, Object requestContext);

    void onError(int requestType, MtopResponse response, Object requestContext);

    void onSystemError(int requestType, MtopResponse response, Object requestContext);
}
