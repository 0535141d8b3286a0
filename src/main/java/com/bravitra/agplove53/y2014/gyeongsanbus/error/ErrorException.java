package com.bravitra.agplove53.y2014.gyeongsanbus.error;

/**
 * <strong>간략 설명</strong><br>
 * API 서비스 에러 발생시 처리하기 위한 예외 클래스입니다.<br>
 * 
 */
public class ErrorException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The message goes unchanged to Exception, so getMessage returns it.
     */
    public ErrorException(String message) {
        super(message);
    }
}
