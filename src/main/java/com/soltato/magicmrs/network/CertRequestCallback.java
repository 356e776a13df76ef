package com.soltato.magicmrs.network;

/** 
* 요청 결과 콜백: RestClient는 onResponse/onInvalidUrl을 부르고, 구현은 onResult/onFailure로 받는다. 
*/
public interface CertRequestCallback {
    void onResult(Object result);

    void onFailure();

    default void onResponse(String response) {
        onResult(response);
    }

    default void onInvalidUrl() {
        onFailure();
    }
}
