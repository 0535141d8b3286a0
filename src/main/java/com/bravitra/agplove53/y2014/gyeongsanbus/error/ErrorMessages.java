/*
 * Maps an API, server or web error code, given as a string, to a Korean message for the user. The
 * single static method starts from a generic delay message and overwrites it for each matched
 * code, while any unmatched code gets a separate generic failure message.
 */
package com.bravitra.agplove53.y2014.gyeongsanbus.error;

/**
 * <strong>간략 설명</strong><br>
 * API 서비스 에러 코드를 관리하는 클래스입니다.<br>
 * 
 */
public class ErrorMessages {

    /**
     * Passing null throws NullPointerException, because a switch on a String dereferences it.
     * Codes are matched exactly, so "07" or " 7" fall to the default.
     */
    public static String getErrorMessage(String errorCode) {

        // This initial value is returned only for codes 2004 and 2005, whose cases break without
        // assigning; every other path overwrites it.
        String errorMessage = "일시적으로 데이터 처리가 지연되고 있습니다.\n잠시후 다시 시도하시기 바랍니다.";

        switch (errorCode) {
        /*
         * API 서비스 에러 코드
         */
        case "0":
            // Code "0" maps to a success message, so callers get text even when nothing failed.
            errorMessage = "정상적으로 처리되었습니다.";
            break;
        case "1":
            errorMessage = "시스템 에러가 발생하였습니다.";
            break;
        case "2":
            errorMessage = "필수 요청 Parameter가 존재하지 않습니다.";
            break;
        case "3":
            errorMessage = "필수 요청 Parameter가 잘못되었습니다.";
            break;
        case "4":
            errorMessage = "결과가 존재하지 않습니다.";
            break;
        case "5":
            errorMessage = "필수 요청 Parameter(인증키)가 존재하지 않습니다.";
            break;
        case "6":
            errorMessage = "등록되지 않은 키 입니다.";
            break;
        case "7":
            errorMessage = "사용할 수 없는(등록은 되었으나, 일시적으로 사용중지된) 키입니다.";
            break;
        case "8":
            errorMessage = "요청 제한을 초과하였습니다.";
            break;
        case "20":
            errorMessage = "잘못된 위치로 요청하였습니다. 위경도 좌표값이 정확한지 확인하십시오.";
            break;
        case "21":
            errorMessage = "노선번호는 1자리 이상 입력하세요.";
            break;
        case "22":
            errorMessage = "정류소 명/번호는 1자리 이상 입력하세요.";
            break;
        case "23":
            errorMessage = "버스 도착 정보가 존재하지 않습니다.";
            break;
        case "31":
            errorMessage = "존재하지 않는 출발 정류소 아이디(ID)/번호 입니다.";
            break;
        case "32":
            errorMessage = "존재하지 않는 도착 정류소 아이디(ID)/번호 입니다.";
            break;
        case "99":
            errorMessage = "API서비스 준비중입니다.";
            break;
        /*
         * Server Error
         */
        case "500":
            // Server errors 500 and 503 reuse the delay text and append the code and its HTTP
            // reason phrase in brackets.
            errorMessage = "일시적으로 데이터 처리가 지연되고 있습니다.\n잠시후 다시 시도하시기 바랍니다.\n[ 에러 코드 : 500, Internal Server Error ]";
            break;
        case "503":
            errorMessage = "일시적으로 데이터 처리가 지연되고 있습니다.\n잠시후 다시 시도하시기 바랍니다.\n[ 에러 코드 : 503, Service Unavailable ]";
            break;
        case "1100":
            errorMessage = "위젯 정보가 존재하지 않습니다. 위젯을 재생성 해보세요.";
            break;
        /*
         * Web Error
         */
        case "2001":
            errorMessage = "서울시 대중교통정보시스템(m.bus.go.kr)이\n"
                    + "일시적으로 데이터 처리가 지연되고 있습니다.\n"
                    + "잠시후 다시 시도하시기 바랍니다.";
            break;
        case "2002":
            errorMessage = "경기도 버스정보시스템(www.gbis.go.kr)이\n"
                    + "일시적으로 데이터 처리가 지연되고 있습니다.\n"
                    + "잠시후 다시 시도하시기 바랍니다.";
            break;
        case "2003":
            errorMessage = "인천버스정보관리시스템(bus.incheon.go.kr)이\n"
                    + "일시적으로 데이터 처리가 지연되고 있습니다.\n"
                    + "잠시후 다시 시도하시기 바랍니다.";
            break;
        case "2004":
            break;
        case "2005":
            break;
        default:
            // Any code not listed, for example "404", ends here, so the result is never null.
            errorMessage = "요청한 정보를 가져오지 못했습니다.";
            break;
        }
        return errorMessage;
    }
}
